/*
 * Static and instance helpers for the alert module: a timestamp formatter, a miles-to-kilometres
 * conversion, a connectivity check and a mapping from sound keys to raw-resource URIs. The
 * constructor stores its context in the static appContext, and getUri reads it to build each URI.
 * An AlertUtility must therefore be constructed before getUri is called, or that call throws a
 * NullPointerException. The connectivity check takes its context as a parameter and does not
 * depend on appContext.
 */
package com.tcs.mobility.gosafe.alerts.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkInfo;
import android.net.Uri;
import android.widget.Toast;

import com.tcs.mobility.gosafe.alerts.R;
import com.tcs.mobility.gosafe.logs.GSLogger;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Utils class of Alerts
 */
public class AlertUtility {

    /**
     * App Date pattern.
     */
    static String APP_DATE_TIME_PATTERN = "dd MMM yyyy HH:mm:ss";

    /**
     * Flag for enabling of Logging to file.
     */
    static boolean fileLogEnabled = true;

    /**
     * Flag for enabling logging inside the app.
     */
    static boolean logEnabled = true;
    int NOTIFICATION_ID = 0x01;
    String APP_PACKAGENAME = "com.example.gosafe";
    String ACTION_LAUNCH = "ACTION_LAUNCH";
    String ACTION_DISENGAGE = "ACTION_DISENGAGE";
    String ACTION_NEWINTERFACE =  "ACTION_NEWINTERFACE";

    static String LOG_DIR = "/.GosafeLogs";
    String tag = "GoSafeUtility";

    String TRIPBEAN = "tripbean";
    Toast mToast;

    static String LOG_FILENAME = "";
    String type = "drawable";
    /**
     * This is one static field shared by every instance, so each constructor call replaces it and
     * the most recent context wins for every later getUri call.
     */
    public static Context appContext;

    /**
     * Writes the static appContext instead of an instance field, so building any instance changes
     * what getUri uses for all callers.
     */
    public AlertUtility(Context context) {
        appContext = context;
    }

    public static String currentDateTimeFormat() {
        // A new formatter is built on each call, so no SimpleDateFormat instance is shared between
        // callers or threads. The pattern gives a two-digit day, the short month name in the
        // device's default locale, a four-digit year and a 24-hour time.
        SimpleDateFormat sdf = new SimpleDateFormat(APP_DATE_TIME_PATTERN,
                Locale.getDefault());
        return sdf.format(new Date(System.currentTimeMillis()));
    }

    // We use this to convert miles to km
    public double milesToKm(double miles) {
        // Multiplies by the miles-to-kilometres factor; for example, 10 miles gives 16.0934 km,
        // and negative input gives a negative result.
        double cst = (double) 1.60934;
        return miles * cst;
    }

    /**
     * Returns whether network is available or not.
     *
     * @param aContext context to check upon
     * @return true or false boolean
     */
    public static boolean isNetworkAvailable(Context aContext) {

        // Stays false whenever the context is null, the connectivity service is absent, there are
        // no networks, or an exception is caught.
        boolean status = false;
        if (aContext != null) {
            try {
                ConnectivityManager connectMgr = (ConnectivityManager) aContext
                        .getSystemService(Context.CONNECTIVITY_SERVICE);

                if (connectMgr != null) {
                    // If the array is empty, the loop body never runs and the method returns
                    // false.
                    Network[] net = connectMgr.getAllNetworks();
                    for (Network network : net) {
                        // The active network's info is read on every pass, not the info of the
                        // current element. The first pass therefore decides the result: CONNECTED
                        // returns true at once, and otherwise the later passes repeat the same
                        // check.
                        NetworkInfo info = connectMgr.getActiveNetworkInfo();
                        if (info != null) {
                            status = info.getState().equals(
                                    NetworkInfo.State.CONNECTED);
                            if (status) {
                                return true;
                            }
                        }
                    }

                }
            } catch (IllegalStateException e) {

                // The exception is swallowed and the method falls through to return false. It is
                // logged only when it carries a message. This catch must come before the general
                // Exception catch, because Java rejects a narrower catch placed after a broader
                // one as unreachable.
                if (e.getLocalizedMessage() != null) {
                    GSLogger.savePseudoLog("PhoneStateReceiver", "onReceive",
                            "Exception = " + e.getLocalizedMessage(), false);
                }
            } catch (Exception e) {

                // Any other exception is handled the same way: it is logged if it has a message
                // and then ignored, so callers never see it.
                if (e.getLocalizedMessage() != null) {
                    GSLogger.savePseudoLog("PhoneStateReceiver", "onReceive",
                            "Exception = " + e.getLocalizedMessage(), false);
                }

            }

        }
        return status;
    }

    /**
     * Returns Uri for the given raw ID
     *
     * @param tagID tag ID of the resource to retrieve
     * @return Uri of the resource
     */
    public static Uri getUri(int tagID) {

        switch (tagID) {
            case AlertConstants.Sounds.ACCELERATION_ALERT:

                // The resource is named by its numeric id rather than its type and name, and
                // Uri.parse accepts that form. The package name comes from appContext, which must
                // not be null here.
                return Uri.parse("android.resource://"
                        + appContext.getPackageName() + "/"
                        + R.raw.default_medium);

            case AlertConstants.Sounds.ACCELERATION_FIRST:

                return Uri.parse("android.resource://"
                        + appContext.getPackageName() + "/"
                        + R.raw.default_medium);

            case AlertConstants.Sounds.BRAKING_ALERT:

                return Uri.parse("android.resource://"
                        + appContext.getPackageName() + "/"
                        + R.raw.default_medium);

            case AlertConstants.Sounds.BRAKING_FIRST:

                return Uri.parse("android.resource://"
                        + appContext.getPackageName() + "/"
                        + R.raw.default_medium);

            case AlertConstants.Sounds.CORNERING:

                return Uri.parse("android.resource://"
                        + appContext.getPackageName() + "/"
                        + R.raw.default_medium);

            case AlertConstants.Sounds.DEFAULT_HIGH:

                return Uri.parse("android.resource://"
                        + appContext.getPackageName() + "/"
                        + R.raw.default_medium);

            case AlertConstants.Sounds.DEFAULT_LOW:

                return Uri.parse("android.resource://"
                        + appContext.getPackageName() + "/"
                        + R.raw.default_medium);

            case AlertConstants.Sounds.DEFAULT_MEDIUM:

                return Uri.parse("android.resource://"
                        + appContext.getPackageName() + "/"
                        + R.raw.default_medium);

            case AlertConstants.Sounds.DISENGAGING:
                return Uri.parse("android.resource://"
                        + appContext.getPackageName() + "/"
                        + R.raw.default_medium);

            case AlertConstants.Sounds.DRIVEMODE:
                return Uri.parse("android.resource://"
                        + appContext.getPackageName() + "/"
                        + R.raw.default_medium);

            case AlertConstants.Sounds.EMERGENCY:

                return Uri.parse("android.resource://"
                        + appContext.getPackageName() + "/"
                        + R.raw.default_medium);

            case AlertConstants.Sounds.INCIDENT_ALERT:

                return Uri.parse("android.resource://"
                        + appContext.getPackageName() + "/"
                        + R.raw.default_medium);

            case AlertConstants.Sounds.LOCATION_INTERRUPT:
                return Uri.parse("android.resource://"
                        + appContext.getPackageName() + "/"
                        + R.raw.default_medium);

            case AlertConstants.Sounds.LOW_BATTERY:

                return Uri.parse("android.resource://"
                        + appContext.getPackageName() + "/"
                        + R.raw.default_medium);

            case AlertConstants.Sounds.RAIN_HIGH:

                return Uri.parse("android.resource://"
                        + appContext.getPackageName() + "/"
                        + R.raw.default_medium);

            case AlertConstants.Sounds.RAIN_LOW:

                return Uri.parse("android.resource://"
                        + appContext.getPackageName() + "/"
                        + R.raw.default_medium);

            case AlertConstants.Sounds.RAIN_MEDIUM:

                return Uri.parse("android.resource://"
                        + appContext.getPackageName() + "/"
                        + R.raw.default_medium);

            case AlertConstants.Sounds.SNOW_HIGH:

                return Uri.parse("android.resource://"
                        + appContext.getPackageName() + "/"
                        + R.raw.default_medium);

            case AlertConstants.Sounds.SNOW_LOW:

                return Uri.parse("android.resource://"
                        + appContext.getPackageName() + "/"
                        + R.raw.default_medium);

            case AlertConstants.Sounds.SNOW_MEDIUM:

                return Uri.parse("android.resource://"
                        + appContext.getPackageName() + "/"
                        + R.raw.default_medium);

            case AlertConstants.Sounds.TRAFFIC_ALERT:

                return Uri.parse("android.resource://"
                        + appContext.getPackageName() + "/"
                        + R.raw.default_medium);

            case AlertConstants.Sounds.SPEED_LIMIT_VIOLATION_FIRST:
                return Uri.parse("android.resource://"
                        + appContext.getPackageName() + "/"
                        + R.raw.default_medium);

            // The highest key defined in AlertConstants.Sounds is handled here, and it resolves to
            // the same resource as every other case.
            case AlertConstants.Sounds.SPEED_LIMIT_VIOLATION_SECOND:
                return Uri.parse("android.resource://"
                        + appContext.getPackageName() + "/"
                        + R.raw.default_medium);

            // Any key outside 1 to 23, such as 0 or 24, yields null, so callers must check for
            // null before passing the result to a player.
            default:
                return null;
        }
    }
}
