package com.tcs.mobility.gosafe.eventshandler;

import android.location.Location;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds a drive as a device reports it: one GPS fix a second, each moved on from the last by its
 * speed along its bearing.
 */
public class Drive {

    public static final long START = 1_700_000_000_000L;

    public final List<Location> fixes = new ArrayList<>();
    private double lat = 43.6500;
    private double lon = -79.3800;
    private float speed;
    private float bearing;
    private long time = START;

    public Drive(float speed) {
        this.speed = speed;
    }

    /** Changes speed by acceleration (m/s²) and bearing by turnRate (°/s) each second. */
    public Drive go(int seconds, float acceleration, float turnRate) {
        for (int i = 0; i < seconds; i++) {
            speed += acceleration;
            bearing = (bearing + turnRate + 360) % 360;
            lat += speed * Math.cos(Math.toRadians(bearing)) / 111_320.0;
            lon += speed * Math.sin(Math.toRadians(bearing)) / (111_320.0 * Math.cos(Math.toRadians(lat)));
            time += 1000;
            Location fix = new Location("gps");
            fix.setTime(time);
            fix.setLatitude(lat);
            fix.setLongitude(lon);
            fix.setSpeed(speed);
            fix.setBearing(bearing);
            fix.setAccuracy(5);
            fixes.add(fix);
        }
        return this;
    }

    public Drive cruise(int seconds) {
        return go(seconds, 0, 0);
    }

    public Location last() {
        return fixes.get(fixes.size() - 1);
    }
}
