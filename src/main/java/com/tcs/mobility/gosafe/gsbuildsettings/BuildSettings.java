/*
 * Static flags read across the app: GSLogger checks LOG_FILES_ALLOWED before writing stack traces
 * or showing toasts, and builds its pseudo-log folder path from GOSAFE_PACKGE_NAME.
 */
package com.tcs.mobility.gosafe.gsbuildsettings;

public class BuildSettings {

    public static boolean LOG_FILES_ALLOWED;
    public static String GOSAFE_PACKGE_NAME = "com.td.myadvantage";

    public static final boolean WRITE_TEST_LOG = false;

    public static final boolean DEVELOPER_BUILD = false;

    /**
     * to keep both the flag contradictory *
     */
    public static final boolean CLIENT_BUILD = !DEVELOPER_BUILD;

    /**
     * use gosafe phase 2 or 3 scoring *
     */
    public static final boolean IS_PHASE3_SCORING = true;
    /**
     * Follows CLIENT_BUILD, so it is false only when DEVELOPER_BUILD is true.
     */
    public static final boolean BACKUP_REQUIRED = CLIENT_BUILD;

}
