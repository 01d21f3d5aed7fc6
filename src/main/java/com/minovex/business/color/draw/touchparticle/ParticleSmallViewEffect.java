/*
 * Drives a pool of ParticleSmalllView bursts from touch data: attach adds views and starts one
 * ticker thread, and update restarts a view at the touch point. The ticker polls each view about
 * every 16 ms and requests a redraw for any still running. Because isFinished advances a running
 * view's frame, this polling and onDraw together set the animation pace.
 */
package com.minovex.business.color.draw.touchparticle;

import android.content.Context;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;

import com.minovex.R;

import java.util.LinkedList;
import java.util.List;

/**
 * Pool of viewCount fixed-size ParticleSmalllView views. Each touch moves one view to the touch point and
 * replays its burst.
 */
public class ParticleSmallViewEffect implements ParticleEffect {
    /**
     * Grows on every attach call; both the ticker and update iterate it.
     */
    private List<ParticleSmalllView> views;
    private boolean running = true;
    private Thread thread;

    @Override
    public void stop() {
        running = false;
    }

    @Override
    public void attach(Context context, ViewGroup parent, int viewCount) {
        if (views == null) views = new LinkedList<>();

        for (int i = 0; i < viewCount; i++) {
            ParticleSmalllView view = new ParticleSmalllView(context);
            // Every view is a square whose side is the s80 dimension.
            int size = parent.getContext().getResources().getDimensionPixelSize(R.dimen.s80);
            parent.addView(view, size, size);
            // Runs the view's onMeasure right away rather than waiting for the parent's layout
            // pass.
            view.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
            views.add(view);
        }

        // Only the first attach starts the ticker; it loops until stop clears running.
        if (thread == null) {
            thread = new Thread() {
                public void run() {
                    while (running) {
                        // 1000 / 60 is integer division: 16 ms.
                        SystemClock.sleep(1000 / 60);
                        for (ParticleSmalllView view : views) {
                            if (!view.isFinished()) view.postInvalidate();
                        }
                    }
                }
            };
            thread.start();
        }
    }

    @Override
    public void update(Object data, float bornScale) {
        // Takes the first finished view. Otherwise it takes the view with the highest frame, the
        // burst nearest its end: frames 20, 55 and 40 restart the one at 55. Each running view
        // checked is advanced a frame, and candidate stays null only when there are no views.
        int maxFrame = 0;

        ParticleSmalllView candidate = null;
        for (ParticleSmalllView view : views) {
            if (view.isFinished()) {
                applyToView(data, bornScale, view);
                return;
            } else if (view.getFrame() > maxFrame) {
                maxFrame = view.getFrame();
                candidate = view;
            }
        }
        if (candidate != null) {
            applyToView(data, bornScale, candidate);
        }

    }

    private void applyToView(Object data, float bornScale, ParticleSmalllView candidate) {
        float x;
        float y;
        int color;
        if (data instanceof float[]){
            // Subtracts half the view size so the burst center, at the view's middle, lands on the
            // touch point.
            x = ((float[])data)[0] - candidate.getWidth() / 2f;
            y = ((float[])data)[1] - candidate.getHeight() / 2f;
            // The color travels as a float in data[2] and is cast back to int.
            color = (int) ((float[])data)[2];
        } else {
            return;
        }

        candidate.setX(x);
        candidate.setY(y);
        candidate.setScale(bornScale);
        candidate.start(ParticleViewEffect.adjustColor(color));
    }
}
