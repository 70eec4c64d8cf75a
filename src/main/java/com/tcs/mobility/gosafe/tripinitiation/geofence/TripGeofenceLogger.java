/*
 * Appends timestamped text lines to a log file under the external storage directory, creating the
 * folder and the file when absent. The public showLog(String) is the only path into appendLog.
 * Every failure is reported through GSLogger.savePseudoLog rather than thrown.
 */
package com.tcs.mobility.gosafe.tripinitiation.geofence;

import android.os.Environment;

import com.tcs.mobility.gosafe.logs.GSLogger;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 *
 * Logger that writes geofence log lines to a file on external storage.
 *
 */
public class TripGeofenceLogger {

    /**
     * When false, appendLog returns without touching storage.
     */
    private static boolean LOG_FILES_ALLOWED = true;
    private static String TAG = "GeofenceLogger";
    public static final String LOG_DIR = "/GeofenceLogger";
    public static final String LOG_FILENAME = "/GeofenceLogger.txt";
    public static final String LOGGER_TIME_FORMAT = "dd MMM yyyy HH:mm:ss";
    /**
     * Sets the writer buffer to 8192 characters.
     */
    static final int WRITER_SIZE = 1024 * 8;

    private static void appendLog(String text) {
        if (LOG_FILES_ALLOWED) {
            // Builds the folder path from the external storage root followed by LOG_DIR;
            // LOG_FILENAME is appended to it afterward for the file itself.
            String filePath = Environment.getExternalStorageDirectory() + LOG_DIR;
            File logFile = new File(filePath);
            if (!logFile.exists()) {
                // Only logs a failed mkdirs; the later file creation or writer open then fails and
                // is caught.
                boolean isOK = logFile.mkdirs();
                GSLogger.savePseudoLog("TripGeofenceLogger","appendLog", "isOK " + ":" + isOK, false);
            }
            filePath = filePath + LOG_FILENAME;
            logFile = new File(filePath);
            if (!logFile.exists()) {
                try {
                    logFile.createNewFile();
                } catch (Exception e) {
                    if (null != e.getLocalizedMessage()) {
                        GSLogger.savePseudoLog("TripGeofenceLogger","appendLog", "Exception = " + e.getLocalizedMessage(), false);
                    } else {
                        GSLogger.savePseudoLog("TripGeofenceLogger","appendLog", "Exception = null message", false);
                    }
                }
            }

            BufferedWriter output = null;
            try {
                // Passing true opens the file in append mode, so each call adds one line made of
                // the timestamp, " : " and the text.
                output = new BufferedWriter(new FileWriter(logFile, true), WRITER_SIZE);
                output.append(getCurrentTimeStamp() + " : " + text);
                output.newLine();
                output.close();
            } catch (Exception e) {
                if (null != e.getLocalizedMessage()) {
                    GSLogger.savePseudoLog("TripGeofenceLogger","appendLog", "Exception = " + e.getLocalizedMessage(), false);
                } else {
                    GSLogger.savePseudoLog("TripGeofenceLogger","appendLog", "Exception = null message", false);
                }
            } finally {
                // Closes the writer again so it is released when append or newLine threw; after a
                // successful close, the second close has no effect.
                if (null != output) {
                    try {
                        output.close();
                    } catch (Exception e) {
                        if (null != e.getLocalizedMessage()) {
                            GSLogger.savePseudoLog("TripGeofenceLogger","appendLog", "Exception = " + e.getLocalizedMessage(), false);
                        } else {
                            GSLogger.savePseudoLog("TripGeofenceLogger","appendLog", "Exception = null message", false);
                        }
                    }
                }
            }
        }
    }

    private static String getCurrentTimeStamp() {
        java.util.Date date = new java.util.Date(System.currentTimeMillis());
        // Uses a fixed US locale so month names in the stamp do not change with the device locale.
        SimpleDateFormat sdf = new SimpleDateFormat(LOGGER_TIME_FORMAT, Locale.US);
        String loggerTimeFormat = sdf.format(date);
        return loggerTimeFormat;
    }

    public static void showLog(String text) {
        appendLog(text);
    }

    public static void showLog(Exception e) {
    }

}
