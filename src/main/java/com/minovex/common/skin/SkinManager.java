/*
 * Keeps the available skins in insertion order and tracks which one is selected, saving the choice
 * in the meta-data SharedPreferences file. Construction through getInstance runs loadSkins, which
 * builds the map and restores the saved id; getCurrentSkin then falls back to the rabbit skin
 * whenever that id is empty or absent from the map.
 */
package com.minovex.common.skin;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.minovex.PbnApplicationLike;
import com.minovex.cloud.user.CloudUserStore;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class SkinManager {
    private static final String PREFS_NAME = "meta-data";
    private static final String KEY_SKIN_NAME = "skin-name";

    private String skinId;
    private static SkinManager instance;
    private Map<String, AnimationConfig> skins;
    /**
     * Initialized before the constructor body runs, so loadSkins can already read it through
     * restoreSkinId.
     */
    private final SharedPreferences prefs = PbnApplicationLike.getInstance().getSharedPreferences
            (PREFS_NAME, Context.MODE_PRIVATE);

    private SkinManager() {
        loadSkins();
    }

    public boolean isRabbitSelected(){
        return TextUtils.equals(skinId,"SKIN_ID_RABBIT");
    }

    /**
     * Compares the raw field, so before getCurrentSkin replaces an unavailable id this can be true
     * while the current skin is the rabbit one.
     */
    public boolean isHelloKittySelected(){
        return TextUtils.equals(skinId,"SKIN_ID_HELLO_KITTY");
    }

    public void loadSkins() {
        skins = new LinkedHashMap<>();
        skins.put("SKIN_ID_DEFAULT", new DefaultSkin());

        // the Hello Kitty skin is only offered to a signed-in user who bought it
        if(!TextUtils.isEmpty(CloudUserStore.getCloudUserId())) {
            HelloKittySkin helloKittySkin = new HelloKittySkin();
            if (helloKittySkin.isUnlocked()) {
                skins.put("SKIN_ID_HELLO_KITTY", helloKittySkin);
            }
        }

        skins.put("SKIN_ID_RABBIT", new RabbitSkin());

        skinId=restoreSkinId();
    }

    public AnimationConfig getCurrentSkin() {
        // Example: a stored SKIN_ID_HELLO_KITTY with no cloud user id leaves that key out of the
        // map, so the field becomes SKIN_ID_RABBIT in memory only; nothing is persisted here.
        if (TextUtils.isEmpty(skinId)||!skins.containsKey(skinId)) {
            skinId = "SKIN_ID_RABBIT";
        }
        return skins.get(skinId);
    }

    public void setSkinId(String skinId) {
        // No check against the map; an unknown id is saved as given and later resolved by
        // getCurrentSkin's fallback.
        this.skinId = skinId;
        persistSkinId();
    }

    public List<AnimationConfig> getAllSkins() {
        List<AnimationConfig> configs = new ArrayList<>();
        for (Map.Entry<String, AnimationConfig> entry : skins.entrySet()) {
            configs.add(entry.getValue());
        }
        return configs;
    }

    public AnimationConfig getSkin(String skinName) {
        return skins.get(skinName);
    }

    private void persistSkinId() {
        // 把默认皮肤信息从本地文件中移除
        String skinName = skinId + ".skin";
        if ("SKIN_ID_DEFAULT".equals(skinId)) {
            skinName = "";
        }
        // commit writes synchronously; its boolean result is ignored.
        prefs.edit().putString(KEY_SKIN_NAME, skinName).commit();
    }

    private String restoreSkinId() {
        String skinName = prefs.getString(KEY_SKIN_NAME, null);
        // Example: SKIN_ID_RABBIT.skin has 19 characters, and dropping the last 5 gives
        // SKIN_ID_RABBIT; a missing value also selects the rabbit skin.
        if (skinName == null) {
            return "SKIN_ID_RABBIT";
        } else if (TextUtils.isEmpty(skinName)) {
            // persistSkinId stores the default skin as an empty value
            return "SKIN_ID_DEFAULT";
        } else {
            // strip the ".skin" suffix
            return skinName.substring(0 , skinName.length() - 5);
        }
    }

    public static SkinManager getInstance() {
        if (instance == null) {
            synchronized (SkinManager.class) {
                instance = new SkinManager();

            }
        }
        return instance;
    }
}
