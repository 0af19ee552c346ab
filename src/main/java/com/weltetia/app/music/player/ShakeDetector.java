/*
 * Turns sensor readings into shake events. start registers this object with the SensorManager. It
 * throws UnsupportedOperationException when there is no manager, no default sensor, or
 * registration fails. onSensorChanged samples at most once per 100 ms and measures how far the
 * three-axis reading moved since the last sample, divided by the elapsed time. When that speed
 * passes shakeThreshold, it calls onShake on each registered ShakeListener; stop unregisters the
 * detector.
 */
package com.weltetia.app.music.player;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.util.FloatMath;

import java.util.ArrayList;
import java.util.Iterator;

public final class ShakeDetector implements SensorEventListener
{
    private long lastShakeTime;
    /**
     * Compared against movement length / elapsed ms × 10000; raising it means only stronger
     * movement fires.
     */
    public int shakeThreshold = 2000;
    private ArrayList listeners;
    private Context context;
    private SensorManager sensorManager;
    private float lastX;
    private float lastY;
    private float lastZ;

    public ShakeDetector(Context context) {
        this.context = context;
        this.sensorManager = (SensorManager) this.context.getSystemService(Context.SENSOR_SERVICE);
        this.listeners = new ArrayList();
    }

    public final void start() {
        if (this.sensorManager == null) {
            throw new UnsupportedOperationException();
        }
        Sensor sensor = this.sensorManager.getDefaultSensor(1);
        if (sensor == null) {
            throw new UnsupportedOperationException();
        }
        if (this.sensorManager.registerListener(this, sensor, 1)) {
            return;
        }
        throw new UnsupportedOperationException();
    }

    public final void addListener(ShakeListener listener) {
        // Duplicates are ignored, so a listener is notified once per shake.
        if (!this.listeners.contains(listener))
            this.listeners.add(listener);
    }

    public final void stop() {
        if (this.sensorManager != null)
            this.sensorManager.unregisterListener(this);
    }

    @Override
    public final void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    @Override
    public final void onSensorChanged(SensorEvent event) {
        long time = System.currentTimeMillis();
        long elapsed = time - lastShakeTime;
        // Samples under 100 ms apart, or with a clock gone backwards, are dropped. Any accepted
        // sample therefore has elapsed of at least 100, and the division below never divides by
        // zero.
        if (elapsed < 100L) {
            return;
        }
        // Updated for every accepted sample, not only for shakes, so it marks the previous sample.
        lastShakeTime = time;
        float x = event.values[0];
        float y = event.values[1];
        float z = event.values[2];

        // lastX, lastY and lastZ start at 0, so the first sample is measured against zeroes.
        float deltaX = x - lastX;
        float deltaY = y - lastY;
        float deltaZ = z - lastZ;

        lastX = x;
        lastY = y;
        lastZ = z;
        // With a change of 3 on each axis, the length is about 5.2; over 100 ms that gives 5.2 /
        // 100 × 10000 = 520, below the default 2000. With a change of 12 per axis, the length is
        // about 20.8, which gives about 2078 and fires.
        if (FloatMath.sqrt(deltaX * deltaX + deltaY * deltaY
                + deltaZ * deltaZ)
                / elapsed * 10000.0F > shakeThreshold) {
            Iterator iterator = listeners.iterator();
            while (iterator.hasNext()) {
                ((ShakeListener) iterator.next()).onShake();
            }
        }
    }
}
