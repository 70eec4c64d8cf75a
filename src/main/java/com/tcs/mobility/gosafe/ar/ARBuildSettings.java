/*
 * Build-wide flags: two fixed build-type switches and one mutable log-file permission.
 */
package com.tcs.mobility.gosafe.ar;

public class ARBuildSettings {

    public static final boolean DEVELOPER_BUILD = false;
    public static final boolean CLIENT_BUILD = true;

    public static boolean LOG_FILES_ALLOWED = false;
}
