/*
 * Sits between the home feed holders and the screen's HomeItemListener. It debounces taps, drops
 * them while locked or while the fragment is detached, and logs click analytics before forwarding.
 * All click methods share one lastClickTime, so a tap on any item within 800 ms of the previous
 * tap is ignored. Collection clicks on one fixed theme id are handled here instead of forwarded:
 * they either open the theme action list or load the theme and open its details. With the
 * no-argument constructor the callback stays null, so every method does nothing.
 */
package com.minovex.business.home.multi.listener;

import android.os.Bundle;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import com.minovex.business.daily.everydayimg.holder.EverydayImgTitleHolder;
import com.minovex.business.daily.everydayimg.other.DailyImgItem;
import com.minovex.business.home.HomeManager;
import com.minovex.business.home.analytics.HomeAnalytics;
import com.minovex.business.home.bean.HomeCollectionEntity;
import com.minovex.business.home.bean.HomeEntity;
import com.minovex.business.library.theme.ThemeManager;
import com.minovex.business.library.theme.entity.ThemeListData;
import com.minovex.business.library.theme.themeaction.ThemeActionDetailListActivity;
import com.minovex.business.library.theme.view.ThemeDetailsActivity;
import com.minovex.business.library.theme.view.ThemeDiscountManager;

public class HomeClickHandler implements HomeItemListener {

    private long lastClickTime;
    /**
     * Minimum gap between accepted taps, in milliseconds.
     */
    private static final int CLICK_INTERVAL_MS = 800;

    private HomeItemListener callback;
    /**
     * Blocks taps while true; onPageChanged ignores it.
     */
    private boolean locked;
    private Fragment fragment;

    public HomeClickHandler() {
    }

    public HomeClickHandler(Fragment fragment, HomeItemListener callback) {
        this.fragment = fragment;
        this.callback = callback;
    }

    public void setLocked(boolean locked) {
        this.locked = locked;
    }

    @Override
    public void onBigPicClick(boolean anim, boolean animShare, DailyImgItem imgItem, EverydayImgTitleHolder titleHolder) {
        if (callback != null && isClickAllowed()) {
            // isClickAllowed has already reset the timer when this returns, so a tap rejected here
            // still delays the next one.
            if (locked || fragment.isDetached()) {
                return;
            }
            HomeAnalytics.getInstance().logEventLegacy("daily", "click", "big_pic");
            callback.onBigPicClick(anim, animShare, imgItem, titleHolder);
        }
    }

    @Override
    public void onSmallPicClick(int position, DailyImgItem imgItem, ImageView sender, Object sharedElement) {
        if (callback != null && isClickAllowed()) {
            if (locked || fragment.isDetached()) {
                return;
            }
            HomeAnalytics.getInstance().logEventLegacy("daily", "click", "small_pic");
            callback.onSmallPicClick(position, imgItem, sender, sharedElement);
        }
    }

    @Override
    public void onTitleClick() {
        if (callback != null && isClickAllowed()) {
            if (locked || fragment.isDetached()) {
                return;
            }
            callback.onTitleClick();
        }
    }

    @Override
    public void onAllClick() {
        if (callback != null && isClickAllowed()) {
            if (locked || fragment.isDetached()) {
                return;
            }
            HomeAnalytics.getInstance().logEventLegacy("daily", "click", "all");
            callback.onAllClick();
        }
    }

    /**
     * Page changes skip both debouncing and the lock and are forwarded whenever the fragment is
     * attached.
     */
    @Override
    public void onPageChanged(int currentPage) {
        if (callback != null) {
            if (fragment.isDetached()) {
                return;
            }
            callback.onPageChanged(currentPage);
        }
    }

    @Override
    public void onCollectionClick(int position, HomeEntity entity, HomeCollectionEntity collectionEntity) {
        if (callback != null && isClickAllowed()) {
            if (locked || fragment.isDetached()) {
                return;
            }

            // Types 20 and 70 log an extra top-module event before the shared ones.
            if (20 == entity.getType()) {
                HomeAnalytics.getInstance().logEventLegacy("scr_new_explore", "top_module_new", "click");
            } else if (70 == entity.getType()) {
                HomeAnalytics.getInstance().logEventLegacy("scr_new_explore", "top_module_old", "click");
            }

            // The row position and the entity id are logged as two separate events.
            HomeAnalytics.getInstance().logEventLegacy("explore_album", "click", String.valueOf(position));
            HomeAnalytics.getInstance().logEventLegacy("explore_album", "click", entity.getId());

            switch (entity.getType()) {
                case 20:
                    HomeAnalytics.getInstance().logEventLegacy("explore_content", "click_top", collectionEntity.getEventId());
                    break;
                case 50:
                    HomeAnalytics.getInstance().logEventLegacy("explore_content", "click_normal", collectionEntity.getEventId());
                    break;
                case 60:
                    HomeAnalytics.getInstance().logEventLegacy("explore_content", "click_vote", collectionEntity.getEventId());
                    break;
                case 30:
                    HomeAnalytics.getInstance().logEventLegacy("explore_content", "click_follow", collectionEntity.getEventId());
                    break;
                case 70:
                    HomeAnalytics.getInstance().logEventLegacy("explore_content", "click_top", collectionEntity.getEventId());
                    break;
                default:
                    break;
            }

            // Clicks on this theme id never reach the callback. If it is also the first available
            // theme, selection state is stored in HomeManager and the action list opens with
            // request code 112. Otherwise the theme is loaded and its details page opens with
            // request code 0.
            if ("5e0d6e52d8cc017f896f26a7".equals(collectionEntity.getThemeId())) {
                if ("5e0d6e52d8cc017f896f26a7".equals(ThemeManager.getInstance().getFirstAvailableThemeId())) {
                    ThemeListData.ThemeListEntity entityData = new ThemeListData.ThemeListEntity();
                    entityData.setId(collectionEntity.getThemeId());
                    Bundle bundle = new Bundle();
                    bundle.putString("action", "click");
                    // no_time when the theme is active on the day of the last update, have_time
                    // otherwise.
                    bundle.putString("state", ThemeManager.getInstance().isThemeActiveOnDay(ThemeManager.getInstance().getLastUpdateTime(), entityData.getId()) ? "no_time" : "have_time");
                    // The chosen row and collection are stored in HomeManager before the activity
                    // starts.
                    HomeManager.getInstance().updateFillState(true, collectionEntity);
                    HomeManager.getInstance().setSelectedCollection(collectionEntity);
                    HomeManager.getInstance().setSelectedEntity(entity);
                    HomeManager.getInstance().setPendingSelection(true);
                    HomeManager.getInstance().markUpdateImgCountRead(collectionEntity);
                    ThemeActionDetailListActivity.startForResult(fragment, entityData, 112);
                } else {
                    ThemeDiscountManager.getInstance().loadThemeThen(new ThemeDiscountManager.ThemeLoadCallback() {
                        @Override
                        public void onThemeLoaded(ThemeListData.ThemeListEntity data) {
                            ThemeDetailsActivity.startForResult(fragment, data, 0);
                        }

                        // A failed load opens nothing.
                        @Override
                        public void onLoadFailed() {

                        }
                    }, "5e0d6e52d8cc017f896f26a7");
                }
            } else {
                callback.onCollectionClick(position, entity, collectionEntity);
            }
        }
    }

    /**
     * Returns true only when at least 800 ms have passed since the previous call, and
     * lastClickTime is updated on every call. For example, taps at t, t+500 and t+1000 give true,
     * false, false, since each gap is 500 ms.
     */
    private boolean isClickAllowed() {
        long time = System.currentTimeMillis();
        boolean allowed = time - lastClickTime >= CLICK_INTERVAL_MS;
        lastClickTime = time;
        return allowed;
    }

}
