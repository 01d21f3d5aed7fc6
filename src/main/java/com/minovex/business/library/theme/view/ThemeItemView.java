/*
 * Binds one theme entry in a list: its name, cover, ownership and discount markers, and a tag. For
 * two fixed theme ids it also shows a specially styled layout with a shimmer, and for one of them
 * a wobbling icon. bindAt decides the theme type first, because the cover, the visible sections
 * and updateShimmer all branch on it. A countdown runnable reposts itself every second through
 * MainHandler while countdownRunning is true, and onAttached and onDetached start and stop it as
 * the view attaches and detaches. Clicks go through a listener wrapped in the constructor, which
 * reports the entity together with this item.
 */
package com.minovex.business.library.theme.view;

import android.animation.Keyframe;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;

import androidx.databinding.ViewDataBinding;

import com.minovex.GlideApp;
import com.minovex.R;
import com.minovex.business.library.theme.ThemeManager;
import com.minovex.business.library.theme.entity.ThemeDiscountEntity;
import com.minovex.business.library.theme.entity.ThemeListData;
import com.minovex.common.adapter.MultiTypeAdapter;
import com.minovex.common.adapter.item.ItemBase;
import com.minovex.common.skin.SkinManager;
import com.minovex.databinding.ItemThemeViewBinding;
import com.minovex.library.base.MainHandler;
import com.minovex.shimmer.Shimmer;
import com.minovex.shimmer.ShimmerFrameLayout;

import java.util.Locale;

public class ThemeItemView extends ItemBase {
    /**
     * Values stored in themeType: the default, or one of the two specially styled themes.
     */
    public static final int THEME_DEFAULT = 0;
    public static final int THEME_GIRL = 1;
    public static final int THEME_PEACH = 2;

    public ThemeListData.ThemeListEntity getThemeEntity() {
        return themeEntity;
    }

    /**
     * Entity this item displays; bindAt and the countdown task read it without a null check.
     */
    public ThemeListData.ThemeListEntity themeEntity;

    /**
     * Binding from the latest bindAt; it is null until the first bind, which the countdown task
     * and the start and stop methods check for.
     */
    private ItemThemeViewBinding binding;


    /**
     * Stores the entity and wraps the listener as the inherited click handler; the clicked view is
     * ignored, and the listener receives the entity plus this item.
     */
    public ThemeItemView(ThemeListData.ThemeListEntity entity, ThemeClickListener clickListener) {
        this.themeEntity = entity;
        this.clickListener = view -> notifyClick(clickListener, entity, view);
    }


    private void notifyClick(ThemeClickListener clickListener, ThemeListData.ThemeListEntity entity, View view) {
        clickListener.onThemeClick(entity, ThemeItemView.this);
    }

    /**
     * Whether the countdown should tick; the task checks it on every run, so once it is cleared
     * the next tick neither updates nor reposts.
     */
    private boolean countdownRunning;
    /**
     * Cached by buildShimmer so every bind reuses one instance.
     */
    private Shimmer shimmer;
    private ImageView iconView;
    private ShimmerFrameLayout shimmerLayout;
    private ImageView discountBadge;
    /**
     * Created once by startRotation and reused after that; hideIcon cancels it.
     */
    private ObjectAnimator rotateAnimator;

    /**
     * Recomputed at the start of each bindAt.
     */
    private int themeType = THEME_DEFAULT;

    /**
     * Formats the time left on the first discount entry as HH:MM:SS and reposts itself one second
     * later; once the time left goes negative it clears the flag and hides the countdown layout.
     */
    private Runnable countdownTask = new Runnable() {
        @Override
        public void run() {
            if (binding != null && countdownRunning) {
                ThemeListData.ThemeListEntity entity = themeEntity;
                if (entity.discountEntities != null && !entity.discountEntities.isEmpty()) {
                    ThemeDiscountEntity discountEntity = entity.discountEntities.get(0);
                    // The start time is in milliseconds, so dividing the difference by 1000 gives
                    // elapsed seconds, which are subtracted from the total in seconds.
                    long passTime = (System.currentTimeMillis() - discountEntity.getStartTime()) / 1000;
                    long left = discountEntity.getTotalTime() - passTime;

                    // A left of exactly 0 still shows 00:00:00 and schedules one more tick, and
                    // that tick then hides the layout.
                    if (left >= 0) {
                        // Example: left = 3725 gives 3725/3600 = 1, 3725%3600/60 = 2 and 3725%60 =
                        // 5, so the text is 01:02:05; hours above 99 print with more digits.
                        String tips = String.format(Locale.ENGLISH, "%02d", (left / 3600)) + ":"
                                + String.format(Locale.ENGLISH, "%02d", (left % 3600 / 60)) + ":"
                                + String.format(Locale.ENGLISH, "%02d", (left % 60));
                        binding.countdownText.setText(tips);
                        MainHandler.postDelayed(countdownTask, 1000);
                    } else {
                        countdownRunning = false;
                        binding.countdownLayout.setVisibility(View.GONE);
                    }

                }

            }
        }
    };

    @Override
    public void bindAt(ViewDataBinding binding, int position) {
        super.bindAt(binding, position);
        // Reset before the check so a rebind never keeps a special type from an earlier bind.
        this.themeType = THEME_DEFAULT;
        // A special type applies only when this entity is the first available theme and its id
        // also matches one of the two fixed ids; any other id stays default.
        if (ThemeManager.getInstance().getFirstAvailableThemeId().equals(themeEntity.getId())) {
            if (themeEntity.getId().equals("5e0d6e52d8cc017f896f26a7")) {
                this.themeType = THEME_GIRL;
            } else if (themeEntity.getId().equals("5ee88092c4542050a1c8bbe3")) {
                this.themeType = THEME_PEACH;
            }
        }
        // The cached views are refreshed from the new binding so the helper methods below act on
        // the current layout.
        this.binding = (ItemThemeViewBinding) binding;
        iconView = this.binding.animIcon;
        shimmerLayout = this.binding.shimmerContainer;
        discountBadge = this.binding.discountIcon;

        this.binding.nameText.setText(themeEntity.getName());
        // The two special themes use bundled banners; other themes load their cover through Glide,
        // showing the same local drawable while loading and on error.
        if (themeType == THEME_GIRL) {
            this.binding.coverImage.setImageResource(R.drawable.banner_theme_girl_local);
        } else if (themeType == THEME_PEACH) {
            this.binding.coverImage.setImageResource(R.drawable.banner_theme_peach_local);
        } else {
            GlideApp.with(this.binding.coverImage.getContext()).load(themeEntity.getCover()).placeholder(R.drawable.img_xiannv).error(R.drawable.img_xiannv).into(this.binding.coverImage);
        }
        // Owned themes show the owned marker and hide the discount icon; otherwise the icon shows
        // only for a positive current price below the original, so 30 against 50 shows it, while 0
        // or 50 hides it.
        if (themeEntity.isIs_have()) {
            this.binding.ownedLayout.setVisibility(View.VISIBLE);
            this.binding.discountIcon.setVisibility(View.GONE);
        } else {
            this.binding.ownedLayout.setVisibility(View.GONE);

            if (themeEntity != null && themeEntity.getCurrentVirtualCurrency() > 0 && themeEntity.getCurrentVirtualCurrency() < themeEntity.getOriginalVirtualCurrency()) {
                this.binding.discountIcon.setVisibility(View.VISIBLE);
            } else {
                this.binding.discountIcon.setVisibility(View.GONE);
            }
        }

        if (SkinManager.getInstance().isHelloKittySelected()) {
            this.binding.coloringButton.setBackgroundResource(R.drawable.theme_button_coloring_kitty);
            this.binding.enterIcon.setImageResource(R.drawable.icon_enter_kitty);
        }

        // The special themes show the date sections and the action layout and hide the coloring
        // button, each theme with its own drawables and description text.
        if (themeType == THEME_GIRL) {
            this.binding.dateText.setVisibility(View.VISIBLE);
            this.binding.dateTitle.setVisibility(View.VISIBLE);
            this.binding.coloringButton.setVisibility(View.GONE);
            this.binding.shimmerContainer.setVisibility(View.VISIBLE);
            this.binding.actionLayout.setVisibility(View.VISIBLE);
            this.binding.actionLayout.setBackgroundResource(R.drawable.bg_theme_action_girl);
            this.binding.galleryButton.setBackgroundResource(R.drawable.img_girl_gallery_button_bg);
            this.binding.galleryButton.setText(R.string.theme_girl_btn_title);
            this.binding.dateText.setTextColor(0xFFE88676);
            this.binding.dateTitle.setBackgroundResource(R.drawable.bg_theme_date_title_girl);
            this.binding.dateText.setBackgroundResource(R.drawable.bg_theme_date_girl);
            this.binding.dateText.setText(ThemeManager.getInstance().getThemeDescription("5e0d6e52d8cc017f896f26a7"));
            countdownRunning = false;
        } else if (themeType == THEME_PEACH) {
            this.binding.dateText.setVisibility(View.VISIBLE);
            this.binding.dateTitle.setVisibility(View.VISIBLE);
            this.binding.coloringButton.setVisibility(View.GONE);
            this.binding.shimmerContainer.setVisibility(View.VISIBLE);
            this.binding.actionLayout.setVisibility(View.VISIBLE);
            this.binding.actionLayout.setBackgroundResource(R.drawable.bg_theme_action_peach);
            this.binding.galleryButton.setBackgroundResource(R.drawable.img_peach_gallery_button_bg);
            this.binding.galleryButton.setText(R.string.theme_peach_btn_title);

            this.binding.dateText.setTextColor(0xFFFF96B5);
            this.binding.dateTitle.setBackgroundResource(R.drawable.bg_theme_date_title_peach);
            this.binding.dateText.setBackgroundResource(R.drawable.bg_theme_date_peach);
            this.binding.dateText.setText(ThemeManager.getInstance().getThemeDescription("5ee88092c4542050a1c8bbe3"));

        } else {
            this.binding.dateText.setVisibility(View.GONE);
            this.binding.dateTitle.setVisibility(View.GONE);
            this.binding.coloringButton.setVisibility(View.VISIBLE);
            this.binding.shimmerContainer.setVisibility(View.GONE);
            this.binding.actionLayout.setVisibility(View.GONE);
            this.binding.animIcon.setVisibility(View.GONE);

            // Default themes qualify for a countdown only from the first discount entry, and only
            // with time left while the theme is neither owned nor free.
            if (themeEntity.discountEntities != null && !themeEntity.discountEntities.isEmpty()) {
                ThemeDiscountEntity entity = themeEntity.discountEntities.get(0);
                long passTime = (System.currentTimeMillis() - entity.getStartTime()) / 1000;
                long left = entity.getTotalTime() - passTime;
                countdownRunning = left > 0 && !themeEntity.isIs_have() && !themeEntity.isFree();
                // With a positive current price the discount must also be at most half off: an
                // original of 100 with a current price of 60 passes, while 40 does not.
                if (themeEntity.getCurrentVirtualCurrency() > 0 && countdownRunning) {
                    countdownRunning = themeEntity.getCurrentVirtualCurrency() >=
                            themeEntity.getOriginalVirtualCurrency() / 2;
                }

            }

        }


        // TextUtils.isEmpty hides the tag for both null and empty text.
        if (TextUtils.isEmpty(themeEntity.getTag())) {
            this.binding.tagText.setVisibility(View.GONE);
        } else {
            this.binding.tagText.setVisibility(View.VISIBLE);
            this.binding.tagText.setText(themeEntity.getTag());
        }
        // The countdown is always turned off here
        countdownRunning = false;

        // Either path brings the countdown layout and the pending tick in line with
        // countdownRunning.
        if (countdownRunning) {
            startCountdown();
        } else {
            stopCountdown();
        }

        // The shimmer and badge updates run after themeType and the cached views are set, because
        // both read them.
        updateShimmer();
        updateDiscountBadge();

        // The discount badge is always hidden
        discountBadge.setVisibility(View.GONE);

    }

    /**
     * Type chosen by the last bindAt; it is the default before the first bind.
     */
    public int getThemeType() {
        return themeType;
    }

    /**
     * Clears the previous shimmer first so a reused layout never keeps one from another theme,
     * then restarts it only for an unfinished special theme. The girl theme also plays the icon
     * animation, while finished themes and default themes hide the icon.
     */
    private void updateShimmer() {

        if (shimmerLayout != null) {
            shimmerLayout.stopShimmer();
            shimmerLayout.setShimmer(null);
        }
        if (themeType == THEME_PEACH) {
            if (ThemeManager.getInstance().isThemeFinished("5ee88092c4542050a1c8bbe3")) {
                hideIcon();
            } else if (shimmerLayout != null) {
                shimmerLayout.setShimmer(buildShimmer());
                shimmerLayout.startShimmer();
            }
        } else if (themeType == THEME_GIRL) {
            if (ThemeManager.getInstance().isThemeFinished("5e0d6e52d8cc017f896f26a7")) {
                hideIcon();
            } else {
                if (shimmerLayout != null) {
                    shimmerLayout.setShimmer(buildShimmer());
                    shimmerLayout.startShimmer();
                }
                showIconAnimation();
            }
        } else {
            hideIcon();
        }
    }


    /**
     * Hides the badge only when the entity's theme is available; with a null entity or badge, or
     * an unavailable theme, the visibility is left as it was.
     */
    private void updateDiscountBadge() {
        ThemeListData.ThemeListEntity entity = themeEntity;
        if (entity == null || discountBadge == null) {
            return;
        }
        if (!ThemeManager.getInstance().isThemeAvailable(entity.getId())) {
            return;
        }
        discountBadge.setVisibility(View.GONE);
    }


    /**
     * Cancelling the rotator stops its infinite repeat along with hiding the icon.
     */
    private void hideIcon() {
        if (iconView == null) {
            return;
        }
        iconView.setVisibility(View.GONE);
        if (rotateAnimator != null) {
            rotateAnimator.cancel();
        }
    }

    /**
     * Grows the icon from zero to full size over 400 ms, pivoting on its left edge and bottom,
     * then starts the rotation from the end callback so the wobble begins only once the icon is
     * full size.
     */
    private void showIconAnimation() {
        if (iconView == null) {
            return;
        }
        iconView.setVisibility(View.VISIBLE);
        ScaleAnimation animation = new ScaleAnimation(0, 1, 0, 1, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 1);
        animation.setDuration(400);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                startRotation();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        iconView.startAnimation(animation);
    }

    /**
     * Reuses one keyframed rotation animator: an existing one is cancelled and restarted from the
     * beginning, otherwise it is built once on iconView.
     */
    private void startRotation() {
        if (iconView == null) {
            return;
        }
        if (rotateAnimator != null) {
            rotateAnimator.cancel();
        } else {
            // The icon swings to 3, -3 and 3 degrees and back to 0 by fraction 0.5; the
            // interpolator reshapes time before the fractions apply, so these steps crowd toward
            // the start of each 2000 ms cycle.
            Keyframe keyframe1 = Keyframe.ofFloat(0, 0);
            Keyframe keyframe2 = Keyframe.ofFloat(0.125f, 3);
            Keyframe keyframe3 = Keyframe.ofFloat(0.25f, -3);
            Keyframe keyframe4 = Keyframe.ofFloat(0.375f, 3);
            Keyframe keyframe6 = Keyframe.ofFloat(0.5f, 0);

            /**
             * 让动画暂停一秒
             */
            Keyframe keyframe7 = Keyframe.ofFloat(0.625f, 0);
            Keyframe keyframe8 = Keyframe.ofFloat(0.75f, 0);
            Keyframe keyframe9 = Keyframe.ofFloat(0.875f, 0);
            Keyframe keyframe10 = Keyframe.ofFloat(1, 0);

            PropertyValuesHolder holder = PropertyValuesHolder.ofKeyframe(View.ROTATION, keyframe1, keyframe2,
                    keyframe3, keyframe4, keyframe6, keyframe7, keyframe8, keyframe9, keyframe10);
            rotateAnimator = ObjectAnimator.ofPropertyValuesHolder(iconView, holder);
            rotateAnimator.setInterpolator(new DecelerateInterpolator());
            rotateAnimator.setDuration(2000);
            // Repeats until hideIcon cancels it.
            rotateAnimator.setRepeatCount(ObjectAnimator.INFINITE);
        }
        rotateAnimator.start();
    }

    /**
     * Builds the highlight shimmer once and returns the cached instance on later calls.
     */
    private Shimmer buildShimmer() {
        if (shimmer == null) {
            Shimmer.ColorHighlightBuilder builder = new Shimmer.ColorHighlightBuilder();
            builder.setHighlightColor(0xAAFFFFFF).setBaseAlpha(0f).setDuration(2500L).setAutoStart(true).setRepeatCount(0xFFFFFFFF);
            shimmer = builder.build();
        }
        return shimmer;
    }

    /**
     * Resumes the countdown when the item is attached, but only if the last bind left
     * countdownRunning set.
     */
    @Override
    public void onAttached() {
        super.onAttached();
        startCountdown();
    }

    /**
     * Detaching drops the pending tick so the task stops updating this binding.
     */
    @Override
    public void onDetached() {
        super.onDetached();
        stopCountdown();
    }

    /**
     * Removing before posting keeps a single chain of ticks even when called again while one is
     * pending; a delay of 0 runs the first tick on the next pass of the handler.
     */
    private void startCountdown() {
        if (countdownRunning) {
            if (binding != null) {
                binding.countdownLayout.setVisibility(View.VISIBLE);
            }
            MainHandler.removeCallback(countdownTask);
            MainHandler.postDelayed(countdownTask, 0);
        }
    }

    /**
     * Leaves countdownRunning unchanged, so onAttached can restart the countdown later.
     */
    private void stopCountdown() {
        MainHandler.removeCallback(countdownTask);
        if (binding != null) {
            binding.countdownLayout.setVisibility(View.GONE);
        }
    }


    @Override
    public int getLayoutId() {
        return R.layout.item_theme_view;
    }

    /**
     * Receives the clicked theme's entity and the item that was clicked.
     */
    public interface ThemeClickListener {
        void onThemeClick(ThemeListData.ThemeListEntity entity, MultiTypeAdapter.AdapterItem item);
    }
}
