/*
 * Common contract for touch particle effects, which attach views to a parent and then take one
 * update per touch.
 */
package com.minovex.business.color.draw.touchparticle;

import android.content.Context;
import android.view.ViewGroup;

public interface ParticleEffect {
    public static final boolean optionFirst = false;
    public static final boolean optionSecond = false;
    public static final boolean optionThird = true;


    /**
     * ParticleSmallViewEffect creates viewCount views; ParticleViewEffect ignores it.
     */
    void attach(Context context, ViewGroup parent, int viewCount);

    void stop();

    /**
     * Both implementations read data as float[] {x, y, color} and ignore other types.
     */
    void update(Object data, float bornScale);
}
