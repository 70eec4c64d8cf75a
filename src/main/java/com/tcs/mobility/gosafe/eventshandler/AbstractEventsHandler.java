/*
 * Provides shared helpers for the GPS event handlers built on it. Each subclass receives locations
 * through onLocationChanged, collects detected events in the shared events list, and hands them
 * back through getEvents or getEventsOnTripStop. The base supplies signal-strength buckets from
 * accuracy, accelerations from the speeds and timestamps of two samples, and an accuracy gate. It
 * also gives the distance between two locations, worked out by the method distanceCalculationMode
 * picks: great-circle distance from coordinates, or elapsed time multiplied by reported speed.
 * Logging goes through GSLogger with the handler's TAG as prefix.
 */
package com.tcs.mobility.gosafe.eventshandler;

import android.location.Location;

import com.tcs.mobility.gosafe.eventshandler.model.Events;
import com.tcs.mobility.gosafe.eventshandler.model.GSLocation;
import com.tcs.mobility.gosafe.logs.GSLogger;

import java.util.ArrayList;

/**
 * Abstract class for all the event handling classes
 *
 */
public abstract class AbstractEventsHandler {
    /**
     * Subclasses overwrite this in their constructors so that showLog output names the concrete
     * handler.
     */
    protected String TAG = "AbstractEventsHandler";
    public static final int CALCULATE_DISTANCE_FROM_LOCATION = 0;
    public static final int CALCULATE_DISTANCE_FROM_SPEED = 1;
    public GSLocation previousLocation = null;
    /**
     * Left unset it is 0, which equals CALCULATE_DISTANCE_FROM_LOCATION, so getDistance uses
     * haversine until setDistanceCalculationMode is called; any value other than the two constants
     * makes getDistance return 0.
     */
    protected int distanceCalculationMode;

    /**
     * Detected events; subclasses append to it and reset empties it.
     */
    public ArrayList<Events> events = new ArrayList<Events>();

    /**
     * return true if the event has been calculated using current location and previous location
     */
    abstract boolean onLocationChanged(GSLocation location);
    abstract int getType(Events event);
    abstract ArrayList<Events> getEvents();
    abstract ArrayList<Events> getEventsOnTripStop();

    /**
     * Buckets accuracy into 2, 1 or 0: for example 40 gives 2, 100 gives 1, and 200 or any
     * negative value gives 0; exactly 65 matches the first test and yields 2 because the branches
     * are tried in order.
     */
    protected int getSignalStrength(float accuracy) {
        int gpsSignalStrength=-1;
        if ((accuracy >= 0) && (accuracy <= 65)) {
            gpsSignalStrength = 2;
        } else if ((accuracy >= 65) && (accuracy <= 163)) {
            gpsSignalStrength = 1;
        } else {
            gpsSignalStrength = 0;
        }
        return gpsSignalStrength;
    }

    /**
     * Returns 0 if either location is null; otherwise multiplies the absolute time gap in seconds
     * by the magnitude of the second location's speed, and the first speed is only logged.
     * Example: speed2 of 12 with timestamps 3000 ms apart gives 3 * 12 = 36.
     */
    private float getDistanceFromSpeed(Location location1, Location location2) {
        float speed1, speed2, timeDifference, speedDifference, distance = 0;
        long time1, time2;

        if ((location1 != null) && (location2 != null)) {
            speed1 = location1.getSpeed(); //Speed in m/s
            showLog("speed1 = "+speed1);
            speed2 = location2.getSpeed();
            showLog("speed2 = "+speed2);
            time1 = location1.getTime(); // Time in milliseconds
            showLog("time1 = "+time1);
            time2 = location2.getTime();
            showLog("time2 = "+time2);
            // The absolute value makes the gap independent of argument order.
            timeDifference = Math.abs(time2 - time1);
            timeDifference = timeDifference / 1000; // Converting milliseconds to seconds
            showLog("timeDifference = "+timeDifference);
            /**
             * This is not an accurate distance. Ideally we should have
             * calculated integral of speed from t1 to t2 instead of t1*v1
             **/
            speedDifference = Math.abs(speed2);
            showLog("speedDifference = "+speedDifference);
            distance = timeDifference * speedDifference;
        }

        return distance;
    }

    /**
     * Divides the change in reported speed by the time gap in seconds: speeds 10 then 16 with
     * timestamps 3000 ms apart give (16 - 10) / 3 = 2. Equal timestamps give a float division by
     * zero, so the result is infinite or NaN rather than an exception.
     */
    protected float calculateAcceleration(GSLocation prevLocation, GSLocation currentLocation){
        double initialSpeed = prevLocation.getSpeed();
        double finalSpeed = currentLocation.getSpeed();
        float deltaTime = (float) (currentLocation.getTime() - prevLocation.getTime()) / 1000.0f;
        return (float) (finalSpeed - initialSpeed) / (deltaTime);
    }

    /**
     * Same arithmetic as calculateAcceleration, applied to the composite-filter speeds instead of
     * the raw reported speeds.
     */
    protected float calculateAccelerationWithCompositeFilterVelocity(GSLocation prevLocation, GSLocation currentLocation){
        double initialSpeed = prevLocation.getCompositeFilterSpeed();
        double finalSpeed = currentLocation.getCompositeFilterSpeed();
        float deltaTime = (float) (currentLocation.getTime() - prevLocation.getTime()) / 1000.0f;
        return (float) (finalSpeed - initialSpeed) / (deltaTime);
    }

    /**
     * The distance method depends on distanceCalculationMode: the coordinate mode returns
     * haversine miles, the speed mode returns speed times seconds, and an unknown mode returns 0.
     */
    float getDistance (Location location1, Location location2) {
        float distance = 0;

        switch( distanceCalculationMode ) {
            case CALCULATE_DISTANCE_FROM_LOCATION:
                distance = (float)haversine(location1.getLatitude(), location1.getLongitude(), location2.getLatitude(), location2.getLongitude());
                break;

            case CALCULATE_DISTANCE_FROM_SPEED:
                distance = getDistanceFromSpeed(location1, location2);
                break;
        }

        return distance;

    }

    /**
     * Gives exactly the same selection and result as getDistance.
     */
    float getDistanceForSpeeding(Location location1, Location location2) {
        float distance = 0;

        switch( distanceCalculationMode ) {
            case CALCULATE_DISTANCE_FROM_LOCATION:
                distance = (float)haversine(location1.getLatitude(), location1.getLongitude(), location2.getLatitude(), location2.getLongitude());
                break;

            case CALCULATE_DISTANCE_FROM_SPEED:
                distance = getDistanceFromSpeed(location1, location2);
                break;
        }

        return distance;

    }

    /**
     * Haversine formula on a sphere of radius 3958.75, so the result is in miles; two points one
     * degree of latitude apart on the same meridian give about 69.1.
     */
    public double haversine(double lat1, double lng1, double lat2, double lng2) {
        double r = 3958.75; // average radius of the earth in miles
        double lat1Rad = Math.toRadians(lat1);
        double lng1Rad = Math.toRadians(lng1);
        double lat2Rad = Math.toRadians(lat2);
        double lng2Rad = Math.toRadians(lng2);
        double a = Math.pow(Math.sin((lat2Rad - lat1Rad) / 2), 2) + Math.cos(lat1Rad) * Math.cos(lat2Rad) * Math.pow(Math.sin((lng2Rad - lng1Rad) / 2), 2);
        // c is the central angle in radians between the two points; multiplying by the radius
        // turns it into arc length.
        double c = 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
        double miles = c * r;

        return miles;
    }

    /**
     * A null array gives "Empty list"; otherwise each number follows a newline, so {3, 7} becomes
     * "List elements :\n3\n7", and an empty array gives just the header.
     */
    public static String convertIntArrayToString(int[] intArray) {
        String strArray = "";
        if (intArray != null) {
            strArray = "List elements :";
            for (int num : intArray) {
                strArray += "\n";
                strArray += num;
            }
        } else {
            strArray = "Empty list";
        }

        return strArray;
    }

    /**
     * Only the events list is cleared; distanceCalculationMode and previousLocation keep their
     * values.
     */
    public void reset() {
        if (events != null) {
            events.clear();
        }

    }

    /**
     * Accepts the pair when either location reports no accuracy; otherwise both must be strictly
     * under 20, so 19.9 passes and 20.0 fails.
     */
    protected boolean returnIfAccuracyIsAdmissible(Location previousLocation, Location currentLocation) {
        if(previousLocation.hasAccuracy() && currentLocation.hasAccuracy()) {
            return ((previousLocation.getAccuracy() < 20.0f) && (currentLocation.getAccuracy() < 20.0f));
        }
        return true;
    }

    public void setDistanceCalculationMode(int distanceCalculationMode ) {
        this.distanceCalculationMode = distanceCalculationMode;
    }



    /**
     * Three-location form of the same rule: any missing accuracy accepts, otherwise all three must
     * be under 20.
     */
    protected boolean returnIfAccuracyIsAdmissible(Location location1, Location location2,Location location3) {
        if(location1.hasAccuracy() && location2.hasAccuracy() && location3.hasAccuracy()) {
            return ((location1.getAccuracy() < 20.0f)
                    && (location2.getAccuracy() < 20.0f)
                    && (location3.getAccuracy() < 20.0f));
        }
        return true;
    }

    /**
     * Delegates with this handler's TAG, so output reads "TAG >> description".
     */
    void showLog(String description) {
        showLog(TAG, description);
    }

    void showLog(String TAG, String description) {
        GSLogger.showLog(TAG +" >> "+description);
    }
}
