/*
 * Checks once, in the constructor, whether the app holds the VIBRATE permission, whether a
 * vibrator exists and whether it supports amplitude control, and keeps the results in final
 * fields. vibrate then gives one 30 ms pulse through the API that fits the SDK level, and returns
 * at once when vibration was found unavailable.
 */
package com.minovex.business.color.feedback;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.media.AudioAttributes;
import android.os.Build;
import android.os.VibrationEffect;
import android.os.Vibrator;

public class VibrationHelper {

    private final Vibrator vibrator;
    private final boolean vibrationEnabled;
    private final boolean amplitudeControl;

    public VibrationHelper(Context context) {

        if (PackageManager.PERMISSION_GRANTED == context.checkCallingOrSelfPermission(Manifest.permission.VIBRATE)) {
            vibrator = (Vibrator) context.getApplicationContext().getSystemService(Context.VIBRATOR_SERVICE);

            if (vibrator == null) {
                vibrationEnabled = false;
                amplitudeControl = false;
            } else {
                // vibrationEnabled can be true only when the service exists and reports hardware,
                // so vibrate never reaches a null vibrator.
                vibrationEnabled = vibrator.hasVibrator();
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    amplitudeControl = vibrator.hasAmplitudeControl();
                } else {
                    amplitudeControl = false;
                }
            }
        } else {
            vibrator = null;
            vibrationEnabled = false;
            amplitudeControl = false;
        }
    }

    public boolean hasAmplitudeControl() {
        return amplitudeControl;
    }

    public boolean isVibrationEnabled() {
        return vibrationEnabled;
    }

    public void vibrate() {
        if (!isVibrationEnabled()) {
            return;
        }
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) { // 26
                if (amplitudeControl) {
                    // Amplitude 50 on the 1 to 255 scale when the device can vary strength,
                    // otherwise the default strength, both for 30 ms.
                    VibrationEffect effect = VibrationEffect.createOneShot(30, 50);
                    vibrator.vibrate(effect);
                } else {
                    VibrationEffect effect = VibrationEffect.createOneShot(30, VibrationEffect.DEFAULT_AMPLITUDE);
                    vibrator.vibrate(effect);
                }
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) { // 21
                // API 21 to 25 passes audio attributes with the duration; older devices get the
                // duration alone.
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
}
