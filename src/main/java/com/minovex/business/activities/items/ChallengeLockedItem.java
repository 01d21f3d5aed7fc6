/*
 * Covers an image cell with a mask while locked. The mask is inflated from a ViewStub; locking
 * also disables the root, makes taps show a toast and stops analytics reporting. Callers change
 * the state with setLocked, then rebind to show or hide the mask, or call animateReveal to add a
 * hide animation to a shared AnimatorSet after an unlock. When the entity has artifactState 2 or
 * progress 1000, the progress flags are hidden and the top-end image is loaded from lockedMessage
 * instead of the base label.
 */
package com.minovex.business.activities.items;

import android.animation.AnimatorSet;
import android.app.Activity;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.minovex.R;
import com.minovex.business.activities.ActivityImageLoader;
import com.minovex.business.activities.ItemAnimationController;
import com.minovex.common.coloritems.ColorCommonImageItem;
import com.minovex.common.coloritems.ColorCommonImgEntity;
import com.minovex.common.coloritems.ColorItemLauncher;
import com.minovex.common.coloritems.ColorLaunchCallback;
import com.minovex.common.widget.CircularRevealFrameLayout;
import com.minovex.common.widget.TxtProgressBar;
import com.minovex.databinding.ItemColorCommonImageBinding;
import com.minovex.library.base.ToastUtils;

/**
 * Image item that covers its cell with a lock mask while locked is true; clearing the flag hides
 * the mask on the next bind, and animateReveal can animate the hide.
 */
public class ChallengeLockedItem extends ColorCommonImageItem {

    /**
     * True means locked, with the mask shown. wasLocked keeps the previous value so
     * animateReveal can detect a change from locked to unlocked.
     */
    private boolean locked = true;
    /**
     * Holds the previous locked value captured by setLocked. animateReveal compares it with locked
     * and then syncs it, so one change from locked to unlocked is animated once.
     */
    private boolean wasLocked;
    /**
     * Binding from the last bindAt, used by animateReveal to find the mask; it stays null until
     * the item has been bound.
     */
    private ItemColorCommonImageBinding imageBinding;

    /**
     * Given to ActivityImageLoader.loadResizedImage as the image source in hideLabel when
     * artifactState is 2 or progress is 1000.
     */
    private String lockedMessage ;

    public ChallengeLockedItem(Activity activity, ColorItemLauncher launcher,
                               ColorCommonImgEntity entity,
                               int containerSize, int labelSize,
                               ColorLaunchCallback callback,String message) {
        super(activity,launcher,entity,containerSize,labelSize,null,null,callback);
        lockedMessage = message;
    }

    @Override
    public void bindAt(ViewDataBinding viewDataBinding, int i) {
        // The base binding runs first, so the lock handling below sets the root's enabled state
        // and the mask visibility last.
        super.bindAt(viewDataBinding, i);

        ItemColorCommonImageBinding binding = (ItemColorCommonImageBinding) viewDataBinding;
        this.imageBinding = binding;
        // getRoot is null until the stub is inflated. After inflation it returns the mask on later
        // binds, and getViewStub returns null, so each view inflates the mask only once.
        View cover = binding.viewStub.getRoot();
        if(locked) {
            imageBinding.getRoot().setEnabled(false);

            ViewStub stub = imageBinding.viewStub.getViewStub();
            if (stub != null) {
                // The layout must be set before inflate; the mask layout replaces whatever the
                // stub declared.
                stub.setLayoutResource(R.layout.item_activities_mask);
                cover = stub.inflate();
            }

            if (cover != null) {
                cover.setOnClickListener(ChallengeLockedItem::onLockedClick);
                cover.setVisibility(View.VISIBLE);
                // Alpha and scale are reset to 1 so a reused mask shows fully opaque and at full
                // size, in case an earlier animation left other values.
                cover.setAlpha(1);
                cover.setScaleX(1);
                cover.setScaleY(1);
            }
        }else{
            imageBinding.getRoot().setEnabled(true);
            if (cover != null) {
                // When unlocked, this only hides a mask that was already inflated; a stub that was
                // never inflated stays that way.
                cover.setVisibility(View.GONE);
            }
        }
    }

    /**
     * A static method reference captures no item instance; any tap on the mask shows the
     * challenge-locked toast.
     */
    private static void onLockedClick(View v) {
        ToastUtils.showShortToast(R.string.challenge_locked);
    }

    @Override
    protected void updateProgressState(ConstraintLayout view, ImageView flag, TextView flagTxt,
        TxtProgressBar flagProgressBar) {
        // Uses the same artifactState/progress test as hideLabel, so the entities whose flags are
        // hidden here are the ones that get the lockedMessage image.
        if (entity.artifactState != 2 && entity.progress != 1000) {
            super.updateProgressState(view, flag, flagTxt, flagProgressBar);
        } else {
            flag.setVisibility(View.GONE);
            flagTxt.setVisibility(View.GONE);
            flagProgressBar.setVisibility(View.GONE);
        }
    }

    @Override
    protected void hideLabel(ConstraintLayout container, ImageView image, int viewHeight) {
        if (entity.artifactState == 2 || entity.progress == 1000) {
            ActivityImageLoader.loadResizedImage(image, lockedMessage);
            image.setVisibility(View.VISIBLE);
        }else{
            super.hideLabel(container,image,viewHeight);
        }
    }

    @Override
    protected void reportClick() {
        // Click and show events reach the base reporting only while unlocked, so a locked cell
        // produces no analytics from the base class.
        if (!locked) {
            super.reportClick();
        }
    }

    @Override
    protected void reportShow() {
        if (!locked) {
            super.reportShow();
        }
    }

    /**
     * Only stores state; the mask changes on the next bindAt or through animateReveal.
     */
    public void setLocked(boolean locked){
        wasLocked = this.locked;
        this.locked = locked;
    }

    public void animateReveal(AnimatorSet animatorSet){
        // Needs a change from locked to unlocked since the last setLocked or animateReveal, an
        // attached item and a prior bind. The animation is added only when the inflated mask is a
        // CircularRevealFrameLayout.
        if(wasLocked && !locked){
            if(attached && imageBinding != null) {
                View cover = imageBinding.viewStub.getRoot();
                if(cover != null && cover instanceof CircularRevealFrameLayout){
                    ItemAnimationController.addHideAnimation(animatorSet,(CircularRevealFrameLayout) cover,imageBinding.rootLayout);
                }
            }
        }
        // Synced on every call, so a second animateReveal after the same unlock adds nothing.
        wasLocked = locked;
    }
}
