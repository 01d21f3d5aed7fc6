/*
 * Keeps a singleton map from two fixed theme ids to ThemePromotion objects, and its queries
 * delegate to them with a fallback value for any other id. observeServerTime registers a listener
 * that handles each successful server-time update. The listener stores the time in lastUpdateTime,
 * advances the theme start times in refreshThemeState, then posts a TimeHolder on EventBus.
 * Methods that use lastUpdateTime see 0 until the first update arrives. The remaining methods read
 * saved selection records from ThemeSelectDatabase and match image entries against dates formatted
 * as "yyyy年M月d日".
 */
package com.minovex.business.library.theme;

import android.content.Context;
import android.text.TextUtils;

import com.minovex.business.library.theme.entity.ThemeListData;
import com.minovex.business.library.theme.promotion.PeachThemePromotion;
import com.minovex.business.library.theme.promotion.ThemeActionPromotion;
import com.minovex.business.library.theme.promotion.ThemePromotion;
import com.minovex.business.library.theme.themeaction.sql.conversion.ThemeSelectDatabase;
import com.minovex.business.library.theme.themeaction.sql.model.ThemeSelectModel;
import com.minovex.common.model.TimeHolder;
import com.minovex.data.timestamp.UserTimestamp;
import com.minovex.library.base.DateUtils2;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * 主题活动管理器
 */
public class ThemeManager {

    public static final String THEME_GUIDE_SHOW_STATUS_KEY = "key_theme_guide_show_status";

    public static final String FIRST_THEME_ID = "5e0d6e52d8cc017f896f26a7";

    public static final String PEACH_THEME_ID = "5ee88092c4542050a1c8bbe3";

    private static ThemeManager instance;
    //last server time when observer
    private long lastUpdateTime;

    /**
     * Filled once in the constructor with exactly two entries; any other id gets null from
     * getThemeLogic, and the caller returns its fallback.
     */
    private Map<String, ThemePromotion> themeLogics = new HashMap<>();

    private ThemeManager() {
        themeLogics.put(FIRST_THEME_ID, new ThemeActionPromotion());
        themeLogics.put(PEACH_THEME_ID, new PeachThemePromotion());
    }

    /**
     * Checks for null both before and inside the class lock, so concurrent first calls build the
     * instance only once.
     */
    public static ThemeManager getInstance() {
        if (instance == null) {
            synchronized (ThemeManager.class) {
                if (instance == null) {
                    instance = new ThemeManager();
                }
            }
        }
        return instance;
    }

    /**
     * 主题是否可用（存在）
     */
    public boolean isThemeAvailable(String themeId) {
        ThemePromotion themeLogic = getThemeLogic(themeId);
        return themeLogic != null ? themeLogic.isAvailable() : false;
    }

    /**
     * 获取第一个可用的主题
     */
    public String getFirstAvailableThemeId() {
        // The first theme takes priority over peach. A theme counts when getThemeId for the last
        // server time is non-empty; when neither counts the result is "".
        ThemePromotion logic = getThemeLogic(FIRST_THEME_ID);
        if (logic != null && !TextUtils.isEmpty(logic.getThemeId(lastUpdateTime))) {
            return FIRST_THEME_ID;
        }
        logic = getThemeLogic(PEACH_THEME_ID);
        if (logic != null && !TextUtils.isEmpty(logic.getThemeId(lastUpdateTime))) {
            return PEACH_THEME_ID;
        }
        return "";
    }

    /**
     * 主题是否被点击（开始）过
     */
    public boolean isThemeStarted(String themeId) {
        ThemePromotion themeLogic = getThemeLogic(themeId);
        return themeLogic !=null ? themeLogic.getStartTime() > 0 : false;
    }

    public boolean canPlayOnDay(String themeId, long lastServerTime) {
        ThemePromotion themeLogic = getThemeLogic(themeId);
        // An unknown id yields true; otherwise the result is exactly what isExpired returns for
        // the given time.
        return themeLogic !=null ? themeLogic.isExpired(lastServerTime) : true;
    }

    public String getThemeDescription(String themeId) {
        ThemePromotion themeLogic = getThemeLogic(themeId);
        return themeLogic != null ? themeLogic.getShortDateRange() : "";
    }

    public String getThemeResource(String themeId) {
        ThemePromotion themeLogic = getThemeLogic(themeId);
        return themeLogic != null ? themeLogic.getLongDateRange() : "";
    }

    /**
     * 统计主题图片点击
     */
    public void reportThemeEvent(Context context, Map<String, String> paintMap) {
        // Reports through whichever theme getFirstAvailableThemeId selects; when it returns "" the
        // lookup yields null and nothing is reported.
        ThemePromotion actionLogic = getThemeLogic(getFirstAvailableThemeId());
        if (actionLogic != null) {
            actionLogic.handleAction(context, paintMap);
        }
    }

    /**
     * 更新点击记录
     */
    public void markThemeUpdated(String themeId) {
        ThemePromotion actionLogic = getThemeLogic(themeId);
        if (actionLogic != null) {
            // Stores the last server time as the click time, so isThemeFinished compares both
            // values on the same clock.
            actionLogic.setClickTime(lastUpdateTime);
        }
    }

    public boolean isThemeFinished(String themeId) {
        ThemePromotion actionLogic = getThemeLogic(themeId);
        return actionLogic != null ? actionLogic.isClickedSameDay(lastUpdateTime) : false;
    }

    /**
     * day is a time in milliseconds, formatted into a date string; the result is true when any
     * stored image url for the theme equals that string.
     */
    public boolean isThemeActiveOnDay(long day, String id) {
        ThemeSelectModel model = ThemeSelectDatabase.getInstance().getSelectDao().findByThemeId(id);
        if (model == null) {
            return false;
        }
        if (model.getImages() == null) {
            return false;
        }
        for (ThemeSelectModel.ImageItem imageItem : model.getImages()) {
            String url = imageItem.getUrl();
            if (DateUtils2.formatMillis(day, "yyyy年M月d日").equals(url)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Applies the same date match as isThemeActiveOnDay, but to a model the caller has already
     * loaded.
     */
    public boolean hasDayRecord(ThemeSelectModel themeSelectModel, long day, String id) {
        if (themeSelectModel == null) {
            return false;
        }
        if (themeSelectModel.getImages() == null) {
            return false;
        }
        for (ThemeSelectModel.ImageItem imageItem : themeSelectModel.getImages()) {
            String url = imageItem.getUrl();
            if (url.equals(DateUtils2.formatMillis(day, "yyyy年M月d日"))) {
                return true;
            }
        }
        return false;
    }

    /**
     * A theme is complete when the record's expected size equals the number of saved images, for
     * example size 7 with 7 images.
     */
    public boolean isThemeCompleted(String id) {
        ThemeSelectModel model = ThemeSelectDatabase.getInstance().getSelectDao().findByThemeId(id);
        if (model == null) {
            return false;
        }
        if (model.getImages() == null) {
            return false;
        }
        return model.getSize() == model.getImages().size();
    }
    /**
     * True only when a stored image entry has exactly this name.
     */
    public boolean hasThemeEntry(String id, String name) {
        ThemeSelectModel model = ThemeSelectDatabase.getInstance().getSelectDao().findByThemeId(id);
        if (model == null) {
            return false;
        }
        if (model.getImages() == null) {
            return false;
        }
        for (ThemeSelectModel.ImageItem imageItem : model.getImages()) {
            if (imageItem.getName().equals(name)) {
                return true;
            }
        }
        return false;
    }

    public void observeServerTime() {
        UserTimestamp.addUpdateListener(new UserTimestamp.UpdateListener() {
            @Override
            public void onUpdate(boolean status, long serverTimeMs) {
                // A failed update leaves lastUpdateTime and the theme state unchanged.
                if (!status) return;

                // Set before refreshThemeState and before the event post, so code reacting to the
                // event sees the new value through getLastUpdateTime.
                ThemeManager.this.lastUpdateTime = serverTimeMs;

                ThemeManager.this.refreshThemeState(serverTimeMs);

                EventBus.getDefault().post(new TimeHolder(serverTimeMs));
            }
        });
    }

    public long getLastUpdateTime() {
        return lastUpdateTime;
    }

    /**
     * Builds a theme-list entry for the peach theme with fixed display values and zero prices;
     * nothing is saved here.
     */
    public ThemeListData.ThemeListEntity createPeachThemeEntity() {
        ThemeListData.ThemeListEntity peachThemeEntity = new ThemeListData.ThemeListEntity();
        peachThemeEntity.setId(PEACH_THEME_ID);
        peachThemeEntity.setName("十里桃花");
        peachThemeEntity.setCover("http://cdn.example/imageView/200/200/paintByNumber/16bab2dbe62a7f2865758a6eb14b98a5.jpg");
        peachThemeEntity.setPrice(0);
        peachThemeEntity.setCategory("古风");
        peachThemeEntity.setBg_color("#F8D9DE");
        peachThemeEntity.setOriginalVirtualCurrency(0);
        peachThemeEntity.setCurrentVirtualCurrency(0);
        return peachThemeEntity;
    }

    /**
     * The first theme's start time is set on every update. Peach is started in two cases. One is
     * when the first theme is available, has a start time, and isExpired holds for this time. The
     * other is when the first theme is unavailable and the user is on day 11 or later.
     */
    private void refreshThemeState(long serverTimeMs) {
        ThemePromotion action1stLogic = getThemeLogic(FIRST_THEME_ID);
        ThemePromotion peachLogic = getThemeLogic(PEACH_THEME_ID);

        action1stLogic.setStartTime(serverTimeMs);

        if (action1stLogic.isAvailable()) {
            //action1st opened and isExpired() holds: start the peach theme
            if (action1stLogic.getStartTime() > 0 && action1stLogic.isExpired(serverTimeMs) ) {
                peachLogic.setStartTime(serverTimeMs);
            }
        } else {
            //action1st not available, starting from day 11
            if (UserTimestamp.getDaysSinceFirstCreate() >= 11) {
                peachLogic.setStartTime(serverTimeMs);
            }
        }
    }

    private ThemePromotion getThemeLogic(String themeId) {
        return themeLogics.get(themeId);
    }
}
