package com.tcs.mobility.gosafe.alerts.utils;

/**
 * Util class for deciding the allowed configuration of app.
 */
@SuppressWarnings("unused")
public class AlertBuildSettings {

    /**
     * Flag for development build.
     */
    public static final boolean DEVELOPER_BUILD = false;

    /**
     * Flag for client build.
     */
    public static final boolean CLIENT_BUILD = true;

    /**
     * Flag for allowing Logging.
     */
    public static boolean LOG_FILES_ALLOWED = false;
}
