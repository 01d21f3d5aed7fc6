/*
 * Supplies an animation interpolator that starts at 0 and swings around 1 with shrinking
 * amplitude.
 */
package com.minovex.business.daily.everydayimg.util;

import android.view.animation.Interpolator;

/**
 * Damped oscillation towards 1: 1 - e^(-t / decayTime) * cos(frequency * t).
 */
public class DampedOscillationInterpolator implements Interpolator {

    private double decayTime = 1.0D;
    private double frequency = 10.0D;

    /**
     * Both constructor values replace the field defaults; with 0.2 and 20, input 1 gives about
     * 0.997.
     */
    public DampedOscillationInterpolator(double decayTime, double frequency) {
        this.decayTime = decayTime;
        this.frequency = frequency;
    }

    @Override
    public float getInterpolation(float input) {
        return (float)(-1.0D * Math.pow(2.718281828459045D, -input / decayTime) * Math.cos(frequency * input) + 1.0D);
    }
}
