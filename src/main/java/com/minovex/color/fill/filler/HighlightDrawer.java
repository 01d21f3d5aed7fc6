/*
 * Fills a touched color region into an offscreen bitmap and plays a short expanding highlight that
 * reveals it. setup must run first: it sizes shaderBitmap to the picture and binds it to
 * highlightPaint through a BitmapShader. fillWithHighlight asks the filler to paint the region
 * into that bitmap and posts an animator to the view. It then waits 100 ms while each animation
 * frame grows a rounded rectangle around the touch point and fires the filler's step callback.
 * draw paints every active rectangle through the shader, and the highlights list is the state
 * shared between the animation and drawing.
 */
package com.minovex.color.fill.filler;

import android.animation.ValueAnimator;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.os.Build;

import com.minovex.color.fill.FillColorImageView;
import com.minovex.color.fill.data.Bounds;
import com.minovex.color.fill.data.model.ColorRecord;

import java.util.LinkedList;
import java.util.List;

public class HighlightDrawer  {
    private int width;
    private int height;
    /**
     * Offscreen target that fillForColorDirect paints the touched region into; highlightPaint
     * samples it, so setup must create it before fillWithHighlight or draw runs.
     */
    private Bitmap shaderBitmap;
    private final Paint highlightPaint;
    /**
     * Covers any part of a highlight that lies outside the picture bounds with the background
     * color given to the constructor.
     */
    private final Paint fillPaint;
    /**
     * Rectangles currently animating; startHighlight clears the list before adding, so it holds at
     * most the latest one.
     */
    private final List<HighlightRect> highlights;
    private final RectF rect = new RectF();
    private FillColorFillerN filler;
    private final FillColorImageView view;

    /**
     * True only on API level 28 exactly, not on later releases.
     */
    public static boolean isAndroidPie() {
        return Build.VERSION.SDK_INT == Build.VERSION_CODES.P;
    }

    public HighlightDrawer(FillColorImageView imageView, int bgColor) {
        view = imageView;
        highlights = new LinkedList<>();
        highlightPaint = new Paint();
        fillPaint = new Paint();
        fillPaint.setColor(bgColor);
    }

    /**
     * Creates the shader bitmap with the size of the given bitmap.
     *
     * @param filler filler
     * @param mBitmap bitmap whose size is used
     */
    void setup(FillColorFillerN filler, Bitmap mBitmap) {
        this.filler = filler;

        width = mBitmap.getWidth();
        height = mBitmap.getHeight();
        shaderBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        shaderBitmap.setHasAlpha(true);
        // CLAMP repeats the edge pixels beyond the bitmap, which is why draw covers everything
        // outside 0..width and 0..height with fillPaint.
        BitmapShader shader = new BitmapShader(shaderBitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        highlightPaint.setShader(shader);
    }

    public void draw(Canvas canvas, Matrix matrix, Paint paint, boolean colored, float offsetX, float offsetY) {
        // Locking the list keeps fillWithHighlight from removing a rectangle during this
        // iteration.
        synchronized (highlights) {
            for (HighlightRect rect : highlights) {
                canvas.save();
                canvas.setMatrix(matrix);
                {

                    this.rect.set(rect.left, rect.top, rect.right, rect.bottom);
                    // The rounded rectangle shows only the shader bitmap's pixels beneath it, so
                    // the filled region appears to grow outward from the touch point.
                    canvas.drawRoundRect(this.rect, rect.cornerRadius, rect.cornerRadius, highlightPaint);

                    // fill the left part
                    if (rect.left < 0) {
                        // Strip runs from min(top, 0) to max(bottom, height); e.g. left -20, top
                        // 10, bottom 50 and height 100 draws (-20, 0, 0, 100). Its corners overlap
                        // the top and bottom strips and are painted twice with the same paint.
                        canvas.drawRect(
                                rect.left,
                                rect.top < 0 ? rect.top : 0,
                                0,
                                rect.bottom > height ? rect.bottom : height,
                                fillPaint
                        );
                    }

                    // fill the right part
                    if (rect.right > width) {
                        canvas.drawRect(
                                width,
                                rect.top < 0 ? rect.top : 0,
                                rect.right,
                                rect.bottom > height ? rect.bottom : height,
                                fillPaint);
                    }

                    // fill top part
                    if (rect.top < 0) {
                        canvas.drawRect(
                                rect.left < 0 ?  rect.left : 0,
                                rect.top,
                                rect.right > width? rect.right : width,
                                0,
                                fillPaint
                        );
                    }

                    // Bottom strip, mirroring the top one below the picture's height.
                    if (rect.bottom > height) {
                        canvas.drawRect(
                                rect.left < 0 ? rect.left : 0,
                                height,
                                rect.right > width ? rect.right : width,
                                rect.bottom,
                                fillPaint
                        );
                    }
                }
                canvas.restore();
            }
        }
    }


    /**
     * Fills the touched region and plays an expanding highlight.
     *
     * @param ct touched record
     */
    boolean fillWithHighlight(ColorRecord ct) {
        int touchedColor = ct.colorId;
        int touchedRegionId = ct.regionCount;
        int cx = ct.ids[0];
        int cy = ct.ids[1];
        // A null state or one with colorId already set makes the call return false without filling
        // anything.
        Bounds fillState = filler.getFillState(touchedColor);
        if (fillState == null) {
            return false;
        } else if (fillState.colorId != null) {
            return false;
        } else {
            int w = fillState.getWidth();
            int h = fillState.getHeight();
            // fill step by step
            int radius = (int) Math.sqrt(w * w + h * h);
            HighlightAnimator animator = new HighlightAnimator(
                    touchedColor,
                    touchedRegionId,
                    0,
                    radius,
                    cx,
                    cy
            );
            // The region goes into shaderBitmap before the animation starts, so the very first
            // frame already reveals it.
            if (!filler.fillForColorDirect(touchedRegionId, touchedColor, shaderBitmap)) {
                return false;
            }
            // The 100 ms sleep matches the animation duration, so the highlight plays before the
            // region is committed below. If the view has no parent nothing is posted, and the fill
            // still goes ahead.
            postDelayedRun(() -> startHighlight(animator, 100), 0);
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                e.printStackTrace();
                return false;
            }
            // cx and cy were already copied out of ids above, before ids is cleared and the record
            // is passed to fillRegion.
            ct.ids = null;
            boolean res = filler.fillRegion(ct);
            synchronized (highlights) {
                // Removing the rectangle ends the highlight; refresh then fires the step callback
                // once more.
                highlights.remove(animator.rect);
            }
            refresh();
            return res;
        }
    }

    private void refresh() {
        // Fires the step callback with all-zero arguments; it is called after each animation frame
        // and after the highlight is removed.
        if (filler.stepCallback != null) {
            filler.stepCallback.callback(0, 0, 0, 0);
        }
    }

    private void postDelayedRun(Runnable runnable, long delay) {
        // A detached view has no parent, and in that case the runnable is dropped instead of
        // queued.
        if (view.getParent() != null) {
            view.postDelayed(runnable, delay);
        }
    }


    /**
     * Integer animator from radius to maxRadius whose rect starts as a zero-size box at (x, y) and
     * is resized by updateHighlight on each frame.
     */
    private static class HighlightAnimator extends ValueAnimator {
        public int id;
        public int radius;
        public int maxRadius;
        public int x;
        public int y;
        public HighlightRect rect;

        public HighlightAnimator(int id, int regionId, int radius, int maxRadius, int x, int y) {
            setIntValues(radius, maxRadius);
            this.id = id;
            this.radius = radius;
            this.maxRadius = maxRadius;
            this.x = x;
            this.y = y;
            rect = new HighlightRect();
            rect.left = x;
            rect.right = x;
            rect.top = y;
            rect.bottom = y;
            rect.centerX = x;
            rect.centerY = y;
            rect.regionId = regionId;
        }
    }

    private void startHighlight(HighlightAnimator animator, long duration) {
        highlights.clear();
        highlights.add(animator.rect);
        animator.addUpdateListener(animation -> updateHighlight(animator, animation));
        animator.setDuration(duration);
        animator.start();
    }

    private void updateHighlight(HighlightAnimator highlight, ValueAnimator animation) {
        highlight.radius = (Integer) animation.getAnimatedValue();
        // A corner radius of half the side turns the square into a circle; e.g. x 50, y 80 and
        // radius 10 give left 40, right 60, top 70, bottom 90.
        highlight.rect.cornerRadius = highlight.radius;
        highlight.rect.left = highlight.x - highlight.radius;
        highlight.rect.right = highlight.x + highlight.radius;
        highlight.rect.top = highlight.y - highlight.radius;
        highlight.rect.bottom = highlight.y + highlight.radius;

        refresh();
    }

    public static class HighlightRect {
        public int left;
        public int right;
        public int top;
        public int bottom;
        public int centerX;
        public int centerY;
        public int cornerRadius;
        public int regionId;
    }
}
