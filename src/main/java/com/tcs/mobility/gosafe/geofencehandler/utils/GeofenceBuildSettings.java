/*
 * Static build flags and a 24-hour timestamp pattern; CLIENT_BUILD is the negation of
 * DEVELOPER_BUILD, so true here.
 */
package com.tcs.mobility.gosafe.geofencehandler.utils;

public class GeofenceBuildSettings {

    public static final String Date_Format_yyyy_MM_dd_T_hh_mm_ssZ = "yyyy-MM-dd'T'HH:mm:ssZ";

    public static boolean LOG_FILES_ALLOWED;

    public static final boolean DEVELOPER_BUILD = false;
    public static final boolean CLIENT_BUILD = !DEVELOPER_BUILD;
}
