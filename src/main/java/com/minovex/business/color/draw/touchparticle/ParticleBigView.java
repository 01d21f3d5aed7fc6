/*
 * Draws one radial burst of filled circles centered in the view. Particles start on an inner ring
 * and fly outward while shrinking, with the ring radii taken from the measured size. The
 * constructor reads styled attributes and builds one BigDrawGroup of BigPoint particles, and
 * onMeasure derives the radii and lays the points out again. start(color) rewinds the group, and
 * each onDraw advances it one frame and paints it until the frame passes totalFrames. isFinished
 * also advances a running burst, so callers polling it move the animation along too.
 */
package com.minovex.business.color.draw.touchparticle;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;

import androidx.annotation.IntRange;

import com.minovex.R;

public class ParticleBigView extends View {
    private final int particleCount;
    @IntRange(from = 1, to = 60)
    private final int fps;
    private final int durationMs;
    private final BigDrawGroup group;
    private int totalFrames;

    private Paint paint;
    private int color;
    private float particleRadius;
    private float maxRadius;
    private float minRadius;

    private Interpolator moveInterpolator;
    private Interpolator sizeInterpolator;
    private boolean running = true;
    private int lastWidth;
    private int lastHeight;

    public ParticleBigView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (paint == null) {
            paint = new Paint();
            paint.setAntiAlias(true);
        }
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ParticleView);
        this.color = a.getColor(0,
                getResources().getColor(R.color.colorAccent));
        this.particleCount = a.getInt(1, 12);
        this.fps = a.getInt(2, 60);
        this.durationMs = a.getInt(6, 700);
        this.particleRadius = a.getDimensionPixelOffset(7,
                getContext().getResources().getDimensionPixelOffset(R.dimen.s7));

        a.recycle();
        paint.setColor(color);

        // Must run before the group is built, because BigDrawGroup's constructor calls layout,
        // which stores totalFrames + 1 as the frame; the defaults give 60 * 700 / 1000 = 42
        // frames.
        totalFrames = fps * durationMs / 1000;
        // maxRadius and minRadius are still 0 here, so this first layout is provisional; onMeasure
        // lays the points out again once the size is known.
        group = new BigDrawGroup(particleCount);

        if (moveInterpolator == null) moveInterpolator = new DecelerateInterpolator();
        if (sizeInterpolator == null) {
            sizeInterpolator = new Interpolator() {
                @Override
                public float getInterpolation(float input) {
                    // Size factor falls from 1 to 0; at input 0.25 it is 1 - 0.125 = 0.875, so
                    // particles shrink slowly at first and fast near the end.
                    return 1 - (float) Math.pow(input, 1.5);
                }
            };
        }
    }

    public ParticleBigView(Context context) {
        this(context, null);
    }

    public ParticleBigView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Re-randomizes every particle for the current radii and marks the group finished through
     * setDuration, so nothing is drawn until start is called. Particle i aims at i * 360 /
     * particleCount degrees; with 12 particles, i = 3 gives 90 degrees (sin 1, cos about 0),
     * straight below the center in canvas coordinates.
     */
    private void layout(BigDrawGroup group) {
        group.setDuration(totalFrames);
        group.centerX = maxRadius;
        group.centerY = maxRadius;
        BigPoint points[] = group.points;
        for (int i = 0; i < particleCount; ++i) {
            float degree = (float) (i * 360f / particleCount / 180f * Math.PI);
            float sin = (float) Math.sin(degree);
            float cos = (float) Math.cos(degree);
            // Each direction keeps its sign but its length is scaled by 1 plus a value in [-0.45,
            // 0.45), so both start offset and travel direction vary per particle.
            float dy = sin + getRandom() * sin;
            float dx = cos + getRandom() * cos;
            float x = minRadius * dx;
            float y = minRadius * dy;
            float size = particleRadius * getRandomSize();
            // Travel is 40% to 100% of the ring gap minus the particle radius; for example,
            // maxRadius 40, minRadius 8 and size 5 give 0.4 * 27 = 10.8 up to 27.
            float distance = getRandomDistance() * (maxRadius - minRadius - size);
            BigPoint p = points[i];
            p.baseSize = p.size = size;
            p.dirX = dx;
            p.dirY = dy;
            p.startX = p.x = x;
            p.startY = p.y = y;
            p.setDistance(distance);
        }

    }

    private float getRandom() {
        // Returns a value in [-0.45, 0.45).
        return (float) ((Math.random() - 0.5) * 0.9f);
    }

    private float getRandomDistance() {
        return (float) (0.4 + (Math.random() * 0.6f));
    }

    /**
     * Returns a factor in [0.5, 1.0), so radii range from half to full particleRadius.
     */
    private float getRandomSize() {
        return (float) (0.5f + (Math.random() * 0.5f));
    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        group.draw(canvas, paint, totalFrames);
    }

    public void start(int color) {
        group.reset(color);
    }
    public void stop() {
        running = false;
    }
    public int getFrame() {
        return group.frame;
    }
    /**
     * Not a pure query: while running, each call advances the frame by one and returns false; it
     * returns true only once the frame exceeds totalFrames.
     */
    public boolean isFinished() {
        return group.tick(totalFrames);
    }
    public void setScale(float scale) {
        group.scale = scale;
    }



    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Skips relayout when the size is unchanged, since layout re-randomizes the particles and
        // marks the burst finished, cutting off one in progress.
        if (lastWidth == getMeasuredWidth() && lastHeight == getMeasuredHeight()) {
            return;
        }
        lastWidth = getMeasuredWidth();
        lastHeight = getMeasuredHeight();
        // The minimum is halved in int math, so an 81 x 100 view gives maxRadius 40 and minRadius
        // 8.
        this.maxRadius = Math.min(lastWidth, lastHeight) / 2;
        this.minRadius = maxRadius / 5f;
        layout(group);
    }

    /**
     * One burst's state: frame counter, center, scale, color and particles. The frame runs from 0
     * after reset to totalFrames + 1, at which point tick reports it finished.
     */
    class BigDrawGroup {
        int frame;

        float centerX, centerY, scale = 1;

        BigPoint[] points;
        private int color;
        public BigDrawGroup(int count) {
            points = new BigPoint[count];
            for (int i = 0; i < count; i++) {
                points[i] = new BigPoint();
            }
            layout(this);
        }

        boolean tick(int totalFrames) {
            if (frame > totalFrames) {
                return true;
            } else {
                frame++;
                return false;
            }

        }

        public void reset(int color) {
            frame = 0;
            this.color = color;
            for (BigPoint p : points) {
                p.reset();
            }
        }

        public float progress(int totalFrames) {
            return (float) frame / totalFrames;
        }

        /**
         * Sets the burst color on the paint, then translates to the center and scales, so particle
         * coordinates stay relative to the center; save/restore keeps these transforms out of
         * later drawing.
         */
        public void draw(Canvas canvas, Paint paint, int totalFrames) {
            if (tick(totalFrames)) return;
            paint.setColor(color);
            canvas.save();
            canvas.translate(centerX, centerY);
            canvas.scale(scale, scale);
            float p = moveInterpolator.getInterpolation(progress(totalFrames));
            float s = sizeInterpolator.getInterpolation(progress(totalFrames));
            for (int i = 0; i < points.length; i++) {
                BigPoint point = points[i];
                point.move(p);
                point.scaleSize(s);
                canvas.drawCircle(point.x, point.y, point.size, ParticleBigView.this.paint);
            }
            canvas.restore();
        }

        /**
         * Storing totalFrames + 1 makes the next tick return true, so a freshly laid-out group
         * counts as finished and stays invisible.
         */
        public void setDuration(int totalFrames) {
            frame = totalFrames + 1;
        }
    }

    static class BigPoint  {
        float startX, startY;
        public float dirX;
        public float dirY;
        public float size;
        public float baseSize;
        private float distance;
        public float x;
        public float y;

        void setDistance(float distance) {
            this.distance = distance;
        }

        public void reset() {
            x = startX;
            y = startY;
            size = baseSize;
        }

        public void move(float p) {
            // Position is linear in the interpolated progress: the start point at p = 0, and start
            // plus distance times direction at p = 1.
            x = startX + p * distance * dirX;
            y = startY + p * distance * dirY;
        }

        public void scaleSize(float s) {
            size = baseSize * s;
        }
    }
}
