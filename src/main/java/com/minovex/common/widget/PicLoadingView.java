/*
 * Lottie view that loops a shared loading animation while visible and pauses it otherwise. One
 * composition is loaded synchronously from assets on first use and cached in a static field for
 * all instances. On construction and on each visibility change, the view attaches that composition
 * if it has none yet, plays or pauses, and notifies an optional listener.
 */
package com.minovex.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.Animation;

import androidx.annotation.Nullable;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieComposition;
import com.airbnb.lottie.RenderMode;
import com.minovex.PbnApplicationLike;

public class PicLoadingView extends LottieAnimationView {

    private static LottieComposition loadingComposition;
    private OnVisibilityChangeListener visibilityListener;

    public PicLoadingView(Context context) {
        super(context);
        init(context, null);
    }

    public PicLoadingView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public PicLoadingView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, @Nullable AttributeSet attrs) {
        setRepeatCount(Animation.INFINITE);
        updateAnimation(getVisibility());
    }

    private void updateAnimation(int visibility) {
        try {
            // Without a loaded composition nothing happens, and a later visibility change retries
            // the load.
            if (getLoadingComposition() == null){
                return;
            }
            if (getComposition() == null) {
                setComposition(getLoadingComposition());
                // Software rendering is set only at the moment the shared composition is first
                // attached to this view.
                setRenderMode(RenderMode.SOFTWARE);
            }
            if (visibility == VISIBLE) {
                playAnimation();
            } else {
                pauseAnimation();
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        updateAnimation(visibility);
        // The listener is told after the animation state has been updated.
        if (visibilityListener != null) {
            visibilityListener.onVisibilityChanged(visibility);
        }
    }

    public void setOnVisibilityChangeListener(OnVisibilityChangeListener listener) {
        this.visibilityListener = listener;
    }


    public interface OnVisibilityChangeListener {
        void onVisibilityChanged(int visibility);
    }


    private static LottieComposition getLoadingComposition() {
        try {
            // The load needs the application instance. While that instance is absent the cache
            // stays empty and null is returned, and any load error also returns null.
            if (loadingComposition == null && PbnApplicationLike.getInstance() != null){
                loadingComposition = com.airbnb.lottie.LottieCompositionFactory.fromAssetSync(PbnApplicationLike.getInstance(), "pic_loading_anim.json").getValue();
            }
            return loadingComposition;
        }catch (Exception e){
            return null;
        }
    }
}
