/*
 * Stacks two images inside a shimmer container inflated from view_flash and can sweep an alpha
 * highlight across them. The child views are found in onFinishInflate, so the setters only work on
 * an instance inflated from XML. stopShimmer halts the sweep and clears both images.
 */
package com.minovex.common.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.facebook.shimmer.Shimmer;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.minovex.R;

public class ShimmerFlashView extends RelativeLayout {
    //顶层图片
    private ImageView topImage;
    //底层图片
    private ImageView bottomImage;
    //Shimmer第三方库布局
    private ShimmerFrameLayout shimmerLayout;

    public ShimmerFlashView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        ViewGroup shimmerLayout = (ViewGroup) LayoutInflater.from(getContext()).inflate(R.layout.view_flash, null, false);
        this.bottomImage = shimmerLayout.findViewById(R.id.bottom_iv);
        this.topImage = shimmerLayout.findViewById(R.id.top_iv);
        this.shimmerLayout = shimmerLayout.findViewById(R.id.shimmer_fl);
        // Added with MATCH_PARENT in both directions so the shimmer layer fills this view.
        addView(shimmerLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setImages(Bitmap top, Bitmap bottom) {
        this.topImage.setImageBitmap(top);
        this.bottomImage.setImageBitmap(bottom);
    }

    public void setImagesWithShimmer(Bitmap top, Bitmap bottom, boolean isFlash, int repeatCount) {
        this.topImage.setImageBitmap(top);
        this.bottomImage.setImageBitmap(bottom);
        // The highlight sweeps left to right for 2000 ms per pass and restarts on each repeat,
        // while the rest stays at 10% alpha. repeatCount is passed through as the animation's
        // repeat count.
        Shimmer shimmer = new Shimmer.AlphaHighlightBuilder()
                .setDirection(Shimmer.Direction.LEFT_TO_RIGHT)
                .setRepeatMode(ValueAnimator.RESTART)
                .setBaseAlpha(0.1f)
                .setDuration(2000L)
                .setAutoStart(isFlash)
                .setRepeatCount(repeatCount)
                .build();
        this.shimmerLayout.setShimmer(shimmer);
        // When isFlash is false the shimmer is configured but stays idle until it is started.
        if (isFlash) {
            this.shimmerLayout.startShimmer();
        }
    }

    public void stopShimmer() {
        // Exceptions are only printed, so a call before the children are found has no visible
        // effect.
        try {
            this.shimmerLayout.stopShimmer();
            this.topImage.setImageBitmap(null);
            this.bottomImage.setImageBitmap(null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
   
}
