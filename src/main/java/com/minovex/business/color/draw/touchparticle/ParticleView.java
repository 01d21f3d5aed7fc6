/*
 * Draws up to maxGroups short radial bursts over one view, each centered where spawn puts it. The
 * constructor reads styled attributes, builds a first group, and posts the start of a thread that
 * requests redraws every 1000 / fps ms while any group has frames left. onDraw paints every group,
 * and each group's draw advances its own frame, so the thread only paces redraws. spawn restarts a
 * finished group, or else adds one while under maxGroups, or else restarts the group furthest
 * along.
 */
package com.minovex.business.color.draw.touchparticle;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;

import androidx.annotation.IntRange;

import com.minovex.R;

import java.util.concurrent.CopyOnWriteArrayList;
import java.util.List;

public class ParticleView extends View {
    private final int particleCount;
    /**
     * A CopyOnWriteArrayList, since the animation thread iterates the groups while spawn may add
     * to them from another thread.
     */
    private final List<DrawGroup> groups;
    @IntRange(from = 1, to = 60)
    private final int fps;
    private final int durationMs;
    private final int maxGroups;
    private Thread animThread;
    private int totalFrames;

    private Paint paint;
    private int color;
    private float particleRadius;
    private float maxRadius;
    private float minRadius;

    private Interpolator moveInterpolator;
    private Interpolator sizeInterpolator;
    private boolean running = true;

    public ParticleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (paint == null) {
            paint = new Paint();
            paint.setAntiAlias(true);
        }
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ParticleView);
        this.color = a.getColor(0,
                getResources().getColor(R.color.colorAccent));
        this.particleCount = a.getInt(1, 10);
        // Upper bound on bursts kept at once; default 3.
        this.maxGroups = a.getInt(3, 3);
        this.fps = a.getInt(2, 60);
        this.durationMs = a.getInt(6, 1000);
        this.particleRadius = a.getDimensionPixelOffset(7,
                getContext().getResources().getDimensionPixelOffset(R.dimen.s5));

        this.maxRadius = a.getDimensionPixelOffset(4,
                getContext().getResources().getDimensionPixelOffset(R.dimen.s40));
        this.minRadius = a.getDimensionPixelOffset(5,
                getContext().getResources().getDimensionPixelOffset(R.dimen.s15));

        a.recycle();
        paint.setColor(color);

        // Defaults give 60 frames; computed before the first DrawGroup because its layout stores
        // totalFrames + 1.
        totalFrames = fps * durationMs / 1000;
        DrawGroup group = new DrawGroup(particleCount);
        groups = new CopyOnWriteArrayList<>();
        groups.add(group);

        // Starting the thread from a posted runnable defers it to a later run on the view's UI
        // thread; the null check keeps it to a single thread.
        post(new Runnable() {
            @Override
            public void run() {
                if (animThread == null) {
                    animThread = new Thread() {
                        public void run() {
                            while (running) {
                                // 1000 / fps is integer division: 16 ms at 60 fps.
                                SystemClock.sleep(1000 / fps);
                                boolean allFinished = true;
                                for (DrawGroup group : groups) {
                                    // This only checks whether any group is still running; onDraw
                                    // advances the frames.
                                    if (group.frame <= totalFrames) allFinished = false;
                                }
                                // postInvalidate, since this loop runs off the UI thread.
                                if (!allFinished) postInvalidate();
                            }
                        }
                    };
                    animThread.start();
                }
            }
        });

        if (moveInterpolator == null) moveInterpolator = new DecelerateInterpolator();
        if (sizeInterpolator == null) {
            sizeInterpolator = new Interpolator() {
                @Override
                public float getInterpolation(float input) {
                    return (float) Math.pow(1 - input, 1.1);
                }
            };
        }
    }

    public ParticleView(Context context) {
        this(context, null);
    }

    public ParticleView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Radii come only from attributes here, and particle positions are relative to the group's own
     * x, y, which start sets later. setDuration marks the group finished so it stays invisible
     * until started.
     */
    private void layout(DrawGroup group) {
        group.setDuration(totalFrames);
        Point points[] = group.points;
        for (int i = 0; i < particleCount; ++i) {
            float degree = (float) (i * 360f / particleCount / 180f * Math.PI);
            float sin = (float) Math.sin(degree);
            float cos = (float) Math.cos(degree);
            // Scales the direction length by 1 plus a value in [-0.45, 0.45), keeping its sign.
            float dy = sin + getRandom() * sin;
            float dx = cos + getRandom() * cos;
            float x = minRadius * dx;
            float y = minRadius * dy;
            float size = particleRadius;
            // For example, maxRadius 40, minRadius 15 and size 5 leave a gap of 20, so travel is 4
            // to 20.
            float distance = getRandomDistance() * (maxRadius - minRadius - size);
            Point p = points[i];
            p.baseSize = p.size = size;
            p.dirX = dx;
            p.dirY = dy;
            p.startX = p.x = x;
            p.startY = p.y = y;
            p.setDistance(distance);
        }

    }

    private float getRandom() {
        return (float) ((Math.random() - 0.5) * 0.9f);
    }

    private float getRandomDistance() {
        return (float) (0.2 + (Math.random() * 0.8f));
    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        for (DrawGroup group : groups) {
            group.draw(canvas, paint, totalFrames);
        }
    }

    /**
     * Reuses the first finished group. Otherwise it adds a group while under maxGroups, or else
     * restarts the one with the highest frame: with three groups at frames 10, 45 and 30, the one
     * at 45 restarts. Initial candidate is the first group.
     */
    public void spawn(float x, float y, int color, float scale) {
        DrawGroup candidate = groups.get(0);
        int maxTick = 0;
        for (DrawGroup group : groups) {
            // On a running group this tick also advances it one frame.
            if (group.tick(totalFrames)) { //可用
                group.start(x, y, color, scale);
                return;
            } else if (maxTick < group.frame) {
                candidate = group;
                maxTick = group.frame;
            }
        }
        if (groups.size() < maxGroups) {
            candidate = new DrawGroup(particleCount);
            groups.add(candidate);
        }
        candidate.start(x, y, color, scale);

    }

    public void stop() {
        running = false;
    }


    /**
     * The inherited PointF x, y is the burst center in view coordinates; particle coordinates are
     * offsets from it.
     */
    class DrawGroup extends PointF {
        int frame;
        float scale = 1;
        Point[] points;
        private int color;
        public DrawGroup(int count) {
            points = new Point[count];
            for (int i = 0; i < count; i++) {
                points[i] = new Point();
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

        /**
         * Moves the burst to (x, y), rewinds to frame 0 and puts every particle back at its start
         * offset and full size.
         */
        public void start(float x, float y, int color, float scale) {
            this.x = x;
            this.y = y;
            this.scale = scale;
            frame = 0;
            this.color = color;
            for (Point p : points) {
                p.reset();
            }
        }

        public float progress(int totalFrames) {
            return (float) frame / totalFrames;
        }

        /**
         * Draws nothing once past the last frame; otherwise advances one frame, sets the color on
         * the paint, and draws each particle in a translated, scaled canvas restored afterwards.
         */
        public void draw(Canvas canvas, Paint paint, int totalFrames) {
            if (tick(totalFrames)) return;
            paint.setColor(color);
            canvas.save();
            canvas.translate(x, y);
            canvas.scale(scale, scale);
            float p = moveInterpolator.getInterpolation(progress(totalFrames));
            float s = sizeInterpolator.getInterpolation(progress(totalFrames));
            for (int i = 0; i < points.length; i++) {
                Point point = points[i];
                point.move(p);
                point.scaleSize(s);
                canvas.drawCircle(point.x, point.y, point.size, ParticleView.this.paint);
            }
            canvas.restore();
        }

        /**
         * totalFrames + 1 makes the next tick report finished.
         */
        public void setDuration(int totalFrames) {
            frame = totalFrames + 1;
        }
    }

    /**
     * The inherited x, y is the particle's current offset from its group's center, rewritten by
     * move each frame.
     */
    static class Point extends PointF {
        float startX, startY;
        public float dirX;
        public float dirY;
        public float size;
        public float baseSize;
        private float distance;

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
