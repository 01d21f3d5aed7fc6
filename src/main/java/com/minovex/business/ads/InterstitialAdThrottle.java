/*
 * Lazily created singleton that rate-limits interstitials. markShown records the current time, and
 * isInCooldown is true within 30 seconds of that time or whenever the welcome draw guide is still
 * needed. Before any markShown the stored time is 0, so only the guide check can report a
 * cooldown.
 */
package com.minovex.business.ads;

import com.minovex.business.color.draw.guide.DrawGuideConfig;
import com.minovex.nobug.BuglyLogger;

public class InterstitialAdThrottle {

    private static InterstitialAdThrottle instance;
    private long lastShownAt;
    private int cooldownMillis;

    private InterstitialAdThrottle() {
        initInterval();
    }

    private void initInterval() {
        cooldownMillis = 30000;
    }

    public static InterstitialAdThrottle getInstance() {
        if (instance == null) {
            instance = new InterstitialAdThrottle();
        }
        return instance;
    }


    public void markShown() {
        lastShownAt = System.currentTimeMillis();
        BuglyLogger.addEvent("[adui] inter AD markShow!");
    }

    /**
     * Example: shown at t, a call at t+29999 ms gives true and one at t+30000 ms gives false,
     * because the comparison is strict.
     */
    public boolean isInCooldown() {
        return System.currentTimeMillis() - lastShownAt < cooldownMillis || DrawGuideConfig.isWelcomeGuideNeeded();
    }
}
