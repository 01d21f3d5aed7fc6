/*
 * Plays one looping background track from a raw resource through a single MediaPlayer, with a
 * small state machine so that pause and resume calls can arrive before, during or after playback.
 * play resolves the URL through BgmResources and rebuilds the player. It then either starts it or,
 * if a pause came first, starts and immediately pauses it. stop and every rebuild cancel any fade
 * timer, release the player and give back audio focus. Audio focus is requested on each start and
 * abandoned on each pause.
 */
package com.minovex.music;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.AudioFocusRequest;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Handler;

import com.common.log.Logger;
import com.minovex.PbnApplicationLike;
import com.minovex.nobug.BuglyLogger;

import java.util.Timer;
import java.util.TimerTask;

public class ColorBgmMedia {

    private static final String TAG = "ColorBgm";

    /**
     * Single shared instance, created on the first getInstance call.
     */
    private static ColorBgmMedia instance;

    /**
     * None is idle, and PauseBeforePlaying means a pause arrived before play. PauseOnPlaying means
     * a player exists but is paused. Err is left only through stop.
     */
    public enum State {
        None,
        Playing,
        PauseOnPlaying,
        PauseBeforePlaying,
        Err
    }

    private State state = State.None;
    private MediaPlayer player;
    private AudioManager audioManager;
    private Timer timer;

    // The same listener and request must be passed when giving focus back, or it is not released.
    private final AudioManager.OnAudioFocusChangeListener focusListener = new AudioManager.OnAudioFocusChangeListener() {
        @Override
        public void onAudioFocusChange(int focusChange) {
        }
    };
    /**
     * Keeps the exact request built on the last acquire so that same object can be abandoned;
     * stays null until the first API 26+ acquire.
     */
    private Object focusRequest;  // AudioFocusRequest on API 26+

    /**
     * Null until isAvailable is first called, unless the constructor found no AudioManager;
     * isAvailable then defaults it to true.
     */
    private Boolean available;  // false when no AudioManager could be obtained

    private ColorBgmMedia() {
        audioManager = (AudioManager)PbnApplicationLike.getInstance().getSystemService(Context.AUDIO_SERVICE);

        if (audioManager == null) {
            available = false;
        }
    }

    public static ColorBgmMedia getInstance() {
        if ( instance == null ) {
            instance = new ColorBgmMedia();
        }
        return instance;
    }

    public  State getState () {
        return state;
    }

    public boolean isAvailable() {
        if (available == null) {
            available = true;
        }

        return available;
    }

    // Lowers the player volume once per second, stopping the timer after a few steps
    public void startVolumeFade() {
        // Cancels any earlier fade so only one timer changes the volume.
        if (timer != null) {
            timer.cancel();
        }

        // Bound to the calling thread's looper; ticks post volume changes back to it, so setVolume
        // does not run on the timer thread.
        final Handler handler = new Handler ();
        timer = new Timer();

        timer.scheduleAtFixedRate(new TimerTask() {
            int step = 0;

            @Override
            public void run() {
                step++;
                // After the fifth tick the timer is cancelled and nulled, but that tick still
                // computes and posts its volume.
                if (step > 4) {
                    if (timer != null) {
                        timer.cancel();
                        timer = null;
                    }
                }

                // Step 1 gives ln(37.5)/ln(50) ≈ 0.93, step 2 ln(25)/ln(50) ≈ 0.82, step 3
                // ln(12.5)/ln(50) ≈ 0.65.
                final float volume = (float) (Math.log(50 - Math.min(step * 12.5f, 50)) / Math.log(50));

                handler.post(
                        new Runnable() {
                            @Override
                            public void run() {
                                // Checked when the post runs, since stop or a rebuild may have
                                // nulled the player in the meantime.
                                if (player != null) {
                                    try {
                                        player.setVolume(volume, volume);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                        }
                );
            }
        }, 0, 1000);
    }

    /**
     * Succeeds only from None or PauseBeforePlaying; calling it while Playing or paused still
     * rebuilds the player but ends in Err. Any failure leaves Err, and only stop makes a later
     * play possible.
     */
    public boolean play(String url) {
        Logger.debug(TAG, new Object[]{"call start curState=" + state.name()});

        int resId = BgmResources.getRawResId(url);
        if (resId == 0) {
            state = State.Err;
            return false;
        }

        // Installing before the state check means the old player is released even on paths that
        // end in Err.
        if (!this.installMediaPlayer(resId)) {
            state = State.Err;
            return false;
        }

        player.setLooping(true);

        if (state.equals(State.None)) {
            try {
                player.start();
                state = State.Playing;
                requestAudioFocus();
                return true;
            } catch (Exception e) {
                e.printStackTrace();

                uninstallMediaPlayer();
                BuglyLogger.reportError(e, false, true);

                state = State.Err;
                return false;
            }
        } else if (state.equals(State.PauseBeforePlaying)) {
            // A pause requested before play: the track is started and paused at once, leaving the
            // same PauseOnPlaying state that resume expects.
            try {
                player.start();
                requestAudioFocus();
                player.pause();
                abandonAudioFocusOnPause();
                state = State.PauseOnPlaying;
                return true;
            } catch (Exception e) {
                e.printStackTrace();

                uninstallMediaPlayer();
                BuglyLogger.reportError(e, false, true);

                state = State.Err;
                return false;
            }
        }
        else {
            state = State.Err;
            return false;
        }
    }

    /**
     * Resets to None from every state, including Err, and drops a pending PauseBeforePlaying.
     */
    public boolean stop() {
        Logger.debug(TAG, new Object[]{"call stop curState=" + state.name()});

        uninstallMediaPlayer();
        state = State.None;
        return true;
    }

    public boolean pause() {
        Logger.debug(TAG, new Object[]{"call pause curState=" + state.name()});

        // From None it only records PauseBeforePlaying for the next play. From PauseOnPlaying or
        // PauseBeforePlaying it returns true with no change.
        if (state.equals(State.Playing)) {
            // Playing without a player is reported and returns false, with state left at Playing.
            if (player == null) {
                BuglyLogger.reportError(new RuntimeException("state err"), false, true);
                return false;
            }
            player.pause();
            abandonAudioFocusOnPause();
            state = State.PauseOnPlaying;
        } else if (state.equals(State.Err)) {
            return false;
        }
        else if (state.equals(State.None)) {
            state = State.PauseBeforePlaying;
        }

        return true;
    }

    public boolean resume() {
        Logger.debug(TAG, new Object[]{"call resume curState=" + state.name()});

        // Only PauseOnPlaying restarts the player; PauseBeforePlaying just goes back to None
        // without starting anything.
        if (state.equals(State.None)) {
            return true;
        } else if (state.equals(State.Playing)) {
            return true;
        } else  if (state.equals(State.PauseBeforePlaying)) {
            state = State.None;
            return true;
        } else if (state.equals(State.PauseOnPlaying)) {
            if (player != null) {
                try {
                    player.start();
                    state = State.Playing;
                    requestAudioFocus();
                } catch (Exception e) {
                    BuglyLogger.reportError(new RuntimeException("state err"), false, true);

                    e.printStackTrace();
                    state = State.Err;
                }
            } else {
                state = State.Err;
                return false;
            }
        } else {
            state = State.Err;
            return false;
        }

        return true;
    }

    /**
     * Always tears down the previous player first, even when bgm is 0. A null result from
     * MediaPlayer.create makes this return false.
     */
    private boolean installMediaPlayer(int bgm) {
        uninstallMediaPlayer();

        if (bgm == 0) {
            return false;
        }

        Logger.debug(TAG, new Object[]{"installMediaPlayer bgm=" + bgm});

        try {
            player = MediaPlayer.create(PbnApplicationLike.getInstance(), bgm);

            // setAudioAttributes exists from API 21; the player is tagged as game usage carrying
            // music content.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                AudioAttributes audioAttributes = new AudioAttributes.Builder()
                        .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
                        .setUsage(AudioAttributes.USAGE_GAME)
                        .setLegacyStreamType(AudioManager.STREAM_MUSIC)
                        .build();

                player.setAudioAttributes(audioAttributes);
            }

        } catch (Exception e) {
            e.printStackTrace();
            BuglyLogger.reportError(e, false, true);
        }

        return player != null;
    }

    private void uninstallMediaPlayer() {
        // Cancelling first means no further fade tick is scheduled against a released player.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }

        if (player != null) {
            Logger.debug(TAG, new Object[]{"uninstallMediaPlayer"});

            try {
                // Stops playback, gives back focus, then releases. An exception skips the
                // remaining steps but is reported, and player is still nulled.
                player.stop();
                releaseAudioFocus();
                player.release();
                onPlaybackReleased();
            } catch (Exception e) {
                e.printStackTrace();
                BuglyLogger.reportError(e, false, true);
            }

            player = null;
        }
    }

    private void requestAudioFocus() {
        this.updateAudioFocus(true);
    }

    private void releaseAudioFocus() {
        this.updateAudioFocus(false);
    }

    private void abandonAudioFocusOnPause() {
        this.updateAudioFocus(false);
    }

    /**
     * Below API 26 it uses the listener-based calls with the shared focusListener. From 26 it
     * builds a new request per acquire and keeps it for abandoning. The results of both request
     * calls are ignored, so playback proceeds even if focus is denied.
     */
    private void updateAudioFocus(boolean aquire) {
        if (aquire) {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                audioManager.requestAudioFocus(focusListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
            } else {
                AudioFocusRequest audioFocusRequest = new AudioFocusRequest.Builder(AudioManager.AUDIOFOCUS_GAIN)
                        .setWillPauseWhenDucked(true)
                        .setOnAudioFocusChangeListener(new AudioManager.OnAudioFocusChangeListener() {
                            @Override
                            public void onAudioFocusChange(int focusChange) {
                            }
                        }).build();

                focusRequest = audioFocusRequest;
                audioManager.requestAudioFocus(audioFocusRequest);
            }
        } else {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                audioManager.abandonAudioFocus(focusListener);
            } else {
                // Null when no request was ever made, for example stop before any play.
                if (focusRequest != null) {
                    audioManager.abandonAudioFocusRequest((AudioFocusRequest) focusRequest);
                }
            }
        }
    }

    private void onPlaybackReleased() {
    }
}
