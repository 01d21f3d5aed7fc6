/*
 * Animates star images flying in straight lines from a start point to an end point. Each addStar
 * creates a value animator that moves its star, asks the view to redraw, and removes the star from
 * the shared list when finished. onDraw paints every star still in the list at its current
 * position.
 */
package com.minovex.common.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

import com.minovex.R;

import java.util.ArrayList;
import java.util.List;

public class StarFlyView extends View {

    private List<FlyingStar> flyingStars;
    private Bitmap starBitmap;
    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public StarFlyView(Context context, AttributeSet attrs) {
        super(context, attrs);
        flyingStars = new ArrayList<>();
        // One decoded bitmap is shared by every star.
        starBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_color_fly_star);
    }

    public void addStar(int startX, int startY, int endX, int endY) {
        FlyingStar s = new FlyingStar(startX, startY, endX, endY);
        flyingStars.add(s);
        s.start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (flyingStars.size() > 0) {
            for (FlyingStar s : flyingStars) {
                if (s != null) {
                    s.draw(canvas, paint);
                }
            }
        }
    }

    public void reset() {

    }

    private class FlyingStar extends ValueAnimator {
        private int x;
        private int y;

        public FlyingStar(int startX, int startY, int endX, int endY) {
            this.x = startX;
            this.y = startY;
            setFloatValues(0, 1);
            setDuration(550);
            addUpdateListener(animation -> {
                float frac = (float) animation.getAnimatedValue();
                // Linear interpolation on the decelerated fraction: from (0, 0) to (100, 200), a
                // fraction of 0.5 puts the star at (50, 100).
                x = (int) (startX + (endX - startX) * frac);
                y = (int) (startY + (endY - startY) * frac);
                StarFlyView.this.postInvalidate();

                if (frac >= 1) {
                    // The star leaves the list on its last frame, so the next draw no longer shows
                    // it.
                    flyingStars.remove(FlyingStar.this);
                }
            });

            setInterpolator(new DecelerateInterpolator());
        }

        public void draw(Canvas canvas, Paint paint) {
            // Offsets by half the bitmap size so the image is centered on (x, y).
            canvas.drawBitmap(starBitmap, x - starBitmap.getWidth() / 2f,
                    y - starBitmap.getHeight() / 2f, paint);
        }
    }
}
