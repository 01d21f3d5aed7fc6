/*
 * Shows the music toggle icon and keeps background playback, the icon and a stored on/off
 * preference in step. Call setBgmPath before bindToggle. bindToggle starts playback only if the
 * preference allows it and the player reports success, then wires the click handler and fades the
 * icon in. A click flips the state and the preference at once, but the actual play or stop is
 * delayed by 800 ms on a main-thread Handler.
 */
package com.minovex.business.color.draw.gesture;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import com.minovex.R;
import com.minovex.analyze.PbnAnalyze;
import com.minovex.library.base.Prefs;
import com.minovex.music.ColorBgmMedia;

public class BgmToggleController {

    private static final String BGM_PREF_KEY = "color_bgm_open";
    /**
     * This starts as true but bindToggle overwrites it. It tracks the icon and the preference, not
     * whether audio is actually playing.
     */
    private boolean bgmOn;
    private String bgmPath;
    private final ImageView toggleView;
    private final Activity activity;
    private long lastToggleTime = 0;
    private Handler handler;

    public void setBgmPath(String bgmPath) {
        this.bgmPath = bgmPath;
    }

    public BgmToggleController(Activity activity, ImageView toggleView) {

        this.activity = activity;
        this.toggleView = toggleView;
        this.bgmOn = true;
        handler = new Handler(Looper.getMainLooper());
    }

    public void releaseBgm() {
        // Pending callbacks are dropped first so a delayed play cannot restart music after the
        // screen has released it.
        handler.removeCallbacksAndMessages(null);
        ColorBgmMedia.getInstance().stop();
    }

    public void resumeBgm() {
        ColorBgmMedia.getInstance().resume();
    }

    public void pauseBgm() {
        ColorBgmMedia.getInstance().pause();
    }

    public void stopBgm() {
        ColorBgmMedia.getInstance().stop();
    }



    public void bindToggle() {
        if (isBgmEnabled()) {
            if (ColorBgmMedia.getInstance().play(bgmPath)) {
                bgmOn = true;
            } else {
                bgmOn = false;
            }
        } else {
            bgmOn = false;
        }

        toggleView.setVisibility(View.VISIBLE);

        updateIcon();

        toggleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (bgmOn) {
                    bgmOn = false;
                    saveBgmEnabled(false);
                    // Clearing earlier callbacks means only the last of several quick taps within
                    // 800 ms reaches the player. For example, on, off, on leaves a single pending
                    // play.
                    handler.removeCallbacksAndMessages(null);
                    handler.postDelayed(() -> ColorBgmMedia.getInstance().stop(), 800);

                    updateIcon();

                } else {
                    bgmOn = true;
                    saveBgmEnabled(true);
                    handler.removeCallbacksAndMessages(null);
                    // bgmPath is read when the delayed action runs, not at the moment of the tap.
                    handler.postDelayed(() -> ColorBgmMedia.getInstance().play(bgmPath), 800);

                    updateIcon();

                }

                PbnAnalyze.ColoringScreen.logMusicClick(bgmOn);
            }
        });

        toggleView.setAlpha(0f);
        toggleView.animate().alpha(1).setDuration(300).start();
    }

    private void updateIcon() {
        if (bgmOn) {
            toggleView.setImageResource(R.drawable.ic_music_on);
        } else {
            toggleView.setImageResource(R.drawable.ic_music_off);
        }
    }

    public static boolean isBgmEnabled() {
        // The default is true, so music is on until the user first turns it off.
        return Prefs.getBoolean(BGM_PREF_KEY, true);
    }

    private static void saveBgmEnabled(boolean enabled) {
        Prefs.putBoolean(BGM_PREF_KEY, enabled);
    }

}
