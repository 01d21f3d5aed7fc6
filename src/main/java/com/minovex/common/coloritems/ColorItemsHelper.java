/*
 * Keeps a RecyclerView's picture items in step with picture broadcasts while attached. attach
 * registers a ColorImgObservable whose callbacks feed updateItem and setItemStatus, and optionally
 * tracks the hidden-mode setting. updateItem resets the matching entity, then refreshes or removes
 * its item depending on that setting, and may build a light-sweep animation for it. A sweep built
 * while the page is hidden waits in the animator field until resume. release must be called to
 * unregister both listeners.
 */
package com.minovex.common.coloritems;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.minovex.R;
import com.minovex.business.animation.SplashAnimator;
import com.minovex.business.setting.SettingChangeNotifier;
import com.minovex.business.setting.SettingsPrefs;
import com.minovex.common.adapter.MultiTypeAdapter;
import com.minovex.data.broadcast.ColorImgObservable;
import com.minovex.data.db.entities.MyWorkEntity;

import java.util.List;

/**
 * 适用于ColorCommonImgEntity列表
 * 1. 处理画面变化，如下载完成，改成已画过
 */
public class ColorItemsHelper {

    /**
     * Set by attach. Every broadcast handler reads it, so attach must come before any broadcast
     * arrives.
     */
    private MultiTypeAdapter adapter;
    private ColorImgObservable dataManager;
    private SettingChangeNotifier.OnChangeListener settingsListener;
    /**
     * Cached hidden-mode flag. It decides whether an item is removed from the list or refreshed in
     * place.
     */
    private boolean settingsHidden;
    private PageVisibilityChecker pageChecker;
    private Runnable onEmptyCallback;
    /**
     * Pending sweep animation, or null. It is cleared when the sweep ends, so resume does not
     * replay it.
     */
    private Animator animator;

    public ColorItemsHelper() {

    }

    /**
     * 绑定adapter
     */
    public void attach(Context context,
                       RecyclerView recyclerView,
                       MultiTypeAdapter adapter,
                       boolean disableHiddenListener,
                       @Nullable PageVisibilityChecker checker,
                       @Nullable Runnable onEmptyCallback) {
        this.adapter = adapter;
        this.pageChecker = checker;
        this.onEmptyCallback = onEmptyCallback;

        // 防止item更新时闪烁
        RecyclerView.ItemAnimator defAnimator = recyclerView.getItemAnimator();
        if (defAnimator != null && defAnimator instanceof SimpleItemAnimator) {
            ((SimpleItemAnimator) defAnimator).setSupportsChangeAnimations(false);
        }

        // Subclasses the observable so that mode changes reset and refresh an item, and saves
        // update only its progress.
        dataManager = new ColorImgObservable(context) {
            @Override
            protected void onImgModeChanged(String imgId, int mode, String quotes) {
                updateItem(imgId, mode, quotes);
            }

            @Override
            protected void onImgSaved(String imgId, MyWorkEntity entity) {
                setItemStatus(imgId, entity.getProgress());
            }
        };
        // Stays registered until release. Without that call, broadcasts keep reaching this
        // adapter.
        dataManager.register();
        if (!disableHiddenListener) {
            // Hidden mode counts as on only when the stored value is 1.
            settingsHidden = SettingsPrefs.getHiddenMode() == 1;
            settingsListener = this::onSettingChanged;
            // Skipped when disableHiddenListener is true. settingsHidden then stays false, so
            // items are never removed.
            SettingChangeNotifier.getInstance().addListener("settings_hidden", settingsListener);
        }
    }

    private void onSettingChanged(String key, Object value) {
        switch (key) {
            case "settings_hidden":
                // The value must be a Boolean; any other type throws ClassCastException here. Only
                // the flag changes, and items already shown are not refreshed.
                boolean isOpen = (boolean) value;
                if (isOpen != settingsHidden) {
                    settingsHidden = isOpen;
                }
                break;
            default:
                break;
        }
    }

    /**
     * Starts a sweep that was built while the page was not visible, if one is still pending.
     */
    public void resume() {
        startAnimation();
    }

    public void release() {
        if (dataManager != null) {
            dataManager.unregister();
        }
        if (settingsListener != null) {
            SettingChangeNotifier.getInstance().removeListener("settings_hidden", settingsListener);
        }
    }

    private void updateItem(String imgId, int status, String quotes) {
        List<MultiTypeAdapter.AdapterItem> items = adapter.getItems();
        for (MultiTypeAdapter.AdapterItem item : items) {
            if (item instanceof ColorCommonImageItem) {
                ColorCommonImageItem common = (ColorCommonImageItem) item;
                ColorCommonImgEntity entity = common.entity;
                // Only the first item whose id matches is handled; the break after it ends the
                // loop. This also keeps the loop from iterating further over a list it just
                // changed.
                if (TextUtils.equals(entity.id, imgId)) {
                    if (settingsHidden) {
                        // Example: with hidden mode on, status 2 removes the item, and the empty
                        // callback fires once the adapter has no items. Any other status refreshes
                        // the item in place.
                        if (status == 2) {
                            adapter.notifyItemRemoved(adapter.removeItem(item));
                            if (adapter.getItemCount() == 0 && onEmptyCallback != null) {
                                onEmptyCallback.run();
                            }
                        } else {
                            resetEntityState(entity, status, quotes);
                            common.resetState();
                            adapter.updateItem(item);
                        }
                    } else {
                        resetEntityState(entity, status, quotes);
                        common.resetState();
                        adapter.updateItem(item);
                        // A sweep is built only for the item whose id equals the splash tag. It
                        // starts at once if the page is visible; otherwise it waits for resume.
                        if (TextUtils.equals(SplashAnimator.getInstance().getTag(false), entity.id)) {
                            animator = createSplashAnimator(common.getContentView());
                            if (pageChecker != null && pageChecker.isPageVisible()) {
                                startAnimation();
                            }
                        }
                    }
                    // The splash tag is cleared for any matched item, whether or not it was
                    // animated.
                    SplashAnimator.getInstance().setTag("");
                    break;
                }
            }
        }
    }

    /**
     * Changes only the entity's progress. No adapter notification is sent, so the new value shows
     * the next time the item binds.
     */
    private void setItemStatus(String imgId, int progress) {
        List<MultiTypeAdapter.AdapterItem> items = adapter.getItems();
        for (MultiTypeAdapter.AdapterItem item : items) {
            if (!(item instanceof ColorCommonImageItem)) {
                continue;
            }
            ColorCommonImageItem common = (ColorCommonImageItem) item;
            ColorCommonImgEntity entity = common.entity;
            if (TextUtils.equals(entity.id, imgId)) {
                entity.progress = progress;
                break;
            }
        }
    }

    private void startAnimation() {
        if (animator == null) {
            return;
        }
        // Clearing the field on end keeps a finished sweep from being started again.
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                animator = null;
            }
        });
        animator.start();
    }

    /**
     * Status 3 clears the artifact URLs and sets state 0 and progress -1. Status 2 only sets the
     * artifact state to 2. Quotes are overwritten for every status.
     */
    private static void resetEntityState(ColorCommonImgEntity entity, int status, String quotes) {
        if (status == 3) {
            entity.artifactUrl = null;
            entity.artifactUrlThumb = null;
            entity.artifactState = 0;
            entity.progress = -1;
        } else if (status == 2) {
            entity.artifactState = 2;
        }
        entity.quotes = quotes;
    }

    // 生成一个光影从左向右移动的动画，仅支持ConstraintLayout
    public static Animator createSplashAnimator(View cv) {
        if (cv == null) {
            return null;
        }
        Animator animator = null;
        if (cv instanceof ConstraintLayout) {
            ImageView view = new ImageView(cv.getContext());
            view.setId(View.generateViewId());
            view.setImageResource(R.drawable.img_splash_light);
            view.setScaleType(ImageView.ScaleType.FIT_XY);
            // Example: for a 300px-wide item, the light moves from 0 to 600px over 1000 ms.
            animator = ObjectAnimator.ofFloat(view, View.TRANSLATION_X, 0, cv.getWidth() * 2);
            animator.setDuration(1000);
            animator.setInterpolator(new AccelerateDecelerateInterpolator());
            // The light view is added only when the animation starts and removed when it ends, so
            // it is never left in the item's layout.
            animator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationStart(Animator animation) {
                    // The right edge sits one view width left of the parent's right edge, so the
                    // 2x width translation carries the light across the view and out the right
                    // side.
                    ConstraintLayout.LayoutParams params = new ConstraintLayout.LayoutParams(
                            ConstraintLayout.LayoutParams.WRAP_CONTENT, ConstraintLayout.LayoutParams.MATCH_PARENT);
                    params.rightToRight = ConstraintSet.PARENT_ID;
                    params.rightMargin = cv.getWidth();
                    ((ConstraintLayout) cv).addView(view, params);
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    ((ConstraintLayout) cv).removeView(view);
                }
            });
        }
        return animator;
    }

    /**
     * Supplied by the page to ColorItemsHelper, which asks it whether a new sweep may start right
     * away.
     */
    public interface PageVisibilityChecker {
        boolean isPageVisible();
    }
}
