/*
 * Shows one bitmap in a view that can be panned and zoomed. GestureDetector and
 * ScaleGestureDetector turn touches into changes of a scale and a view translation, which
 * fitToBounds clamps after each change. An image comes through setImage, either at once or decoded
 * on a background thread. checkReady sets the first scale and centring once both the bitmap and a
 * non-zero view size exist. onDraw builds a source-to-view matrix and an overlay matrix from
 * scale, translation and the region mapping, then calls the subclass hooks around drawing the
 * bitmap. Animated zooms run through GestureBuilder on a ValueAnimator that touches can cancel.
 */
package com.minovex.color.fill.view.gestures;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.Rect;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

import com.minovex.color.fill.view.gestures.decoder.BitmapDecoder;
import com.minovex.color.fill.view.gestures.decoder.RegionDecoder;

import java.io.File;

/**
 * Pan and zoom view for one image. Source coordinates are the image's pixels; the region
 * mapping set by computeRegionMapping relates them to the bitmap that subclasses draw in
 * drawOverlay (displayMatrix maps that bitmap to the view). Subclasses draw the overlay under the
 * image and the numbers over it.
 */
public class GestureController extends View {

    public static final int SCALE_TYPE_CENTER_INSIDE = 1;
    /**
     * With this type, computeMinScale keeps a positive minScale given through setMinScale. Any
     * other type, or a minScale of 0 or less, uses getDefaultMinScale.
     */
    public static final int SCALE_TYPE_CUSTOM = 3;

    public interface DecoderFactory<T> {
        /**
         * Called on the loader thread once per path load, so each load gets its own decoder; a
         * thrown exception becomes the error passed to onError.
         */
        T make() throws Exception;
    }

    /**
     * Callbacks of an animation started through GestureBuilder.
     */
    public interface AnimationListener {
        default void onComplete() {
        }

        default void onInterruptedByUser() {
        }

        /**
         * Sent by GestureBuilder.start to the listener of the animation it replaces; that listener
         * then gets no onInterruptedByUser or onComplete.
         */
        default void onInterruptedByNewAnim() {
        }
    }

    public static class ImageEventListener {
        public void onReady() {
        }

        public void onError(Exception e) {
        }

        /**
         * A tap at a point of the overlay bitmap, region = {x, y}.
         */
        public void onPointTouched(RegionDecoder decoder, int[] region) {
        }
    }

    public static class OnStateChangedListener {
        public void onStateChanged(float newScale, int origin) {
        }

        /**
         * notifyState calls both overloads on every pan, pinch and animation frame, always with
         * origin 0.
         */
        public void onStateChanged(float newScale, PointF newCenter, int origin) {
        }
    }

    /**
     * Maps overlay-bitmap pixels to view pixels; buildDisplayMatrix rebuilds it on every draw and
     * every point mapping.
     */
    protected Matrix displayMatrix;

    /**
     * Source-to-view matrix: a source point s lands at s * scale + vTranslate. It is reused, and
     * the bitmap itself is drawn with it.
     */
    private final Matrix matrix = new Matrix();
    private final Paint bitmapPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private Bitmap bitmap;
    private int sWidth;
    private int sHeight;
    /**
     * View pixels per source pixel. It is 0 until checkReady runs, and reset sets it back to 0.
     */
    private float scale;
    /**
     * View position of the source pixel (0, 0).
     */
    private final PointF vTranslate = new PointF();
    private float minScale;
    private float maxScale = 2f;
    private int minimumScaleType = SCALE_TYPE_CENTER_INSIDE;
    private int panLimit;
    private boolean doubleTapEnabled = true;
    private boolean ready;
    private boolean touchOptimizeModeOn;
    private float[] touchPoint;
    private float[] regionDst;
    private float[] regionSrc;
    private int[] regionDimen;
    private DecoderFactory<? extends BitmapDecoder> bitmapDecoderFactory;
    private DecoderFactory<? extends RegionDecoder> regionDecoderFactory;
    private RegionDecoder regionDecoder;
    /**
     * Carries a region decoder created inside decode back to the same loader thread. The thread
     * then removes it so the slot does not keep it.
     */
    private final ThreadLocal<RegionDecoder> decodedRegion = new ThreadLocal<>();
    private ImageEventListener imageEventListener;
    private OnStateChangedListener stateChangedListener;
    private ValueAnimator animator;
    private AnimationListener animationListener;
    private boolean animInterruptible = true;
    /**
     * reset raises this; a background load whose captured token no longer matches has its result
     * dropped.
     */
    private int loadToken;
    private final GestureDetector gestureDetector;
    private final ScaleGestureDetector scaleDetector;

    public GestureController(Context context) {
        this(context, null);
    }

    public GestureController(Context context, AttributeSet attrs) {
        super(context, attrs);
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
                if (!ready) {
                    return false;
                }
                // onScroll distances are the previous position minus the current one, so
                // subtracting them moves the image with the finger.
                vTranslate.x -= dx;
                vTranslate.y -= dy;
                fitToBounds();
                notifyState();
                invalidate();
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                if (!ready || !doubleTapEnabled) {
                    return false;
                }
                // Zooms in to maxScale unless the scale is already within 90% of it, otherwise
                // back to minScale. For example, with maxScale 2 the threshold is 1.8, so a tap at
                // scale 1.9 zooms out, centred on the tapped source point.
                float target = scale < maxScale * 0.9f ? maxScale : minScale;
                animateScaleAndCenter(target, viewToSource(e.getX(), e.getY())).start();
                return true;
            }
        });
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                if (!ready) {
                    return false;
                }
                float newScale = Math.max(minScale, Math.min(maxScale, scale * detector.getScaleFactor()));
                float fx = detector.getFocusX();
                float fy = detector.getFocusY();
                // Keeps the source point under the pinch focus fixed. For example, focus 500,
                // translate 100 and scale 1 to 2 gives 500 - 400 * 2 = -300. Both lines need the
                // old scale, so scale is updated only afterwards.
                vTranslate.x = fx - (fx - vTranslate.x) * newScale / scale;
                vTranslate.y = fy - (fy - vTranslate.y) * newScale / scale;
                scale = newScale;
                fitToBounds();
                notifyState();
                invalidate();
                return true;
            }
        });
    }

    public void setBitmapDecoderFactory(DecoderFactory<? extends BitmapDecoder> factory) {
        bitmapDecoderFactory = factory;
    }

    public void setRegionDecoderFactory(DecoderFactory<? extends RegionDecoder> factory) {
        regionDecoderFactory = factory;
    }

    public void setOnImageEventListener(ImageEventListener listener) {
        imageEventListener = listener;
    }

    public void setOnStateChangedListener(OnStateChangedListener listener) {
        stateChangedListener = listener;
    }

    /**
     * A bitmap is shown at once; a path is decoded on a worker thread (by the bitmap decoder
     * factory, else the region decoder, else BitmapFactory) and shown on the UI thread. Null
     * clears the image.
     */
    public void setImage(BitmapLoader loader) {
        // Runs first so any load still pending from an earlier call sees a changed token and is
        // discarded.
        reset();
        if (loader == null) {
            invalidate();
            return;
        }
        if (loader.bitmap != null) {
            onImageDecoded(loader.bitmap, loader.cached);
            return;
        }
        // Captured now so the posted callback can tell whether another setImage or release
        // happened meanwhile.
        final int token = loadToken;
        final String path = loader.path;
        new Thread(() -> {
            Bitmap decoded = null;
            Exception error = null;
            try {
                decoded = decode(path);
            } catch (Exception e) {
                error = e;
            }
            final Bitmap result = decoded;
            // Non-null only when decode went through the region decoder factory, even if decoding
            // failed after the decoder was made.
            final RegionDecoder madeDecoder = decodedRegion.get();
            decodedRegion.remove();
            // It is the thrown exception if there was one, a new exception naming the path if
            // decode returned null, and null on success.
            final Exception failure = error != null || decoded != null ? error : new Exception("decode failed " + path);
            post(() -> {
                if (token != loadToken) {
                    // The stale decoder is owned by nobody else, so it is recycled here.
                    if (madeDecoder != null) {
                        madeDecoder.recycle();
                    }
                    return;
                }
                if (madeDecoder != null) {
                    // From here the view owns the decoder and recycles it in reset or trimMemory;
                    // clickAt passes it to onPointTouched.
                    regionDecoder = madeDecoder;
                }
                if (result != null) {
                    onImageDecoded(result, false);
                } else if (imageEventListener != null) {
                    imageEventListener.onError(failure);
                }
            });
        }, "GestureLoader").start();
    }

    private Bitmap decode(String path) throws Exception {
        Uri uri = Uri.fromFile(new File(path));
        if (bitmapDecoderFactory != null) {
            return bitmapDecoderFactory.make().decode(getContext(), uri);
        }
        if (regionDecoderFactory != null) {
            RegionDecoder decoder = regionDecoderFactory.make();
            Point size = decoder.initialize(getContext(), uri);
            // Stored for the loader thread to pick up, since only the bitmap is returned; the full
            // rectangle reported by initialize is decoded.
            decodedRegion.set(decoder);
            return decoder.decodeRegion(new Rect(0, 0, size.x, size.y), 1);
        }
        // BitmapFactory.decodeFile returns null for an unreadable file, which setImage turns into
        // an error.
        return BitmapFactory.decodeFile(path);
    }

    private void onImageDecoded(Bitmap decoded, boolean cached) {
        bitmap = decoded;
        sWidth = decoded.getWidth();
        sHeight = decoded.getHeight();
        // It may not become ready yet if the view has no size; onSizeChanged and onDraw call
        // checkReady again later.
        checkReady();
        invalidate();
    }

    private void checkReady() {
        // It runs once per image, because reset clears ready.
        if (ready || bitmap == null || getWidth() == 0 || getHeight() == 0) {
            return;
        }
        minScale = computeMinScale();
        scale = minScale;
        // Centres the image. For example, view 1080x1920 and image 1024x1024 give scale 1080/1024,
        // an image 1080 tall, and y (1920 - 1080) / 2 = 420.
        vTranslate.set((getWidth() - sWidth * scale) / 2f, (getHeight() - sHeight * scale) / 2f);
        ready = true;
        onReady();
    }

    protected void onReady() {
        if (imageEventListener != null) {
            imageEventListener.onReady();
        }
    }

    private void reset() {
        loadToken++;
        if (animator != null) {
            // Cancelling ends the animator, so its listener gets onInterruptedByUser.
            animator.cancel();
        }
        bitmap = null;
        ready = false;
        scale = 0;
        if (regionDecoder != null) {
            regionDecoder.recycle();
            regionDecoder = null;
        }
    }

    public void release() {
        reset();
        // The subclass hook runs after the bitmap and decoder are dropped.
        onRecycle();
    }

    public void onRecycle() {
    }

    public boolean isImageLoaded() {
        return bitmap != null;
    }

    public boolean isReady() {
        return ready;
    }

    public Bitmap getDisplayBitmap() {
        return bitmap;
    }

    public void trimMemory() {
        // The decoder is dropped only while no image is ready; a ready image keeps it.
        if (regionDecoder != null && !ready) {
            regionDecoder.recycle();
            regionDecoder = null;
        }
    }

    public void refresh() {
        invalidate();
    }

    public void setTouchPoint(float[] point) {
        touchPoint = point;
    }

    public boolean isTouchOptimizeModeOn() {
        return touchOptimizeModeOn;
    }

    public void setTouchOptimizeModeOn(boolean on) {
        touchOptimizeModeOn = on;
    }

    public void setPanLimit(int panLimit) {
        this.panLimit = panLimit;
    }

    public void setDoubleTapEnabled(boolean enabled) {
        doubleTapEnabled = enabled;
    }

    public void setMinimumScaleType(int type) {
        minimumScaleType = type;
    }

    public float getScale() {
        return scale;
    }

    public float getMinScale() {
        return minScale;
    }

    public void setMinScale(float minScale) {
        this.minScale = minScale;
    }

    /**
     * The scale at which the whole image fits the view.
     */
    public float getDefaultMinScale() {
        int w = getWidth() - getPaddingLeft() - getPaddingRight();
        int h = getHeight() - getPaddingTop() - getPaddingBottom();
        // Returns 1 before an image or a layout exists. For example, a 1080x1920 view and a
        // 2048x2048 image give min(0.527, 0.9375) = 0.527.
        if (sWidth == 0 || sHeight == 0 || w <= 0 || h <= 0) {
            return 1f;
        }
        return Math.min(w / (float) sWidth, h / (float) sHeight);
    }

    private float computeMinScale() {
        if (minimumScaleType == SCALE_TYPE_CUSTOM && minScale > 0) {
            return minScale;
        }
        return getDefaultMinScale();
    }

    public float getMaxScale() {
        return maxScale;
    }

    public void setMaxScale(float maxScale) {
        this.maxScale = maxScale;
    }

    /**
     * Applies changed scale limits to the current view.
     */
    public void refreshScale() {
        if (!ready) {
            return;
        }
        // The inner max keeps the range valid when maxScale is set below minScale. For example,
        // min 1.5 and max 1 make the scale 1.5.
        scale = Math.max(minScale, Math.min(Math.max(minScale, maxScale), scale));
        fitToBounds();
        invalidate();
    }

    /**
     * Source center of the view.
     */
    public PointF getCenter() {
        // Null while the scale is still 0.
        return viewToSource(getWidth() / 2f, getHeight() / 2f);
    }

    /**
     * dst: overlay-bitmap pixels per source pixel, used for drawing and touches; src: the same
     * ratio as the source to region factor; dimen: the canvas size.
     */
    public void computeRegionMapping(float[] dst, float[] src, int[] dimen) {
        // The arrays are kept by reference, so later changes by the caller affect drawing and
        // point mapping.
        regionDst = dst;
        regionSrc = src;
        regionDimen = dimen;
    }

    public boolean hasBaseParams() {
        return regionDst != null && regionSrc != null;
    }

    public float[] getSource2regionFactor() {
        return regionSrc;
    }

    /**
     * Maps an overlay-bitmap point to view coordinates in place.
     */
    public void mapSourceToView(float[] point) {
        // Before the view is ready there is no matrix, and the point is left unchanged.
        Matrix m = buildDisplayMatrix();
        if (m != null) {
            m.mapPoints(point, 0, point, 0, 1);
        }
    }

    /**
     * Maps a view point to overlay-bitmap coordinates in place.
     */
    public void convertToImagePoint(float[] point) {
        Matrix m = buildDisplayMatrix();
        Matrix inverse = new Matrix();
        // The point stays unchanged when there is no matrix or it cannot be inverted.
        if (m != null && m.invert(inverse)) {
            inverse.mapPoints(point, 0, point, 0, 1);
        }
    }

    /**
     * A tap at an overlay-bitmap point; reported to the image event listener.
     */
    public void clickAt(int x, int y) {
        // Taps before the view is ready are ignored.
        if (imageEventListener != null && ready) {
            imageEventListener.onPointTouched(regionDecoder, new int[]{x, y});
        }
    }

    private PointF viewToSource(float vx, float vy) {
        if (scale == 0) {
            return null;
        }
        return new PointF((vx - vTranslate.x) / scale, (vy - vTranslate.y) / scale);
    }

    private Matrix buildDisplayMatrix() {
        if (!ready) {
            return null;
        }
        matrix.reset();
        matrix.postScale(scale, scale);
        matrix.postTranslate(vTranslate.x, vTranslate.y);
        // A copy, so matrix keeps mapping source pixels for the bitmap while m gets the overlay
        // scaling.
        Matrix m = new Matrix(matrix);
        if (regionDst != null) {
            // Applied first, so an overlay point is turned into source pixels before scale and
            // translation. For example, with regionDst 0.5, overlay x 100 is source x 200, drawn
            // at 200 * scale + vTranslate.x.
            m.preScale(1f / regionDst[0], 1f / regionDst[1]);
        }
        displayMatrix = m;
        return m;
    }

    /**
     * Keeps the image on screen: centred when smaller than the view, else its edges may not come
     * inside the view.
     */
    private void fitToBounds() {
        float w = sWidth * scale;
        float h = sHeight * scale;
        // For example, a view 1080 wide and an image 2000 wide on screen keep x between -920 and
        // 0, so no gap shows at either edge.
        vTranslate.x = w <= getWidth() ? (getWidth() - w) / 2f : Math.min(0, Math.max(getWidth() - w, vTranslate.x));
        vTranslate.y = h <= getHeight() ? (getHeight() - h) / 2f : Math.min(0, Math.max(getHeight() - h, vTranslate.y));
    }

    private void notifyState() {
        if (stateChangedListener != null) {
            stateChangedListener.onStateChanged(scale, 0);
            stateChangedListener.onStateChanged(scale, getCenter(), 0);
        }
    }

    public GestureBuilder animateScaleAndCenter(float targetScale, PointF sCenter) {
        if (!ready) {
            // Null before the view is ready, so callers must check; onDoubleTap checks ready
            // first.
            return null;
        }
        return new GestureBuilder(targetScale, sCenter);
    }

    public final class GestureBuilder {
        private final float targetScale;
        private final PointF targetCenter;
        private long duration = 500;
        private boolean interruptible = true;
        private AnimationListener listener;

        GestureBuilder(float targetScale, PointF targetCenter) {
            // The target is clamped to the scale limits, and a null centre keeps the current one.
            this.targetScale = Math.max(minScale, Math.min(maxScale, targetScale));
            this.targetCenter = targetCenter != null ? targetCenter : getCenter();
        }

        public GestureBuilder withDuration(long duration) {
            this.duration = duration;
            return this;
        }

        public GestureBuilder withInterruptible(boolean interruptible) {
            this.interruptible = interruptible;
            return this;
        }

        public GestureBuilder withListener(AnimationListener listener) {
            this.listener = listener;
            return this;
        }

        public void start() {
            if (animator != null) {
                // The old listener is unhooked before cancel so the old animator's end callback
                // does not also report onInterruptedByUser.
                AnimationListener old = animationListener;
                animationListener = null;
                animator.cancel();
                if (old != null) {
                    old.onInterruptedByNewAnim();
                }
            }
            final float fromScale = scale;
            // The animation starts from the state shown now, even mid-gesture.
            final PointF fromCenter = getCenter();
            final AnimationListener l = listener;
            animationListener = l;
            animInterruptible = interruptible;
            ValueAnimator a = ValueAnimator.ofFloat(0f, 1f);
            a.setDuration(duration);
            a.addUpdateListener(animation -> {
                float t = (float) animation.getAnimatedValue();
                // t follows the animator's interpolator from 0 to 1.
                scale = fromScale + (targetScale - fromScale) * t;
                float cx = fromCenter.x + (targetCenter.x - fromCenter.x) * t;
                float cy = fromCenter.y + (targetCenter.y - fromCenter.y) * t;
                // Places source point (cx, cy) at the view centre: cx * scale + tx = width / 2.
                vTranslate.set(getWidth() / 2f - cx * scale, getHeight() / 2f - cy * scale);
                // Near the image edges this clamp can stop short of the requested centre.
                fitToBounds();
                notifyState();
                invalidate();
            });
            a.addListener(new AnimatorListenerAdapter() {
                private boolean cancelled;

                @Override
                public void onAnimationCancel(Animator animation) {
                    cancelled = true;
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    // Only the current animator is cleared, so an animator ending late does not
                    // null a newer one.
                    if (animator == animation) {
                        animator = null;
                    }
                    // A listener is told only while still registered, so a replaced or
                    // already-reported animation stays silent.
                    if (animationListener == l && l != null) {
                        animationListener = null;
                        if (cancelled) {
                            l.onInterruptedByUser();
                        } else {
                            l.onComplete();
                        }
                    }
                }
            });
            animator = a;
            a.start();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (animator != null) {
            // A non-interruptible animation swallows every touch until it ends.
            if (!animInterruptible) {
                return true;
            }
            animator.cancel();
        }
        // Both detectors see every event; the scale detector goes first.
        scaleDetector.onTouchEvent(event);
        gestureDetector.onTouchEvent(event);
        // Returning true keeps the view receiving the rest of the gesture.
        return true;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // On a resize a ready image is re-clamped but not rescaled; otherwise the new size may be
        // what readiness was waiting for.
        if (ready) {
            fitToBounds();
        } else {
            checkReady();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Drawing a recycled bitmap throws, so nothing is drawn then.
        if (bitmap == null || bitmap.isRecycled()) {
            return;
        }
        checkReady();
        Matrix display = buildDisplayMatrix();
        if (display == null) {
            return;
        }
        // The overlay is drawn first with the overlay matrix, then the bitmap with the source
        // matrix, then the numbers on top.
        drawOverlay(canvas, display, bitmapPaint, false, 1f, 1f);
        canvas.drawBitmap(bitmap, matrix, bitmapPaint);
        drawNumbers(canvas, display, bitmapPaint, false, 1f, 1f);
    }

    /**
     * Drawn under the image, with displayMatrix.
     */
    protected void drawOverlay(Canvas canvas, Matrix matrix, Paint paint, boolean crossFading, float crossAlpha, float progress) {
    }

    /**
     * Drawn over the image, with displayMatrix.
     */
    protected void drawNumbers(Canvas canvas, Matrix matrix, Paint paint, boolean crossFading, float crossAlpha, float progress) {
    }
}
