/*
 * Smooths GPS locations with two independent one-dimensional Kalman filters, one on latitude and
 * one on longitude. For each location after the first, getEstimatedLocationForCurrentUpdate
 * dead-reckons a predicted point from the previous raw location's speed and bearing. kalmanFilter
 * then blends that prediction with the measured coordinates, using a gain built from the running
 * error variance. initKalmanFilter resets the variances and noise values and makes the next call
 * be treated as the first. The variances and the previous location carry over between calls, so
 * one instance should serve a single stream of locations.
 */
package com.tcs.mobility.gosafe.drivingengine.location;

import android.location.Location;
import android.location.LocationManager;

public class DEKalmanFilter  {

    /**
     * In kilometres, to match distance_in_km.
     */
    private double RADIUS_OF_EARTH = 6371.009;

    boolean firstTime = true;
    private Location prevLocationInKalman = null;

    double x_est_lat, y_est_lon, lat_k, lat_p, lon_k, lon_p, lat_p_last, lat_z_measured, lat_x_est, lat_x_temp_est, lat_p_temp, lat_q, lat_r, lon_x_est, lon_x_temp_est, lon_p_temp, lon_z_measured, lon_q, lon_r, lon_p_last;
    private int NUMBER_OF_SATELLITES;

    /**
     * Return location instance for given location point.
     *
     * @param locationCurrent current location point.
     * @param locationPrev    previous location point.
     * @return calculated location for path.
     */
    public Location getEstimatedLocationForCurrentUpdate(Location locationCurrent, Location locationPrev) {

        /** Velocity = distance/time */
        double Speed = locationPrev.getSpeed();

        /** Convert millisecond to seconds.*/
        long time_in_sec = (Math.abs(locationCurrent.getTime() - locationPrev.getTime())) / 1000;
        /** Distance = velocity * time*/
        double distance_in_km = (Speed * (double) time_in_sec) / 1000d;
        // The distance above is the previous location's speed in m/s times the elapsed whole
        // seconds, divided by 1000 to get km. The integer division truncates, so 2500 ms counts as
        // 2 s; for example, 10 m/s over 3 s gives 0.03 km.
        double Bearing = locationPrev.getBearing();

        double startLatInRadians = Math.toRadians(locationPrev.getLatitude());
        double startLongInRadians = Math.toRadians(locationPrev.getLongitude());
        double bearingInRadians = Math.toRadians(Bearing);

        // Great-circle destination point: the angular distance (km divided by the Earth's radius)
        // is applied along the previous bearing from the previous position.
        double endpointLatInRadians = Math.asin(Math.sin(startLatInRadians) * Math.cos(distance_in_km / RADIUS_OF_EARTH) +
                Math.cos(startLatInRadians) * Math.sin(distance_in_km / RADIUS_OF_EARTH) * Math.cos(bearingInRadians));

        double endpointLongInRadians = startLongInRadians + Math.atan2(Math.sin(bearingInRadians) * Math.sin(distance_in_km / RADIUS_OF_EARTH) * Math.cos(startLatInRadians),
                Math.cos(distance_in_km / RADIUS_OF_EARTH) - Math.sin(startLatInRadians) * Math.sin(endpointLatInRadians));

        // Wraps longitude into the range -π to π so that crossing ±180° stays valid; for example,
        // 3.2 rad becomes about -3.083 rad.
        endpointLongInRadians = Math.IEEEremainder(endpointLongInRadians + 3 * Math.PI, 2 * Math.PI) - Math.PI;

        // Catches any value still outside -π to π after the remainder step.
        if (endpointLongInRadians < -3.141592653589793D)
            endpointLongInRadians = 6.283185307179586D + endpointLongInRadians;
        else if (endpointLongInRadians > 3.141592653589793D)
            endpointLongInRadians = -6.283185307179586D + endpointLongInRadians;
        // Only latitude and longitude are set; kalmanFilter reads only those from the prediction.
        Location localLocation = new Location(LocationManager.GPS_PROVIDER);
        localLocation.setLatitude(Math.toDegrees(endpointLatInRadians));
        localLocation.setLongitude(Math.toDegrees(endpointLongInRadians));
        return localLocation;
    }

    /**
     * Resets the Kalman filter state and noise parameters.
     */
    public void initKalmanFilter() {
        x_est_lat = 0;
        y_est_lon = 0;
        lat_p_last = 0;
        // With R much larger than Q, the gain stays small and estimates lean toward the
        // prediction.
        lat_q = 0.022f; /* 过程噪声Q,系统过程方差 */
        lat_r = 0.617f; /* 测量噪声R,测量方差 */

        lon_p_last = 0;
        lon_q = 0.022f; /* 过程噪声Q,系统过程方差 */
        lon_r = 0.617f; /* 测量噪声R,测量方差 */
        // The next kalmanFilter call starts over from its input.
        firstTime = true;
        prevLocationInKalman = null;
    }

    /**
     * Return the location instance after getting value calculated using kalman filtering.
     *
     * @param currentLocation location instance for current GPS point.
     * @return location instance.
     */
    public Location kalmanFilter(Location currentLocation) {
        Location localLocation;

        // With nothing to predict from yet, the first location is returned unchanged and kept as
        // the base for the next prediction.
        if (firstTime) {
            x_est_lat = currentLocation.getLatitude();
            y_est_lon = currentLocation.getLongitude();
            firstTime = false;
		/* 首次不处理 */
            prevLocationInKalman = currentLocation;
            return currentLocation;
        }

        // The prediction starts from the previous raw location, not from the previous filtered
        // output.
        localLocation = getEstimatedLocationForCurrentUpdate(currentLocation, prevLocationInKalman);
        prevLocationInKalman = currentLocation;

		/* LATITUDE */

        lat_x_temp_est = localLocation.getLatitude();
        // Requires initKalmanFilter first: with Q and R left at zero, the gain is 0 times
        // infinity, which is NaN. After a reset, p_temp is 0.022 and the gain is 0.022 / 0.639 ≈
        // 0.034, so the estimate moves about 3.4% of the way from prediction to measurement. The
        // variance then becomes about 0.0212, and the gain rises on later calls.
        lat_p_temp = lat_p_last + lat_q;
        /*
         * k = 先验误差/（先验误差+测量噪声） */
        lat_k = lat_p_temp * (1 / (lat_p_temp + lat_r));
		/*
		 * x_est_lat = 观察值(Estimated Measured) + 增益 * (测量值 - 观察值) *
		 * Estimated Measured = predicted Measured
		 */
        lat_z_measured = currentLocation.getLatitude();
        lat_x_est = lat_x_temp_est + lat_k * (lat_z_measured - lat_x_temp_est);
        /*
         * p = 先验误差 * (1 - 增益)
         * */
        lat_p = (1 - lat_k) * lat_p_temp;
        lat_p_last = lat_p;
        x_est_lat = lat_x_est;

		/* LONGITUDE */
        lon_x_temp_est = localLocation.getLongitude();
        // Same steps for longitude, with its own variance.
        lon_p_temp = lon_p_last + lon_q;
        /* k = 先验误差/（先验误差+测量噪声） */

        lon_k = lon_p_temp * (1 / (lon_p_temp + lon_r));
		/*
		 * x_est_lat = 观察值(Estimated Measured) + 增益 * (测量值 - 观察值)
		 * * Estimated Measured = predicted Measured
		 */

        lon_z_measured = currentLocation.getLongitude();
        lon_x_est = lon_x_temp_est + lon_k * (lon_z_measured - lon_x_temp_est);
        /*
         * p = 先验误差 * (1 - 增益) */
        lon_p = (1 - lon_k) * lon_p_temp;

        lon_p_last = lon_p;
        y_est_lon = lon_x_est;

        Location newLocation = new Location(LocationManager.GPS_PROVIDER);
        newLocation.setLatitude(lat_x_est);
        newLocation.setLongitude(lon_x_est);
		/*Location Accuracy Altitude Bearing Extras Provider Speed Time*/
        newLocation.setAccuracy(currentLocation.getAccuracy());
        newLocation.setAltitude(currentLocation.getAltitude());
        newLocation.setBearing(currentLocation.getBearing());
        newLocation.setExtras(currentLocation.getExtras());
        newLocation.setProvider(currentLocation.getProvider());
        newLocation.setSpeed(currentLocation.getSpeed());
        newLocation.setTime(currentLocation.getTime());

        return newLocation;
    }

    /**
     * Returns its input as it is.
     */
    public Location filterLocation(Location location) {
        return location;
    }

    public int getNUMBER_OF_SATELLITES() {
        return NUMBER_OF_SATELLITES;
    }

    /**
     * Stored and returned only; the filter never reads it.
     */
    public void setNUMBER_OF_SATELLITES(int num) {
        NUMBER_OF_SATELLITES = num;
    }

}
