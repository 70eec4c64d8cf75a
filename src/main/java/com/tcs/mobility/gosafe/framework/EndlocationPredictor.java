package com.tcs.mobility.gosafe.framework;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import com.tcs.mobility.gosafe.logs.GSLogger;

/**
 * Projects a point a fixed distance ahead along the current bearing on a spherical Earth.
 */
public class EndlocationPredictor {
    private final static double PI=3.1415926535897931;
    private final static double RADIUS_OF_EARTH=6371.1;//km
    private static String tag = "EndlocationPredictor";

    /**
     * Function used to predict end location of the vehicle taking input as current location
     * Calculate using bearing and distance between two geo locations.
     @param location current location
     @returns predicted location
      */

    public static Location getEndLocation(Context context, Location location) {
        if(location == null) {
            GSLogger.showLog(tag, "getEndLocation:location is null");
            return null;
        }

        // fixed distance of about 8.04 km divided by RADIUS_OF_EARTH
        double angularDistance = 0.0012619484861326928;
        Location predictedEndLoc = new Location(LocationManager.GPS_PROVIDER);
        // Location.getBearing returns 0 when no bearing is known, so the prediction then goes due
        // north.
        double bearing = degreesToRadians(location.getBearing());
        double lat1 = degreesToRadians(location.getLatitude());
        double lon1 = degreesToRadians(location.getLongitude());

        // Standard great-circle destination formula. The distance is given as an angle in radians.
        double lat2 = Math.asin( Math.sin(lat1)*Math.cos(angularDistance) +
                Math.cos(lat1)* Math.sin(angularDistance)*Math.cos(bearing) );

        double lon2 = lon1 + Math.atan2(Math.sin(bearing)*Math.sin(angularDistance)*Math.cos(lat1),
                Math.cos(angularDistance)-Math.sin(lat1)*Math.sin(lat2));

        // Wraps the longitude into -π..π. For example, 190° gives (3.316 + 9.425) % 6.283 - π ≈
        // -2.967 rad, which is -170°.
        lon2 = (lon2 + 3*PI) % (2 * PI) - PI; //normalize to -180 to +180 degree

        predictedEndLoc.setLatitude(radiansToDegrees(lat2));
        predictedEndLoc.setLongitude(radiansToDegrees(lon2));
        return predictedEndLoc;
    }
    /**
     * This method converts degree to radians
     * @param Deg
     * @return radians
     */
    public static double degreesToRadians(double Deg){
        return (Deg / (double) 180) * PI;
    }
    /**
     * This method converts radians Degrees
     * @param rad
     * @return degrees
     */
    public static double radiansToDegrees(double rad){
        return (rad * (double) 180) / PI;
    }
}
