/*
 * Displays one color swatch: a NumberProgressDrawable showing the color number and a progress
 * ring, an optional gift icon with a one-shot Lottie light effect, and a press tint. bind resets
 * the view and sets the drawable's static state from the item flags, leaving locked and finished
 * items for the adapter to animate. Three animators are tracked: a 500 ms progress step, a 300 ms
 * fade that fills the ring and draws the check mark, and a 380 ms removal that starts when the
 * fade ends. The fade sequence reports to AnimationCallback as phase 0 and phase 1. recycle and
 * cancelAnimations detach listeners before cancelling, so a cancelled animation does not run its
 * own end logic.
 */
package com.minovex.business.color.widget;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Color;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Interpolator;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.minovex.R;
import com.minovex.business.color.draw.GiftBoxHelper;
import com.minovex.business.color.draw.gesture.DebugLog;
import com.minovex.color.fill.view.NumberProgressDrawable;
import com.minovex.common.util.AnimatorAdapter;

public class ColorSelectionHolder extends RecyclerView.ViewHolder {
    private NumberProgressDrawable colorDrawable;
    private ImageView colorImage;

    /**
     * Length in milliseconds of the fade, the first phase of animateOut.
     */
    private static final int FADEOUT_DURATION = 300;
    /**
     * Length in milliseconds of the removal phase that follows the fade.
     */
    private static final int REMOVE_DURATION = 380;
    @Nullable
    private ValueAnimator progressAnimator;
    /**
     * The fade animator. While it is non-null, new fades and progress steps are refused.
     */
    @Nullable
    private Animator fillAnimator;
    @Nullable
    private ValueAnimator removeAnimator;
    private int color;

    /**
     * Set by recycle and cleared by bind. Animation starts check it and report cancel instead of
     * animating a recycled view.
     */
    private boolean recycled = false;

    private LottieAnimationView lightAnimation;

    private ImageView giftImage;

    /**
     * The item from the last bind. cancelAnimations and recycle read its position, so bind must
     * run before they are called.
     */
    private ColorItem item;

    private ColorSelectionHolder(View itemView, NumberProgressDrawable.Config styleConfig) {
        super(itemView);
        colorImage = itemView.findViewById(R.id.colorSelection);
        giftImage = itemView.findViewById(R.id.giftIv);
        lightAnimation = itemView.findViewById(R.id.lightLav);
        colorDrawable = new NumberProgressDrawable(styleConfig);
        colorImage.setImageDrawable(colorDrawable);
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            // Software layer below Lollipop
            itemView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }

    }

    public int getColor() {
        return color;
    }


    /**
     * Transform and alpha are reset first because recycle and the removal phase leave the view at
     * alpha 0.
     */
    public void bind(ColorItem item, OnImageClickListener listener) {
        recycled = false;
        itemView.setScaleX(1);
        itemView.setScaleY(1);
        itemView.setTranslationY(0);
        itemView.setAlpha(1);
        this.item = item;
        // colorName must be a string that Color.parseColor accepts, otherwise binding throws.
        this.color = Color.parseColor(item.colorName);
        colorImage.setScaleY(1);
        colorImage.setScaleX(1);
        // 处理点击事件
        colorImage.setOnClickListener((view) -> onItemClick(listener, view));
        if (item.enabled) {
            giftImage.setVisibility(View.VISIBLE);
            // The visible flag is consumed here so the light effect plays once rather than on
            // every rebind.
            if (item.visible) {
                item.visible = false;
                try {
                    lightAnimation.removeAllAnimatorListeners();
                    lightAnimation.addAnimatorListener(new AnimatorAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            lightAnimation.setVisibility(View.GONE);
                        }
                    });
                    lightAnimation.setVisibility(View.VISIBLE);
                    lightAnimation.cancelAnimation();
                    lightAnimation.playAnimation();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // The gift location is captured in a later message on the icon's handler, not during
            // bind.
            giftImage.post(ColorSelectionHolder.this::startGiftAnimation);
        } else {
            giftImage.setVisibility(View.GONE);
            lightAnimation.setVisibility(View.GONE);
        }

        // Here painted means progress equals count, which is separate from item.painted. Completed
        // swatches get no press tint.
        final boolean painted = item.progress == item.count;
        if (painted) {
            colorImage.setOnTouchListener(null);
        } else {
            colorImage.setOnTouchListener(new ColorFilterTouchListener());
        }

        colorDrawable.setNumber(item.colorValue, color);
        // Locked and finished items keep their drawable as it is, because the adapter starts their
        // animation right after bind.
        if (item.locked) {
            return;
        }

        if (item.finished) {
            return;
        }

        if (!item.selected) {
            colorDrawable.setAnimating(false);
        } else {
            colorDrawable.setAnimating(true);
            // The ring fraction is count divided by progress, so 3 of 12 fills the ring to 0.25.
            colorDrawable.setProgress(item.count / (float) item.progress);
        }

        if (!painted) {
            colorDrawable.setShowText(true);
            colorDrawable.setShowPath(false);
        } else {
            colorDrawable.setAnimating(false);
            colorDrawable.setShowText(false);
            colorDrawable.setShowPath(true);
            // A completed swatch shows the full check mark and no number.
            colorDrawable.setPathProgress(1);
        }
        colorDrawable.invalidateSelf();
    }

    private void onItemClick(OnImageClickListener listener, View view) {
        listener.onImageClicked(item, this);
    }

    private void startGiftAnimation() {
        GiftBoxHelper.captureBoxLocation(giftImage);
    }

    /**
     * Listeners are removed before each cancel so the animators do not run their own end or cancel
     * code. The item listener is told instead, with -1 as the position, once for each animator
     * that was running.
     */
    public void cancelAnimations() {
        DebugLog.log("reset anim " + item.position);
        if (progressAnimator != null) {
            progressAnimator.removeAllListeners();
            if (progressAnimator.isRunning()) {
                progressAnimator.cancel();
                if (item.listener != null) {
                    item.listener.onAnimationCancel(item, this, -1);
                }
            }
            progressAnimator = null;
        }
        if (fillAnimator != null) {
            fillAnimator.removeAllListeners();
            if (fillAnimator.isRunning()) {
                fillAnimator.cancel();
                if (item.listener != null) {
                    item.listener.onAnimationCancel(item, this, -1);
                }
            }
            fillAnimator = null;
        }
        if (removeAnimator != null) {
            removeAnimator.removeAllListeners();
            if (removeAnimator.isRunning()) {
                removeAnimator.cancel();
                if (item.listener != null) {
                    item.listener.onAnimationCancel(item, this, -1);
                }
            }
            removeAnimator = null;
        }
    }

    public void animateOut(AnimationCallback callback) {
        startFadeOut(callback);
    }

    /**
     * Does nothing while a fade is already running. Any pending progress step is dropped because
     * the fade starts from that step's end state.
     */
    private void startFadeOut(AnimationCallback callback) {
        if (fillAnimator != null) {
            return;
        }

        giftImage.setVisibility(View.GONE);
        if (progressAnimator != null) {
            progressAnimator.removeAllListeners();
            progressAnimator.removeAllUpdateListeners();
            progressAnimator.cancel();
            progressAnimator = null;
        }
        // A recycled holder reports cancel at once, which lets the adapter make the holder
        // recyclable again.
        if (recycled) {
            if (callback != null) {
                callback.onCancel();
            }
            return;
        }

        ValueAnimator anim = ValueAnimator.ofFloat(0, 1);
        // The ring starts one step short of full. With progress 4, the fade moves it from 0.75 to
        // 1 while the check mark is drawn from 0 to 1.
        float startValue = (item.progress - 1) / (float) item.progress;
        float diff = 1 - startValue;
        anim.addUpdateListener((animation -> updateFadeOut(startValue, diff, animation)));
        anim.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                if (callback != null) {
                    callback.onPhaseStart(0);
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Clearing fillAnimator lets later fades and progress steps start again.
                animation.removeListener(this);
                fillAnimator = null;
                startRemoveAnimation(callback);
            }

            @Override
            public void onAnimationCancel(Animator animator) {
                animator.removeListener(this);
                fillAnimator = null;
                if (callback != null) {
                    callback.onCancel();
                }
            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        anim.setDuration(FADEOUT_DURATION);
        anim.start();

        fillAnimator = anim;
    }

    private void updateFadeOut(float startValue, float diff, ValueAnimator animation) {
        final float v = (float) animation.getAnimatedValue();
        colorDrawable.setShowText(false);
        colorDrawable.setShowPath(true);
        colorDrawable.setAnimating(true);
        colorDrawable.setProgress(startValue + diff * v);

        colorDrawable.setPathProgress(v);
        colorDrawable.invalidateSelf();
    }

    /**
     * Without a parent there is no RecyclerView to pass to RemoveAnimator, so the sequence reports
     * cancel and nothing is removed.
     */
    private void startRemoveAnimation(AnimationCallback callback) {
        if (itemView.getParent() == null) {
            if (callback != null) {
                callback.onCancel();
            }
            return;
        }
        RemoveAnimator ra = new RemoveAnimator(this.itemView, (RecyclerView) itemView.getParent());

        ValueAnimator anim = ra.createAnimator();
        anim.setDuration(REMOVE_DURATION);
        anim.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                if (callback != null) {
                    callback.onPhaseStart(1);
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                animation.removeListener(this);
                if (callback != null) {
                    callback.onPhaseEnd();
                }
                // The view stays at alpha 0 afterwards. bind restores alpha when the holder is
                // reused.
                itemView.setAlpha(0);
            }

            @Override
            public void onAnimationCancel(Animator animator) {
                animator.removeListener(this);
                if (callback != null) {
                    callback.onCancel();
                }
            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        anim.start();
        removeAnimator = anim;
    }

    /**
     * Moves the ring one step, from (count-1)/progress to count/progress; with count 5 and
     * progress 10 it runs from 0.4 to 0.5 over 500 ms. It is skipped when no item is bound, a fade
     * is running, or count is not below progress. A recycled holder gets onAnimationCancel with a
     * null animator, which the adapter's listener checks for.
     */
    public void startProgressAnimation(Animator.AnimatorListener listener) {
        if (item == null) {
            return;
        }
        if (fillAnimator != null) {
            return;
        }
        if (recycled) {
            if (listener != null) {
                listener.onAnimationCancel(null);
            }
            return;
        }

        final int count = item.count;
        final int progress = item.progress;
        if (count >= progress) {
            return;
        }

        if (progressAnimator != null) {
            progressAnimator.removeAllListeners();
            progressAnimator.removeAllUpdateListeners();
            progressAnimator.cancel();
        }
        float startValue = (count - 1) / (float) progress;
        float endValue = count / (float) progress;

        ValueAnimator valueAnimator = ValueAnimator.ofFloat(startValue, endValue);
        valueAnimator.addUpdateListener(animation -> updateProgress(animation));
        // The caller's listener receives start, end and cancel. The adapter uses these to block
        // recycling and to rebind afterwards.
        valueAnimator.addListener(listener);
        valueAnimator.setDuration(500);
        valueAnimator.start();
        progressAnimator = valueAnimator;
    }

    private void updateProgress(ValueAnimator animation) {
        final float v = (float) animation.getAnimatedValue();
        colorDrawable.setShowText(true);
        colorDrawable.setShowPath(false);
        colorDrawable.setAnimating(true);
        colorDrawable.setProgress(v);
        colorDrawable.invalidateSelf();
    }

    /**
     * Hides the view and stops the fade and the removal, removing their listeners first so no
     * callbacks fire. It logs the item's position, so bind must have run before it is called.
     */
    public void recycle() {
        DebugLog.log("onRecycle " + item.position);
        recycled = true;
        if (fillAnimator != null) {
            fillAnimator.removeAllListeners();
            fillAnimator.cancel();
            fillAnimator = null;
        }
        if (removeAnimator != null) {
            removeAnimator.removeAllListeners();
            removeAnimator.removeAllUpdateListeners();
            removeAnimator.cancel();
            removeAnimator = null;
        }
        if (progressAnimator != null) {
            progressAnimator.removeAllListeners();
            progressAnimator.removeAllUpdateListeners();
            progressAnimator = null;
        }
        itemView.setAlpha(0);
    }


    /**
     * SPLIT_SCALE is 1/0.7, so the accelerate curve covers its full range by input 0.7 and reaches
     * 0.7. TAIL_SCALE times 0.3 is 1, so the tail rises linearly from 0.7 to 1.0 at input 1.
     */
    private static class PopInterpolator implements Interpolator {
        static final float SPLIT_POINT = 0.7f;
        static final float SPLIT_SCALE = 1.4285715f;
        static final float TAIL_SCALE = 3.3333333f;
        private static final AccelerateInterpolator accelerate = new AccelerateInterpolator();

        @Override
        public float getInterpolation(float input) {
            if (input < SPLIT_POINT) {
                return SPLIT_POINT * accelerate.getInterpolation(SPLIT_SCALE * input);
            } else {
                return SPLIT_POINT + (input - SPLIT_POINT) * TAIL_SCALE * (1 - SPLIT_POINT);
            }
        }
    }

    /**
     * Darkens the swatch on press and clears the tint on up, cancel or outside. Returns false so
     * the click listener still receives the events.
     */
    private static class ColorFilterTouchListener implements View.OnTouchListener {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            if (event.getAction() == MotionEvent.ACTION_UP) {
                //clear the overlay
                ((ImageView) v).clearColorFilter();
            } else if (event.getAction() == MotionEvent.ACTION_DOWN) {
                ((ImageView) v).setColorFilter(Color.parseColor("#33000000"));
            } else if (event.getAction() == MotionEvent.ACTION_CANCEL) {
                ((ImageView) v).clearColorFilter();
            } else if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
                ((ImageView) v).clearColorFilter();
            }

            return false;
        }
    }


    /**
     * Inflates without attaching, as RecyclerView requires, and builds the new holder's drawable
     * from the shared config.
     */
    public static ColorSelectionHolder create(Context context, ViewGroup parent, NumberProgressDrawable.Config styleConfig) {
        View layout = LayoutInflater.from(context).inflate(R.layout.item_color_selection, parent, false);
        return new ColorSelectionHolder(layout, styleConfig);
    }

    interface OnImageClickListener {
        void onImageClicked(ColorItem item, ColorSelectionHolder selectionHolder);
    }


    /**
     * The fade is reported as phase 0 and the removal as phase 1. onPhaseEnd fires only after the
     * removal, and onCancel is called instead when either phase is cut short.
     */
    public interface AnimationCallback {

        void onPhaseStart(int phase);

        void onPhaseEnd();

        void onCancel();
    }

    /**
     * Unwraps ContextWrapper layers until an Activity is found. Returns null for a null view or
     * for a context chain that contains no Activity.
     */
    public static Activity findActivity(View view) {
        Context context = null;
        if (view != null) {
            context = view.getContext();
        }
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }
}
