package com.tcs.mobility.gosafe.gstripvalidator;

import android.content.Context;

import com.tcs.mobility.gosafe.gstripvalidator.datamodel.TripValidatorBean;
import com.tcs.mobility.gosafe.logs.GSLogger;
import com.tcs.mobility.gosafe.utilities.PreferencesManager;

public class TripValidator {

    private final Context mContext;

    public TripValidator(Context mContext) {
        this.mContext = mContext;
    }

    /**
     * Great-circle distance between two points in miles.
     */
    public static double haversine(String lat1, String lon1, String lat2, String lon2) {
        // Mean Earth radius in miles, so the result is in miles; one degree of latitude gives
        // 3958.75 × π/180 ≈ 69.1 miles.
        double earthRadius = 3958.75;

        // Each argument must parse as decimal degrees, otherwise Double.parseDouble throws
        // NumberFormatException, or NullPointerException for null.
        double lat1Rad = Math.toRadians(Double.parseDouble(lat1));
        double lat2Rad = Math.toRadians(Double.parseDouble(lat2));
        double lon1Rad = Math.toRadians(Double.parseDouble(lon1));
        double lon2Rad = Math.toRadians(Double.parseDouble(lon2));
        double a = Math.pow(Math.sin((lat2Rad - lat1Rad) / 2), 2)
                + Math.cos(lat1Rad) * Math.cos(lat2Rad)
                * Math.pow(Math.sin((lon2Rad - lon1Rad) / 2), 2);

        double c = 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));

        double dist = earthRadius * c;


        return dist;
    }

    /**
     * Both arguments are "lat,lon" strings; a value without a comma throws
     * ArrayIndexOutOfBoundsException, and fields after the second are ignored.
     */
    public double getIdleDistance(String start, String end) {

        String[] cord = start.split(",");
        String slat = cord[0];
        String slon = cord[1];
        cord = end.split(",");
        String elat = cord[0];
        String elon = cord[1];
        double distance = haversine(slat, slon, elat, elon);

        return distance;
    }

    /**
     * API to validate current trip with previous trip
     *
     * @param current trip whose end location and end time are compared
     * @param previous trip whose start location and start time are compared
     * @param minutes maximum gap in minutes, 0 for the default of 7 minutes
     * @return true if trip meets criteria
     */
    public boolean validateTripStitching(TripValidatorBean current, TripValidatorBean previous, float minutes) {
        /*
         * check if walk interrupt has occurred
         */

        boolean walkDetected = PreferencesManager.getInstance().getBooleanValue("walk_detected");
        // The walk flag is consumed here: it is cleared and only this one check fails, so later
        // checks run normally.
        if (walkDetected) {
            PreferencesManager.getInstance().setBooleanValue("walk_detected", false);
            return false;
        }

        String[] cord = current.getEndLocation().split(",");
        String slat = cord[0];
        String slon = cord[1];

        cord = previous.getStartLocation().split(",");
        String elat = cord[0];
        String elon = cord[1];

        double distance = haversine(slat, slon, elat, elon);

        // Milliseconds are truncated to whole seconds; timdiff is negative when the previous trip
        // starts before the current one ends, and such pairs are rejected.
        long starttime = current.getEndTime() / 1000;
        long endtime = previous.getStartTime() / 1000;
        long timdiff = endtime - starttime;

        // The limit is converted to seconds: 0 gives 420 s, 2.5 gives 150 s.
        if (minutes == 0)
            minutes = 7 * 60;
        else
            minutes *= 60;
        GSLogger.savePseudoLog("GoSafeController", "validateTripStitching", " check stitching distance : " + distance + " timedifferenceinsec " + timdiff, true);
        // Stitch only when the gap is at least 0 and strictly under the limit, and the two points
        // are at most 1 mile apart.
        if ((timdiff < minutes) && (distance <= 1.0) && timdiff >= 0) {
            return true;
        } else {
            return false;
        }
    }
}
