/*
 * Attaches a JigsawStateEnvelope for a four-piece jigsaw to the draw and preview intents. Items 0
 * to 3 form the first jigsaw and items from index 4 on form the second. startIndex chooses the
 * jigsaw id, the four proxies and the selected slot, startIndex % 4. The draw intent uses the key
 * jigsaw_state and the preview intent uses jgs. The static helpers apply the same split for names
 * and completion counts.
 */
package com.minovex.business.library.theme.themeaction.jigsaw;

import android.content.Intent;

import com.minovex.business.daily.jigsaw.other.JigsawStateEnvelope;
import com.minovex.business.library.gallery.GalleryItem;
import com.minovex.business.library.gallery.ImgEntityAccessProxy;
import com.minovex.common.coloritems.EmptyColorLaunchCallback;

import java.util.List;

/**
 * 把花朵拼图的状态附加到上色和预览的 Intent 中
 */
public class FlowerJigsawColorItem extends EmptyColorLaunchCallback {
    private int startIndex;
    private List<GalleryItem> items;

    /**
     * Keeps the list by reference and replaces the start index, both of which the next intent
     * callback uses.
     */
    public void setItems(List<GalleryItem> items, int startIndex) {
        this.startIndex = startIndex;
        this.items = items;
    }

    public FlowerJigsawColorItem(List<GalleryItem> items, int startIndex) {
        this.startIndex = startIndex;
        this.items = items;
    }

    @Override
    public void onDrawIntentCreated(Intent intent, String currentSelectedImgId) {
        JigsawStateEnvelope state = new JigsawStateEnvelope();
        state.images = buildProxies(items, startIndex);
        if (startIndex < 4) {
            state.jigsawId = "theme_action_flower_jigsaw_1";
        } else {
            state.jigsawId = "theme_action_flower_jigsaw_2";
        }
        // For example, startIndex 6 selects theme_action_flower_jigsaw_2 with selectedIndex 2.
        state.selectedIndex = startIndex % 4;
        intent.putExtra("jigsaw_state", state);
    }

    /**
     * Uses the same rule as the intent callbacks: indexes below 4 belong to the first jigsaw and
     * all others to the second.
     */
    public static String jigsawNameFor(int startIndex){
        String jigsawId;
        if (startIndex < 4) {
            jigsawId = "theme_action_flower_jigsaw_1";
        } else {
            jigsawId = "theme_action_flower_jigsaw_2";
        }
        return jigsawId;
    }

    // 前 4 张属于第一组拼图，其余属于第二组
    public static ImgEntityAccessProxy[] buildProxies(List<GalleryItem> items, int startIndex) {
        // Item i goes into slot i % 4. A startIndex below 4 reads items 0 to 3, so the list needs
        // at least four items. Otherwise it reads from index 4 to the end, so with six items,
        // slots 2 and 3 stay null.
        ImgEntityAccessProxy[] backingArray = new ImgEntityAccessProxy[4];
        int i = 4;
        int count;
        if (startIndex < 4) {
            i = 0;
            count = 4;
        } else {
            count = items.size();
        }
        for ( ; i < count; i++) {
            backingArray[i % 4] = items.get(i).entity;
        }
        return backingArray;
    }

    public static int countCompleted(List<GalleryItem> items, int startIndex) {
        // Uses the same index ranges as buildProxies and counts items whose progress is exactly
        // 1000. For example, if two of items 4 to 7 are at 1000, any startIndex of 4 or more
        // returns 2.
        int result = 0;
        int i = 4;
        int count;
        if (startIndex < 4) {
            i = 0;
            count = 4;
        } else {
            count = items.size();
        }
        for ( ; i < count; i++) {
            if (items.get(i).entity.getProgress() == 1000) {
                ++result;
            }
        }
        return result;
    }

    @Override
    public void onPreviewIntentCreated(Intent intent, String firstId) {
        JigsawStateEnvelope state = new JigsawStateEnvelope();
        state.images = buildProxies(items, startIndex);
        if (startIndex < 4) {
            state.jigsawId = "theme_action_flower_jigsaw_1";
        } else {
            state.jigsawId = "theme_action_flower_jigsaw_2";
        }
        state.selectedIndex = startIndex % 4;
        intent.putExtra("jgs", state);
    }

}
