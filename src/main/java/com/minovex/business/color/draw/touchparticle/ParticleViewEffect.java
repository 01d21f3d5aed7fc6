/*
 * Adapts touch data to one full-size ParticleView: attach adds it to the parent, and update turns
 * a float[] of x, y and color into a spawn with a brightness-adjusted color.
 */
package com.minovex.business.color.draw.touchparticle;

import android.content.Context;
import android.graphics.Color;
import android.view.ViewGroup;

import androidx.annotation.IntRange;

public class ParticleViewEffect implements ParticleEffect{
    public static boolean enabled = true;

    /**
     * Scratch HSV array overwritten by each adjustColor call.
     */
    static float [] hsvBuffer = new float[3];
    private ParticleView particleView;

    @Override
    public void attach(Context context, ViewGroup parent, @IntRange(from = -1, to = -1) int viewCount) {
        particleView = new ParticleView(context);

        parent.addView(particleView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    @Override
    public void stop() {

    }

    @Override
    public void update(Object data, float scale) {
        if (data instanceof float[]){
            float x = ((float[])data)[0];
            float y = ((float[])data)[1];
            int color = adjustColor((int) ((float[])data)[2]);
            particleView.spawn(x, y, color, scale);
        }

    }

    /**
     * Raises HSV value by 0.2, capped at 1, but lowers it by 0.05 above 0.9 and by 0.08 above
     * 0.95, where alpha also drops to 80%. For example, value 0.5 becomes 0.7, 0.85 becomes 1,
     * 0.92 becomes 0.87, and 1.0 becomes 0.92 with alpha 255 falling to 204.
     */
    static int adjustColor(int rawColor) {
        Color.colorToHSV(rawColor, hsvBuffer);
        float v=hsvBuffer[2];
        float nv = hsvBuffer[2]+ 0.2f;
        if(hsvBuffer[2]>0.9f) nv=(float) (hsvBuffer[2]-0.05);
        int a = Color.alpha(rawColor);
        if (hsvBuffer[2] > 0.95F) {
            nv = (float) (hsvBuffer[2] - 0.08);
            a = (int) (a * 0.8f);
        }
        if (nv > 1) {
            nv = 1;
        }
        hsvBuffer[2] = nv;
        int color = Color.HSVToColor(hsvBuffer);
        return Color.argb(a, Color.red(color), Color.green(color), Color.blue(color));
    }
}
