/*
 * Keeps one shared listener that subscribes to the default accelerometer at SENSOR_DELAY_NORMAL.
 * initializeDeviceSensors must run first, to obtain the SensorManager and register.
 * deregisterDeviceSensors then removes this listener from every sensor it was registered for, and
 * does nothing if initialization never ran.
 */
package com.tcs.mobility.gosafe.driverdistractionlib.support;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

public class DistractedDrivingSensorManagerListener implements SensorEventListener {

    private SensorManager sensorManager;
    private Sensor sensor;
    private Context context;

    /**
     * Created when the class loads; because the fields live on this one object, every caller
     * shares the same SensorManager, sensor and context.
     */
    private static final DistractedDrivingSensorManagerListener instance = new DistractedDrivingSensorManagerListener();

    // private constructor to avoid client applications to use constructor
    private DistractedDrivingSensorManagerListener() {

    }

    public void deregisterDeviceSensors(Context context){
        if(sensorManager != null)
            sensorManager.unregisterListener(this);
    }

    public void initializeDeviceSensors(Context context){
        this.context = context;
        sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        if(sensorManager != null){
            // getDefaultSensor returns null on a device without an accelerometer, and that null is
            // still passed to registerListener below.
            sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        }

        if(sensorManager!=null) {
            sensorManager.registerListener(this,
                    sensor,
                    SensorManager.SENSOR_DELAY_NORMAL);
        }

    }

    @Override
    public void onSensorChanged(SensorEvent sensorEvent) {
        // Only the x and y axes are read; values[2] is not looked at.
        float x = sensorEvent.values[0];
        float y = sensorEvent.values[1];

        float absX = Math.abs(x);
        float absY = Math.abs(y);
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int i) {

    }

    public static DistractedDrivingSensorManagerListener getInstance() {
        return instance;
    }
}
