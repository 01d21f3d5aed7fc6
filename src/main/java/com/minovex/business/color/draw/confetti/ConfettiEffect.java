/*
 * Start and stop contract for effects that loop timed confetti bursts.
 */
package com.minovex.business.color.draw.confetti;

public interface ConfettiEffect {

    public void start();

    public void stop();
}
