/*
 * Turns accelerometer readings into a shake callback: added as a lifecycle observer, it listens
 * while resumed and stops on pause. Each sample that arrives at least 50 ms after the last one is
 * compared with the previous reading to estimate speed.
 */
package com.minovex.business.lottery;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

public class ShakeSensorManager implements SensorEventListener, LifecycleObserver {
    private static final int SPEED_THRESHOLD = 5000;
    /**
     * Samples arriving sooner than this many milliseconds after the last accepted one are dropped.
     */
    private static final int UPDATE_INTERVAL_TIME = 50;

    private SensorManager sensorManager;

    /**
     * Previous accepted reading; it starts at zero, but the first sample's interval is measured
     * from time zero and is so large that its speed stays near zero.
     */
    private float lastX;
    private float lastY;
    private float lastZ;
    private long lastUpdateTime;

    private Runnable shakeAction;

    public ShakeSensorManager(Context context, Runnable shakeAction) {
        sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        this.shakeAction = shakeAction;
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    public void onResume() {
        sensorManager.registerListener(this, sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER), SensorManager.SENSOR_DELAY_GAME);
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    public void onPause() {
        sensorManager.unregisterListener(this);
    }

    @Override
    public void onSensorChanged(SensorEvent sensorEvent) {
        long currentTime = System.currentTimeMillis();
        long timeInterval = currentTime - lastUpdateTime;
        if (timeInterval < UPDATE_INTERVAL_TIME) {
            return;
        }
        lastUpdateTime = currentTime;
        float x = sensorEvent.values[SensorManager.DATA_X];
        float y = sensorEvent.values[SensorManager.DATA_Y];
        float z = sensorEvent.values[SensorManager.DATA_Z];
        float deltaX = x - lastX;
        float deltaY = y - lastY;
        float deltaZ = z - lastZ;
        lastX = x;
        lastY = y;
        lastZ = z;
        // The size of the change per millisecond is scaled by 10000: a change of 30 over 50 ms
        // gives 30/50*10000 = 6000, which reaches the 5000 threshold.
        double speed = Math.sqrt(deltaX * deltaX + deltaY * deltaY + deltaZ * deltaZ) / timeInterval * 10000;
        // Every qualifying sample runs the action, so a sustained shake can trigger it repeatedly.
        if (speed >= SPEED_THRESHOLD) {
            if (shakeAction != null) {
                shakeAction.run();
            }
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int i) {

    }
}
