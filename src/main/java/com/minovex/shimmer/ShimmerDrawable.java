/*
 * Draws an animated gradient band that sweeps across the drawable's bounds. setShimmer stores the
 * configuration, builds the gradient shader in paint and rebuilds the animator. onBoundsChange
 * resizes maskRect, rebuilds the shader for the new size and may auto-start. Each animator update
 * invalidates the drawable, and draw turns the animator's fraction into a rotation plus
 * translation on the shader's local matrix. Starting requires a non-null callback, so animation
 * only runs once the drawable is attached to something that can redraw it.
 */
package com.minovex.shimmer;

import android.animation.ValueAnimator;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RadialGradient;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public final class ShimmerDrawable extends Drawable {
    /**
     * Invalidating on every frame is what makes draw run again with a new animated fraction.
     */
    private final ValueAnimator.AnimatorUpdateListener updateListener = new ValueAnimator.AnimatorUpdateListener() {
        public void onAnimationUpdate(ValueAnimator valueAnimator) {
            ShimmerDrawable.this.invalidateSelf();
        }
    };
    private final Paint paint = new Paint();
    private final Rect maskRect = new Rect();
    private final Matrix matrix = new Matrix();
    @Nullable
    private Shimmer shimmer;
    @Nullable
    private ValueAnimator animator;

    public ShimmerDrawable() {
        this.paint.setAntiAlias(true);
    }

    /**
     * A null shimmer leaves the existing shader and animator in place, because both update helpers
     * do nothing without a configuration.
     */
    public void setShimmer(@Nullable Shimmer shimmer) {
        this.shimmer = shimmer;
        if (this.shimmer != null) {
            // SRC_ATOP paints the gradient only where the canvas already has pixels, so the band
            // shows on top of existing content.
            this.paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_ATOP));
        }

        this.updateShader();
        this.updateAnimator();
    }

    public void start() {
        // Without a callback, invalidateSelf has nothing to redraw, so start does nothing until
        // the drawable is attached.
        if (this.animator != null && !this.isAnimating() && this.getCallback() != null) {
            this.animator.start();
        }

    }

    public void stop() {
        if (this.animator != null && this.isAnimating()) {
            this.animator.cancel();
        }

    }

    public boolean isAnimating() {
        return this.animator != null && this.animator.isStarted();
    }

    public void onBoundsChange(Rect bounds) {
        super.onBoundsChange(bounds);
        int width = bounds.width();
        int height = bounds.height();
        // The mask sits at the origin with the bounds' size, because the shader's coordinates are
        // local to it.
        this.maskRect.set(0, 0, width, height);
        this.updateShader();
        this.startIfAutoStart();
    }

    public void draw(@NonNull Canvas canvas) {
        if (this.shimmer != null && this.paint.getShader() != null) {
            float tiltTan = (float) Math.tan(Math.toRadians(this.shimmer.tilt));
            // Tilting the band lengthens the distance it must travel; with a 200x100 mask and a
            // 20° tilt (tan ≈ 0.364), translateWidth ≈ 200 + 36.4 = 236.4.
            float translateHeight = (float) this.maskRect.height() + tiltTan * (float) this.maskRect.width();
            float translateWidth = (float) this.maskRect.width() + tiltTan * (float) this.maskRect.height();
            float dx = 0.0F;
            float dy = 0.0F;
            float animatedFraction = this.animator != null ? this.animator.getAnimatedFraction() : 0.0F;
            // Direction 1 moves down, 2 moves right to left, 3 moves up, and any other value moves
            // left to right. The band starts fully off one side and ends fully off the other.
            switch (this.shimmer.direction) {
                case 1:
                    dy = this.lerp(-translateHeight, translateHeight, animatedFraction);
                    break;
                case 2:
                    dx = this.lerp(translateWidth, -translateWidth, animatedFraction);
                    break;
                case 3:
                    dy = this.lerp(translateHeight, -translateHeight, animatedFraction);
                    break;
                default:
                    dx = this.lerp(-translateWidth, translateWidth, animatedFraction);
            }

            this.matrix.reset();
            // Rotation is about the mask centre, and postTranslate applies the sweep after
            // rotating, so the offset is in screen axes.
            this.matrix.setRotate(this.shimmer.tilt, (float) this.maskRect.width() / 2.0F, (float) this.maskRect.height() / 2.0F);
            this.matrix.postTranslate(dx, dy);
            this.paint.getShader().setLocalMatrix(this.matrix);
            canvas.drawRect(this.maskRect, this.paint);
        }
    }

    public void setAlpha(int alpha) {
    }

    public void setColorFilter(@Nullable ColorFilter colorFilter) {
    }

    public int getOpacity() {
        // Translucent is reported whenever the shimmer changes alpha or clips to children;
        // otherwise the drawable claims to be opaque.
        return this.shimmer != null && (this.shimmer.alphaShimmer || this.shimmer.clipToChildren) ? PixelFormat.TRANSLUCENT : PixelFormat.OPAQUE;
    }

    private void updateAnimator() {
        if (this.shimmer != null) {
            boolean started = false;
            // The old animator's running state is kept and its listener removed, so the
            // replacement takes over without a second invalidation source.
            if (this.animator != null) {
                started = this.animator.isStarted();
                this.animator.cancel();
                this.animator.removeAllUpdateListeners();
            }

            // The end value and duration both include repeatDelay. draw reads getAnimatedFraction
            // rather than the animated value.
            this.animator = ValueAnimator.ofFloat(0.0F, this.shimmer.repeatDelay / this.shimmer.animationDuration + 1.0F);
            this.animator.setRepeatMode(this.shimmer.repeatMode);
            this.animator.setRepeatCount(this.shimmer.repeatCount);
            this.animator.setDuration(this.shimmer.animationDuration + this.shimmer.repeatDelay);
            this.animator.addUpdateListener(this.updateListener);
            if (started) {
                this.animator.start();
            }

        }
    }

    void startIfAutoStart() {
        if (this.animator != null && !this.animator.isStarted() && this.shimmer != null && this.shimmer.autoStart && this.getCallback() != null) {
            this.animator.start();
        }

    }

    private void updateShader() {
        Rect bounds = this.getBounds();
        int boundsWidth = bounds.width();
        int boundsHeight = bounds.height();
        // Empty bounds skip shader creation, so draw does nothing until onBoundsChange supplies a
        // real size.
        if (boundsWidth != 0 && boundsHeight != 0 && this.shimmer != null) {
            int width = this.shimmer.width(boundsWidth);
            int height = this.shimmer.height(boundsHeight);
            Shader shader;
            if (this.shimmer.shape == 1) {
                // The radius of max(width, height)/√2 reaches the corners of a square of the
                // larger side. CLAMP extends the edge colours beyond it.
                shader = new RadialGradient((float) width / 2.0F, (float) height / 2.0F, (float) (Math.max(width, height) / Math.sqrt(2.0D)), this.shimmer.colors, this.shimmer.positions, Shader.TileMode.CLAMP);
            } else {
                // Vertical directions get a gradient along y and horizontal ones along x, so the
                // colour bands lie across the direction of travel.
                boolean vertical = this.shimmer.direction == 1 || this.shimmer.direction == 3;
                int endX = vertical ? 0 : width;
                int endY = vertical ? height : 0;
                shader = new LinearGradient(0.0F, 0.0F, (float) endX, (float) endY, this.shimmer.colors, this.shimmer.positions, Shader.TileMode.CLAMP);
            }

            this.paint.setShader(shader);
        }
    }

    private float lerp(float startValue, float endValue, float fraction) {
        // For example, lerp(-236, 236, 0.25) = -236 + 0.25 × 472 = -118.
        return startValue + fraction * (endValue - startValue);
    }
}
