/*
 * Drawable that paints a numbered tile sized from the canvas it draws on, not from its bounds.
 * When not animating it fills a rounded square. When animating it draws a half-transparent square
 * with an opaque outline and, for positive progress, a clipped wave that a per-instance animator
 * shifts and redraws through invalidateSelf. Nothing is drawn until setNumber supplies text. The
 * setters store state without invalidating.
 */
package com.minovex.color.fill.view;

import android.animation.ValueAnimator;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.graphics.PixelFormat;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.animation.LinearInterpolator;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.HashSet;
import java.util.Set;

public class NumberProgressDrawable extends Drawable {

    /**
     * Animators currently started by any instance, so cancelAnimation can stop them all.
     */
    private static final Set<ValueAnimator> animators = new HashSet<>();

    /**
     * Each instance owns its animator; its listener updates and invalidates this instance.
     */
    private ValueAnimator animator;

    /**
     * Plain settings holder; the constructor copies it into final fields and keeps the Path by
     * reference.
     */
    public static class Config {
        public int textSize;
        public int margin;
        public int padding;
        public int borderWidth;
        public int width;
        public Path path;
        public int strokeWidth;
        public boolean animated;
        public int height;
        public int circleSize;
    }

    private final Paint paint;
    private final int textSize;
    private final Path path;
    private final int borderWidth;
    private final int margin;
    private final int padding;
    private final int strokeWidth;
    private final int width;
    private final int height;
    private final int circleSize;
    private String text;
    private float textWidth;
    private float textHeight;
    private int color;
    private int textColor;
    private boolean showText;
    private boolean showPath;
    private boolean animating;
    private float pathProgress;
    private PathMeasure pathMeasure;
    private Path progressPath = new Path();

    private int alpha = 0xFF;
    private ColorFilter colorFilter;
    private final boolean animated;
    private int canvasWidth;
    private int canvasHeight;
    private int waveLength;
    private int waveAmplitude;
    private Path wavePath;
    /**
     * Places the wave line rectSize * progress below the top of the square, and the area under
     * that line is filled.
     */
    private float progress;
    private float waveOffset;
    private int rectSize;
    private String label;
    private Path roundRectPath = new Path();

    private Path scratchPath = new Path();

    private final int centerY;
    private final int centerX;

    /**
     * Each instance keeps its cancelled animator in its field, but because it is gone from the
     * set, the next startAnimation builds a fresh one.
     */
    public static void cancelAnimation() {
        for (ValueAnimator a : animators) {
            a.cancel();
        }
        animators.clear();
    }

    public NumberProgressDrawable(Config config) {

        paint = new Paint();
        textSize = config.textSize;
        margin = config.margin;
        padding = config.padding;
        borderWidth = config.borderWidth;
        width = config.width;
        path = config.path;
        strokeWidth = config.strokeWidth;
        centerX = margin + width / 2;
        animated = config.animated;
        circleSize = config.circleSize;
        height = config.height;
        centerY = margin + height / 2;

        pathMeasure = new PathMeasure(path, false);
    }

    public void setNumber(int number, int color) {
        this.text = String.valueOf(number);
        this.color = color;

        resetPaint();
        paint.setTextSize(textSize);

        textWidth = paint.measureText(text);
        // ascent is negative, so this is usually negative. For example, ascent -28 and descent 7
        // give -21, and draw then puts the baseline at cy + 10.5.
        textHeight = (paint.descent() + paint.ascent());

        textColor = contrastColor(color);
    }

    /**
     * Turning animation off cancels this instance's animator.
     */
    public void setAnimating(boolean animating) {
        this.animating = animating;

        if (!animating) {
            if (animator != null) {
                animator.cancel();
                animators.remove(animator);
                animator = null;
            }
        } else {
            startAnimation();
        }
    }

    /**
     * Starts the wave animator whatever the animating flag is; draw shows the wave only while
     * animating is true.
     */
    public void setProgress(float progress) {
        this.progress = progress;
        startAnimation();
    }

    public void setShowText(boolean showText) {
        this.showText = showText;
    }

    public void setShowPath(boolean showPath) {
        this.showPath = showPath;
    }

    public void setPathProgress(float pathProgress) {
        this.pathProgress = pathProgress;
    }

    /**
     * reset clears colour, style, stroke and text size, so each drawing block calls this first; it
     * then reapplies the stored alpha and colour filter.
     */
    private void resetPaint() {
        paint.reset();
        paint.setAntiAlias(true);
        paint.setDither(true);
        paint.setAlpha(alpha);
        paint.setColorFilter(colorFilter);
    }

    @Override
    public void draw(@NonNull Canvas canvas) {
        if (text == null) {
            return;
        }

        int w = canvas.getWidth();
        int h = canvas.getHeight();
        int cx = w / 2;
        int cy = h / 2;

        resetPaint();

        canvasWidth = w;
        canvasHeight = h;
        // This is compared against the old waveLength before the value is overwritten below; the
        // order is needed for any change to be seen.
        if (animator != null && waveLength != w - w / 5) {
            animator.setIntValues(0, w - w / 5);
        }
        // For w = h = 100: waveLength and rectSize are 80 and the amplitude is 12. The square is
        // shifted by 10 and spans 10 to 90, with corner radius 25 and a 4 px outline.
        waveLength = w - w / 5;
        waveAmplitude = h / 8;
        rectSize = waveLength;



        if (animating) {
            resetPaint();
            paint.setColor(color);
            paint.setStyle(Paint.Style.FILL);
            // Set after setColor, which would otherwise apply the colour's own alpha; this also
            // overrides the alpha from setAlpha.
            paint.setAlpha(127);
            roundRectPath.reset();
            canvas.save();
            canvas.translate(w / 10, w / 10);
            roundRectPath.addRoundRect(new RectF(0, 0, waveLength, waveLength),
                    w / 4, w / 4, Path.Direction.CW);
            canvas.drawPath(roundRectPath, paint);

            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(w / 22);
            paint.setAlpha(255);

            canvas.drawPath(roundRectPath, paint);

            if (progress > 0) {
                // Keeps the wave inside the rounded square; the save above lets restore undo both
                // the clip and the translation.
                canvas.clipPath(roundRectPath);
                buildWavePath();
                paint.setStyle(Paint.Style.FILL);
                canvas.drawPath(wavePath, paint);
            } else {
                paint.setStyle(Paint.Style.FILL);
                paint.setStrokeWidth(w / 22);
                paint.setAlpha(255);
                canvas.drawPath(roundRectPath, paint);
            }
            canvas.restore();
        } else {
            paint.setColor(color);
            // Both axes use w, so the tile stays square on a non-square canvas; for w = 100 it
            // spans 12 to 88.
            RectF r = new RectF(w / 8, w / 8, w - w / 8, w - w / 8);
            paint.setStyle(Paint.Style.FILL);
            canvas.drawRoundRect(r, w / 3.5f, w / 3.5f, paint);
        }

        if (showText) {
            float x = cx - textWidth / 2.0f;
            float y = cy - textHeight / 2.0f;
            resetPaint();
            paint.setTextSize(textSize);
            paint.setColor(textColor);
            canvas.drawText(text, x - 1, y, paint);
        }

        if (showPath) {
            progressPath.reset();
            // Copies the first pathProgress share of the path's length into progressPath, starting
            // with a moveTo.
            pathMeasure.getSegment(0, (pathMeasure.getLength()) * pathProgress, progressPath, true);

            resetPaint();
            paint.setColor(textColor);
            paint.setStrokeWidth(strokeWidth);
            paint.setStyle(Paint.Style.STROKE);
            canvas.drawPath(progressPath, paint);
        }
    }

    @Override
    public void setAlpha(int alpha) {
        this.alpha = alpha;
    }

    @Override
    public void setColorFilter(@Nullable ColorFilter colorFilter) {
        this.colorFilter = colorFilter;

    }

    @Override
    public int getOpacity() {
        return PixelFormat.UNKNOWN;
    }

    /**
     * For yellow (255, 255, 0) the weighted sum is 229, which is above 160, so the text is dark;
     * pure green gives 153, so the text is white.
     */
    public static int contrastColor(int color) {
        //counting the perceptive luminance - human eye favors green color
        if ((int)(0.3 * Color.red(color) + 0.6 * Color.green(color) + 0.1 * Color.blue(color)) > 160) {
            // bright colors - black font
            return Color.parseColor("#232323");
        } else {
            // dark colors - white font
            return Color.WHITE;
        }
    }

    private static boolean isLight(int color) {
        return (int)(0.3 * Color.red(color) + 0.6 * Color.green(color) + 0.1 * Color.blue(color)) > 210;
    }

    /**
     * Five quadratic segments, each half a wavelength wide, end on the base line at halfWaveLength
     * * (i + 1) + waveOffset, with control points swinging by waveAmplitude. For waveLength 80
     * they end at -80, -40, 0, 40 and 80 plus the offset. The path then runs to the canvas bottom
     * corners and closes, so the fill lies under the wave.
     */
    private void buildWavePath() {
        int halfWaveLength = waveLength / 2;
        if (wavePath == null) {
            wavePath = new Path();
        } else {
            wavePath.reset();
        }

        wavePath.moveTo(-3 * halfWaveLength, rectSize * progress);

        for (int i = -3; i < 2; i++) {

            wavePath.quadTo(halfWaveLength * i + halfWaveLength / 2 + waveOffset,
                    waveY(i), halfWaveLength * i + halfWaveLength + waveOffset, rectSize * progress);

        }

        wavePath.lineTo(canvasWidth, canvasHeight);
        wavePath.lineTo(0, canvasHeight);

        wavePath.close();

    }

    /**
     * Java's % keeps the sign, so -3 % 2 is -1 and takes the odd branch; i from -3 to 1 puts the
     * control points up, down, up, down, up on screen.
     */
    private int waveY(int i) {
        if (i % 2 == 0) {
            return (int) (rectSize * progress) + waveAmplitude;
        } else {
            return (int) (rectSize * progress) - waveAmplitude;
        }
    }

    /**
     * Builds a new animator when there is none or when cancelAnimation has dropped it from the
     * shared set; otherwise it only restarts a stopped one.
     */
    private void startAnimation() {
        if (animator == null || !animators.contains(animator)) {
            // The range is taken from waveLength when the animator is created, and draw updates it
            // whenever waveLength changes. One full sweep shifts the wave by exactly one
            // wavelength, so each repeat lines up with the last.
            animator = ValueAnimator.ofInt(0, waveLength);
            animators.add(animator);
            animator.setInterpolator(new LinearInterpolator());
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    int value = (int) animation.getAnimatedValue();
                    waveOffset = value;
                    invalidateSelf();
                }
            });
            animator.setDuration(2500);
            animator.setRepeatCount(ValueAnimator.INFINITE);
            animator.start();
        } else if (!animator.isRunning()) {
            animator.start();
        }
    }
}
