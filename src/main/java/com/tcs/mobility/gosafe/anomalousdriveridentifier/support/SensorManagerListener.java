/*
 * Keeps one shared accelerometer listener that counts readings on the phone's dominant tilt axis.
 * initializeDeviceSensors must run first: it fetches the sensor service, picks the default
 * accelerometer and registers this instance at normal delay, while deregisterDeviceSensors
 * unregisters it. Each reading then reaches onSensorChanged, which bumps a private counter that
 * wraps back to zero.
 */
package com.tcs.mobility.gosafe.anomalousdriveridentifier.support;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

public class SensorManagerListener implements SensorEventListener {

    /**
     * Created eagerly when the class loads, so every caller of getInstance shares one listener and
     * one counter.
     */
    private static final SensorManagerListener instance = new SensorManagerListener();

    private SensorManager sensorManager;
    private Sensor sensor;

    private Context context;

    private int tiltCount = 0;

    private SensorManagerListener() {
    }

    public void deregisterDeviceSensors(Context context) {
        if (sensorManager != null) {
            sensorManager.unregisterListener(this);
        }
    }

    public void initializeDeviceSensors(Context context) {
        this.context = context;

        sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);

        if (sensorManager != null)
            sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);

        if (sensorManager != null)
            sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_NORMAL);
    }

    @Override
    public void onSensorChanged(SensorEvent event) {

        float[] g = event.values;
        float x = g[0];
        float y = g[1];

        // The axis with the larger magnitude decides; for example x = 0.3, y = -9.8 picks y, and y
        // < 0 adds one. Only a reading with x and y both zero leaves the counter unchanged.
        if (Math.abs(x) <= Math.abs(y)) {
            if (y < 0)
                tiltCount++;
            if (y > 0)
                tiltCount++;
        } else {
            if (x < 0)
                tiltCount++;
            if (x > 0)
                tiltCount++;
        }

        // The counter climbs to 26 and then restarts from 0.
        if (tiltCount > 25) {
            tiltCount = 0;
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }

    public static SensorManagerListener getInstance() {
        return instance;
    }


}
