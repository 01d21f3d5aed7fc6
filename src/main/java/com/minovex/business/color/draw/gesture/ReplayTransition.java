/*
 * Plays the hand-off from the drawing screen to a replay. It locks out input, hides the controls
 * and animates the fill image to a target scale and centre. When the animation completes, or after
 * a 1500 ms fallback, whichever comes first, it decodes the saved thumbnail into a shared cache
 * and shows it in a temporary image view. On the next loop pass it hides the fill image and runs
 * onReady. cancel stops any step that has not yet run.
 */
package com.minovex.business.color.draw.gesture;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PointF;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.common.log.Logger;
import com.minovex.business.color.TransitionCache;
import com.minovex.business.color.draw.ColorDrawViews;
import com.minovex.business.color.files.ColorFileCache;
import com.minovex.color.fill.view.gestures.GestureController;
import com.minovex.library.base.BitmapHolder;
import com.minovex.nobug.BuglyLogger;

public class ReplayTransition {

    private final ColorDrawViews drawViews;
    private final Activity activity;
    private final Handler handler;
    private final String paintId;
    private final int aspectMode;
    private boolean cancelled = false;
    /**
     * Makes sure only one of the animation listener and the fallback goes on to showBitmap.
     */
    private boolean readyCalled;
    /**
     * Retained once and published to TransitionCache under a key built from paintId; cancel
     * releases this instance's hold.
     */
    BitmapHolder bitmapHolder = null;

    public ReplayTransition(Activity activity, String paintId, int aspectMode, ColorDrawViews drawViews, Handler handler) {
        this.drawViews = drawViews;
        this.activity = activity;
        this.handler = handler;
        this.paintId = paintId;
        this.aspectMode = aspectMode;
    }

    public void cancel() {
        if (bitmapHolder != null) {
            bitmapHolder.release();
            bitmapHolder = null;
        }
        cancelled = true;
    }

    public void start(Runnable onReady, float fillMinScale, PointF point) {
        // Touch, listeners and controls are all disabled before the animation so no user input can
        // change the view during the hand-off.
        drawViews.colorSelectionView.setEnableTouch(false);
        drawViews.fillColorImage.setEnableTouch(false);

        drawViews.colorSelectionView.setOnColorClickListener(null);
        drawViews.fillColorImage.setOnStateChangedListener(null);

        drawViews.zoomBackButton.setVisibility(View.GONE);
        drawViews.zoomBackButton.setOnClickListener(null);

        drawViews.fillColorImage.setEnableTouch(false);

        drawViews.colorPanel.setVisibility(View.INVISIBLE);

        drawViews.tipsView.setVisibility(View.GONE);

        drawViews.exitButton.setVisibility(View.GONE);
        drawViews.contentDrawPercent.animate().alpha(0.0f).setDuration(200).start();

        drawViews.bgmButton.setVisibility(View.GONE);
        if (drawViews.bottomMask != null)
            drawViews.bottomMask.setVisibility(View.GONE);

        GestureController.GestureBuilder builder = drawViews.fillColorImage
            .animateScaleAndCenter(fillMinScale, point)
            .withInterruptible(false);

        builder.withListener(new GestureController.AnimationListener() {
            @Override
            public void onComplete() {
                if (readyCalled) {
                    return;
                }
                // readyCalled is set before the cancelled check, so a completion after cancel
                // still blocks the fallback.
                readyCalled = true;
                if (cancelled) {
                    return;
                }

                handler.post(
                    () -> notifyReady(onReady)
                );
            }

            private void notifyReady(Runnable onReady) {
                showBitmap(onReady);
            }
        });

        builder.withDuration(500);
        builder.start();

        // The fallback is not removed when the animation completes; readyCalled makes it a no-op
        // in that case.
        scheduleFallback(onReady);
    }

    private void scheduleFallback(Runnable onReady) {
        handler.postDelayed(() -> onAnimTimeout(onReady), 1500);
    }

    private void onAnimTimeout(Runnable onReady) {
        if (readyCalled) {
            return;
        }

        readyCalled = true;
        Logger.debug("ReplayControl", "anim end not called after 1500ms, static invoke onReady");
        showBitmap(onReady);
    }

    private void showBitmap(Runnable onReady) {
        // Checked again because this runs from a posted callback, by which time the transition may
        // be cancelled or the activity finishing.
        if (cancelled || activity.isFinishing()) {
            return;
        }


        Bitmap bitmap = BitmapFactory.decodeFile(ColorFileCache.thumbnailFile(paintId).getAbsolutePath());
        bitmapHolder = new BitmapHolder(bitmap);

        // The extra retain keeps the bitmap alive for the cache entry beyond this object's own
        // release in cancel.
        bitmapHolder.retain();

        TransitionCache.put("enter_trans_bitmap_" + paintId, bitmapHolder);

        BuglyLogger.addEvent("processAfterAnim : imTemp setImageBitmap " + bitmap + " begin.....");

        // aspect mode 2 is the 9:16 layout
        if (aspectMode == 2) {
            ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) drawViews.tempImage.getLayoutParams();
            layoutParams.dimensionRatio = "9:16";
            drawViews.tempImage.setLayoutParams(layoutParams);
        } else {
            // Other modes stretch the thumbnail to the view bounds instead of fixing the ratio.
            drawViews.tempImage.setScaleType(ImageView.ScaleType.FIT_XY);
        }

        drawViews.tempImage.setImageBitmap(bitmap);

        BuglyLogger.addEvent("processAfterAnim : imTemp setImageBitmap " + bitmap + " ok!");
        drawViews.tempImage.setVisibility(View.VISIBLE);
        // Posting lets the temporary image appear before the fill image is hidden, so the swap
        // shows no gap.
        handler.post(() -> finishReplay(onReady));
    }

    private void finishReplay(Runnable onReady) {
        if (cancelled || activity.isFinishing()) {
            return;
        }

        // The fill image is hidden before onReady runs, so the caller starts with only the
        // thumbnail visible.
        drawViews.fillColorImage.setVisibility(View.GONE);

        onReady.run();
    }
}
