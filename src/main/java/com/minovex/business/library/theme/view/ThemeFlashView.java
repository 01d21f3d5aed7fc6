/*
 * Draws a card image with an optional border frame and, once the flash starts, an overlay bitmap
 * plus a looping Lottie animation. setSizeAndImages or setup fixes the size and builds a matrix
 * that fits the front bitmap inside the padded area. onDraw layers the border, then the overlay
 * and animation while flashing, and then the front bitmap on top. Before the flash starts, a white
 * copy of the front is drawn underneath instead. startFlash and reset switch between these two
 * states.
 */
package com.minovex.business.library.theme.view;

import android.animation.Animator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

import com.airbnb.lottie.LottieDrawable;
import com.airbnb.lottie.LottieCompositionFactory;
import com.minovex.common.util.BitmapUtils;

public class ThemeFlashView extends AppCompatImageView {
    protected int viewWidth;
    protected int viewHeight;
    protected Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private boolean flashStarted;
    private Bitmap borderBitmap;
    private Bitmap frontBitmap;
    private Bitmap blankBitmap;
    private Bitmap overlayBitmap;
    private Matrix matrix;
    private int padding;
    private LottieDrawable lottieDrawable;

    public ThemeFlashView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Must run before setBorder, which scales the border to viewWidth and viewHeight.
     */
    public void setSizeAndImages(int w, int h, Bitmap front, Bitmap overlay) {
        viewWidth = w;
        viewHeight = h;
        setup(front, overlay, 0, null);
        invalidate();
    }

    public void setBorder(int borderRes) {
        borderBitmap = BitmapFactory.decodeResource(getResources(), borderRes);
        borderBitmap = BitmapUtils.scaleBitmap(borderBitmap, viewWidth, viewHeight, true);
        invalidate();
    }

    /**
     * The matrix stretches the front image into the view size less padding, then shifts it by half
     * the padding. With a 300 px view, 20 px padding and a 560 px image, sx is 0.5 and the image
     * is offset by 10 px.
     */
    public void setup(Bitmap front, Bitmap overlay, int padding, String anim) {
        this.padding = padding;

        this.frontBitmap = front;
        this.overlayBitmap = overlay;

        matrix = new Matrix();
        float sx = (viewWidth * 1.0f - padding) / front.getWidth();
        float sy = (viewHeight * 1.0f - padding) / front.getHeight();
        matrix.setScale(sx, sy);
        matrix.postTranslate(padding / 2f, padding / 2f);

        // The Lottie drawable is created only once and only when an overlay is given; in that case
        // anim must name a valid asset.
        if (lottieDrawable == null && overlay != null) {
            setPadding(this.padding / 2, this.padding / 2,
                    this.padding / 2, this.padding / 2);

            lottieDrawable = new LottieDrawable();
            lottieDrawable.setComposition(LottieCompositionFactory.fromAssetSync(getContext(), anim).getValue());
            lottieDrawable.setScale(0.7f);
            lottieDrawable.playAnimation();

            lottieDrawable.addAnimatorListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {

                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    // After each run, the animation plays again one second later, but only while
                    // the flash is active.
                    postDelayed(this::replay, 1000);
                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }

                private void replay() {
                    if (flashStarted) {
                        lottieDrawable.playAnimation();
                    }
                }
            });

            setImageDrawable(lottieDrawable);

            // A white copy of the front, the same size, drawn under the front before the flash
            // starts.
            blankBitmap = frontBitmap.copy(Bitmap.Config.RGB_565, true);
            blankBitmap.eraseColor(0xffffffff);
        }
    }

    /**
     * The animation is already playing from setup; this rewinds it to frame zero and makes onDraw
     * show it.
     */
    public void startFlash() {
        if (lottieDrawable != null) {
            lottieDrawable.setFrame(0);
            flashStarted = true;
            invalidate();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (borderBitmap != null) {
            float x = (getWidth() - borderBitmap.getWidth()) / 2f;
            float y = (getHeight() - borderBitmap.getHeight()) / 2f;
            canvas.drawBitmap(borderBitmap, x, y, paint);
        }

        // super.onDraw paints the Lottie drawable, so the animation is drawn only while flashing,
        // above the overlay.
        if (flashStarted) {
            if (overlayBitmap != null) {
                canvas.drawBitmap(overlayBitmap, matrix, paint);
            }
            super.onDraw(canvas);
        }
        // The front bitmap is always drawn last, so it stays above the overlay and the animation.
        if (frontBitmap != null) {
            if (!flashStarted) {
                if (blankBitmap != null) {
                    canvas.drawBitmap(blankBitmap, matrix, paint);
                }
            }
            canvas.drawBitmap(frontBitmap, matrix, paint);
        }
    }

    /**
     * Removes the border and stops the animation; the flash flag is reset only when an animation
     * exists, which is the only case startFlash sets it.
     */
    public void reset() {
        borderBitmap = null;
        invalidate();
        if (lottieDrawable != null) {
            flashStarted = false;
            lottieDrawable.cancelAnimation();
        }
    }
}
