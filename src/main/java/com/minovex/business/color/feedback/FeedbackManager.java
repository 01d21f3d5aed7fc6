/*
 * Lazily created singleton that plays two short sound effects through a SoundPool and gives a
 * short vibration pulse, each gated by user settings and device state. Every getInstance call
 * reruns refreshState. That call probes the vibrator and the VIBRATE permission again and
 * recomputes vibrationOn from the vibrate setting. It then either builds the pool and loads both
 * sounds (sounds setting on and ringer in normal mode) or releases it. Play and stop calls do
 * nothing while the pool is null. soundIds links each raw resource to its sample id, and release
 * clears it together with the pool.
 */
package com.minovex.business.color.feedback;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Build;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.util.SparseIntArray;

import com.minovex.PbnApplicationLike;
import com.minovex.R;
import com.minovex.business.setting.SettingsPrefs;

public class FeedbackManager {
    private static FeedbackManager instance;
    private boolean vibrationOn;
    private boolean hasVibrator;
    private boolean hasAmplitudeControl;

    private static final int COLOR_COMPLETE_SOUND_RES = R.raw.color_complete;
    private static final int FIREWORKS_SOUND_RES = R.raw.fireworks;

    private SoundPool soundPool;
    private AudioManager audioManager;
    private Vibrator vibrator;

    /**
     * Maps a raw resource id to its SoundPool sample id; SparseIntArray.get returns 0 for an
     * absent key, which the code reads as not loaded.
     */
    private SparseIntArray soundIds = new SparseIntArray();
    private Context context;

    private FeedbackManager() {
        context = PbnApplicationLike.getInstance();
        audioManager = (AudioManager) PbnApplicationLike.getInstance().getSystemService(Context.AUDIO_SERVICE);
        vibrator = (Vibrator) PbnApplicationLike.getInstance().getSystemService(Context.VIBRATOR_SERVICE);

    }

    protected void finalize() throws Throwable {
        super.finalize();
        this.release();
    }

    /**
     * The Context argument is not read; detection uses the context captured in the constructor.
     * Because each call reruns refreshState, changes to settings or ringer mode take effect on the
     * next lookup.
     */
    public static FeedbackManager getInstance(Context context) {
        if (instance == null) {
            instance = new FeedbackManager();
        }
        instance.refreshState();
        return instance;
    }

    private void refreshState() {
        detectVibrator(context);
        // detectVibrator may set vibrationOn to true, but this line overrides it: the flag stays
        // true only with a device vibrator and the vibrate setting at 1.
        this.vibrationOn = hasVibrator && SettingsPrefs.getVibrate() == 1;
        // Both the sounds setting at 1 and a normal ringer are required; otherwise release frees
        // the pool, so the play methods return without sound.
        if (SettingsPrefs.getSounds() == 1 && isRingerOn()) {
            this.initSoundPool(5, AudioManager.STREAM_MUSIC, 0);
        } else {
            release();
        }
    }

    /**
     * Without the VIBRATE permission the vibrator field is set to null, and since only the
     * constructor assigns it, later refreshes then take the null branch even after permission is
     * granted.
     */
    private FeedbackManager detectVibrator(Context context) {
        if (PackageManager.PERMISSION_GRANTED == context.checkCallingOrSelfPermission(Manifest.permission.VIBRATE)) {
            if (vibrator == null) {
                vibrationOn = false;
                hasAmplitudeControl =false;
                hasVibrator = false;
            } else if (vibrator.hasVibrator()) {
                vibrationOn = true;
                hasVibrator = true;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    hasAmplitudeControl = vibrator.hasAmplitudeControl();
                } else {
                    hasAmplitudeControl = false;
                }
            } else {
                vibrationOn = false;
                hasVibrator = false;
            }
        } else {
            vibrator = null;
            vibrationOn = false;
            hasVibrator = false;
            hasAmplitudeControl = false;
        }
        return this;
    }

    public boolean isAmplitudeControl() {
        return hasAmplitudeControl;
    }

    public boolean isVibrationEnabled() {
        return vibrationOn && hasVibrator;
    }

    public boolean hasVibrator() {
        return hasVibrator;
    }

    /**
     * The pool is created once, and each sound is loaded only when soundIds holds no id for it.
     */
    private void initSoundPool(int maxStreams, int streamType, int srcQuality) {
        if (soundPool == null) {
            try {
                soundPool = new SoundPool(maxStreams, streamType, srcQuality);
            } catch (Exception e) {
                //不做处理
            }
        }
        loadSounds(context);
    }

    public boolean isRingerOn() {
        if (audioManager == null) {
            audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        }
        if (audioManager == null) {
            return false;
        }
        // Silent and vibrate-only modes count as off; normal mode and any other value count as on.
        switch (audioManager.getRingerMode()) {
            case AudioManager.RINGER_MODE_SILENT:
            case AudioManager.RINGER_MODE_VIBRATE:
                return false;
            case AudioManager.RINGER_MODE_NORMAL:
                return true;
        }
        return true;
    }

    public void vibrate() {
        // Returns early only when vibration is reported off and the vibrate setting is 0 together;
        // any exception from the vibrator call is caught and printed below.
        if (!isVibrationEnabled() && SettingsPrefs.getVibrate() == 0) {
            return;
        }
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) { // 26
                if (hasAmplitudeControl) {
                    // A 30 ms pulse at amplitude 50 on the 1 to 255 scale; without amplitude
                    // control the device default strength is used for the same 30 ms.
                    VibrationEffect effect = VibrationEffect.createOneShot(30, 50);
                    vibrator.vibrate(effect);
                } else {
                    VibrationEffect effect = VibrationEffect.createOneShot(30, VibrationEffect.DEFAULT_AMPLITUDE);
                    vibrator.vibrate(effect);
                }
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) { // 21
                // API 21 to 25 passes audio attributes along with the duration; below 21 only the
                // duration is given.
                AudioAttributes attributes = new AudioAttributes.Builder()
                        .setUsage(AudioAttributes.USAGE_ASSISTANCE_NAVIGATION_GUIDANCE)
                        .build();
                vibrator.vibrate(30, attributes);
            } else {
                vibrator.vibrate(30);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void playCompleteSound() {
        if (soundPool != null) {
            playSound(context, COLOR_COMPLETE_SOUND_RES);
        }
    }

    public boolean requestAudioFocus() {
        if (audioManager == null) {
            return false;
        }
        // Requests transient focus on the music stream; the focus callback is empty, so later
        // focus changes are not acted on.
        int ret = audioManager.requestAudioFocus(FeedbackManager::onAudioFocusChanged,
                AudioManager.STREAM_MUSIC,
                AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
        if (ret == AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
            return true;
        }
        return false;
    }

    /**
     * Returns the SoundPool stream id, or 0 when there is no pool or the sound first had to be
     * loaded; stopSound treats 0 as nothing to stop.
     */
    public int playFireworksSound() {
        if (soundPool != null) {
            return playSound(context, FIREWORKS_SOUND_RES);
        }
        return 0;
    }

    public void stopSound(int playId) {
        if (playId == 0) {
            return;
        }
        if (soundPool != null) {
            stopStream(playId);
        }
    }

    /**
     * With a sample id on record it plays at full volume on both channels, priority 1, no loop,
     * normal rate. With none it starts a load that plays on completion and returns 0 right away.
     */
    private int playSound(Context context, int resId) {
        int soundId = soundIds.get(resId);
        if (soundId == 0) {
            loadSound(context, resId, true);
        } else {
            return soundPool.play(soundId, 1, 1, 1, 0, 1);
        }
        return 0;
    }

    private static void onAudioFocusChanged(int i) {

    }

    private void pauseStream(int streamId) {
        if (streamId != 0 && soundPool != null) {
            soundPool.pause(streamId);
        }
    }

    private void stopStream(int streamId) {
        if (streamId != 0 && soundPool != null) {
            soundPool.stop(streamId);
        }
    }

    /**
     * The id map is cleared with the pool because sample ids belong to the pool that loaded them;
     * a later refresh reloads both sounds into a new pool.
     */
    public void release() {
        if (soundPool != null) {
            soundPool.release();
            soundIds.clear();
            soundPool = null;
        }
    }

    private void loadSounds(Context context) {
        int[] resources = new int[]{
                COLOR_COMPLETE_SOUND_RES,
                FIREWORKS_SOUND_RES
        };
        for (int idx = 0; idx < resources.length; idx++) {
            if (soundIds.get(resources[idx]) == 0) {
                soundIds.put(resources[idx], soundPool.load(context, resources[idx], 1));
            }
        }
    }

    private void loadSound(Context context, int resId, boolean doPlayWhenFinish) {
        // A SoundPool keeps one load listener, so this replaces any earlier one; status 0 means
        // the sample loaded.
        soundPool.setOnLoadCompleteListener((soundPool1, sampleId, status) -> {
            if (status == 0) {
                if (doPlayWhenFinish) {
                    playSound(context, resId);
                }
            }
        });
        // The id is stored right away so the replay from the listener finds a non-zero id and
        // calls play instead of loading again.
        soundIds.put(resId, soundPool.load(context, resId, 1));
    }

}
