/*
 * Draws one radial burst of equal-sized circles centered in the view, radii taken from the
 * measured size. The constructor reads styled attributes and builds one SmallDrawGroup; onMeasure
 * replaces the radii from the size and lays the particles out again. start(color) rewinds the
 * burst, and each onDraw advances and paints it until the frame passes totalFrames.
 * ParticleSmallViewEffect positions, scales and restarts these views, and polls isFinished, which
 * itself advances a running burst.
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

public class ParticleSmalllView extends View {
    private final int particleCount;
    @IntRange(from = 1, to = 60)
    private final int fps;
    private final int durationMs;
    private final SmallDrawGroup group;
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

    public ParticleSmalllView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (paint == null) {
            paint = new Paint();
            paint.setAntiAlias(true);
        }
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ParticleView);
        this.color = a.getColor(0,
                getResources().getColor(R.color.colorAccent));
        this.particleCount = a.getInt(1, 10);
        this.fps = a.getInt(2, 60);
        this.durationMs = a.getInt(6, 1000);
        this.particleRadius = a.getDimensionPixelOffset(7,
                getContext().getResources().getDimensionPixelOffset(R.dimen.s5));

        // These attribute radii only serve the constructor's layout; onMeasure overwrites both
        // whenever the measured size changes.
        this.maxRadius = a.getDimensionPixelOffset(4,
                getContext().getResources().getDimensionPixelOffset(R.dimen.s40));
        this.minRadius = a.getDimensionPixelOffset(5,
                getContext().getResources().getDimensionPixelOffset(R.dimen.s15));

        a.recycle();
        paint.setColor(color);

        // Computed before the group is built, because layout stores totalFrames + 1 as the frame;
        // the defaults give 60 * 1000 / 1000 = 60 frames.
        totalFrames = fps * durationMs / 1000;
        group = new SmallDrawGroup(particleCount);

        if (moveInterpolator == null) moveInterpolator = new DecelerateInterpolator();
        if (sizeInterpolator == null) {
            sizeInterpolator = new Interpolator() {
                @Override
                public float getInterpolation(float input) {
                    // Size factor (1 - input)^1.1 drops almost linearly: 1 at the start, about
                    // 0.47 at input 0.5, 0 at the end.
                    return (float) Math.pow(1 - input, 1.1);
                }
            };
        }
    }

    public ParticleSmalllView(Context context) {
        this(context, null);
    }

    public ParticleSmalllView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Re-randomizes each particle for the current radii and marks the group finished through
     * setDuration, so nothing draws until start. Particle i aims at i * 360 / particleCount
     * degrees; with 10 particles, i = 5 points at 180 degrees, to the left of the center.
     */
    private void layout(SmallDrawGroup group) {
        group.setDuration(totalFrames);
        group.centerX = maxRadius;
        group.centerY = maxRadius;
        SmallPoint points[] = group.points;
        for (int i = 0; i < particleCount; ++i) {
            float degree = (float) (i * 360f / particleCount / 180f * Math.PI);
            float sin = (float) Math.sin(degree);
            float cos = (float) Math.cos(degree);
            float dy = sin + getRandom() * sin;
            // Scales the direction length by 1 plus a value in [-0.45, 0.45) while keeping its
            // sign, varying both the start offset and the travel per particle.
            float dx = cos + getRandom() * cos;
            float x = minRadius * dx;
            float y = minRadius * dy;
            // Every particle gets the same radius; only position, direction and travel vary.
            float size = particleRadius;
            // For example, maxRadius 40, minRadius about 13.33 and size 5 leave a gap of about
            // 21.67, so travel is roughly 4.3 to 21.67.
            float distance = getRandomDistance() * (maxRadius - minRadius - size);
            SmallPoint p = points[i];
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
        // Returns a fraction in [0.2, 1.0).
        return (float) (0.2 + (Math.random() * 0.8f));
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
    /**
     * Frames elapsed in the current burst; ParticleSmallViewEffect restarts the view with the
     * highest frame when none is finished.
     */
    public int getFrame() {
        return group.frame;
    }
    /**
     * Not a pure query: a running burst is advanced one frame per call, and the effect's thread
     * calls this about every 16 ms alongside onDraw.
     */
    public boolean isFinished() {
        return group.tick(totalFrames);
    }
    /**
     * Scales the whole burst around its center at draw time without touching the particle layout.
     */
    public void setScale(float scale) {
        group.scale = scale;
    }



    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Skips relayout when the size is unchanged, because layout re-randomizes particles and
        // marks a running burst finished.
        if (lastWidth == getMeasuredWidth() && lastHeight == getMeasuredHeight()) {
            return;
        }
        lastWidth = getMeasuredWidth();
        lastHeight = getMeasuredHeight();
        // An 80 x 80 view gives maxRadius 40 and, with float division, minRadius about 13.33.
        this.maxRadius = Math.min(lastWidth, lastHeight) / 2;
        this.minRadius = maxRadius / 3;
        layout(group);
    }

    /**
     * One burst's state: frame counter, center, scale, color and particles. The frame runs from 0
     * after reset to totalFrames + 1, when tick reports it finished.
     */
    class SmallDrawGroup {
        int frame;

        float centerX, centerY, scale = 1;

        SmallPoint[] points;
        private int color;
        public SmallDrawGroup(int count) {
            points = new SmallPoint[count];
            for (int i = 0; i < count; i++) {
                points[i] = new SmallPoint();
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
            for (SmallPoint p : points) {
                p.reset();
            }
        }

        public float progress(int totalFrames) {
            return (float) frame / totalFrames;
        }

        /**
         * Sets the color on the paint, then translates to the center and scales so particle
         * coordinates stay relative to it; save/restore confines these transforms to this burst.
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
                SmallPoint point = points[i];
                point.move(p);
                point.scaleSize(s);
                canvas.drawCircle(point.x, point.y, point.size, ParticleSmalllView.this.paint);
            }
            canvas.restore();
        }

        /**
         * totalFrames + 1 makes the next tick report finished, so a laid-out group stays invisible
         * until reset.
         */
        public void setDuration(int totalFrames) {
            frame = totalFrames + 1;
        }
    }

    static class SmallPoint  {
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
            x = startX + p * distance * dirX;
            y = startY + p * distance * dirY;
        }

        public void scaleSize(float s) {
            size = baseSize * s;
        }
    }
}
