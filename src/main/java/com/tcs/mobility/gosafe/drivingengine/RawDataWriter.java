/*
 * Records trip sensor and location readings as CSV files under the app's internal files directory,
 * and later packs each trip's folder into a zip. A filter code given to the constructor picks
 * which streams are recorded. startRecording attaches a rotating java.util.logging FileHandler to
 * each chosen static Logger and writes a header row; accelerometer modes also register a
 * SensorEventListener from a background thread. Sensor callbacks and the static logGps and
 * instance logOBD entry points each append one comma-separated row through those shared Loggers.
 * compressLogger and processUnhandledRawDataFiles remove ".lck" lock files, rename the CSVs, zip
 * the trip folder and then delete it.
 */
package com.tcs.mobility.gosafe.drivingengine;

import android.content.Context;
import android.content.pm.PackageManager;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Environment;
import android.os.Looper;
import android.util.Log;

import com.tcs.mobility.gosafe.drivingengine.utils.DEDateTimeUtils;
import com.tcs.mobility.gosafe.drivingengine.utils.DEUtilities;
import com.tcs.mobility.gosafe.eventshandler.model.EHLocationEx;
import com.tcs.mobility.gosafe.gsbuildsettings.BuildSettings;
import com.tcs.mobility.gosafe.logs.GSLogger;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.logging.FileHandler;
import java.util.logging.Formatter;
import java.util.logging.Level;
import java.util.logging.LogRecord;
import java.util.logging.Logger;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class RawDataWriter {

    private static final String COMMASEPARATOR = ",";
    private static String TAG = RawDataWriter.class.getSimpleName();
    public static final String sourcePath = "/.GoSafe/rawdata/";
    private static int BUFFER = 2048;
    /**
     * Byte limit for one CSV generation before FileHandler rotates: 2 * 1024 * 1024 = 2097152
     * bytes. With MAX_FILENUM set to 100, each stream can keep up to 100 generations.
     */
    private final int MAX_FILESIZE = 2 * 1024 * 1024;
    private final int MAX_FILENUM = 100;
    /**
     * Holds only the handler made by the latest enableLogger call; each call replaces it, so
     * earlier handlers are reachable only through the Logger they were added to.
     */
    private FileHandler fileHandler;
    private static String accFileName = "ACC";
    private static String gpsFileName = "GPS";
    /**
     * Loggers are static and looked up by name, so every instance and the static logGps write
     * through the same objects, and handlers added by earlier instances stay attached.
     */
    private static final Logger loggerACC = Logger.getLogger("Gosafe" + accFileName);
    private static final Logger loggerGPS = Logger.getLogger("Gosafe" + gpsFileName);
    private File dir;
    /**
     * Trip folder name; it is also appended to every CSV file name, so prefix "GPS" and trip "T1"
     * give "GPST1.csv".
     */
    private String fileName;
    private boolean enableLogger = false;
    private static String magneticFieldSensorFileName = "MAG";
    private static String gravitySensorFileName = "GRAV";
    private static String gyroscopeSensorFileName = "GYR";
    private static final Logger loggerMagneticField = Logger.getLogger("Gosafe" + magneticFieldSensorFileName);
    private static final Logger loggerGyroScope = Logger.getLogger("Gosafe" + gyroscopeSensorFileName);
    private static final Logger loggerGravity = Logger.getLogger("Gosafe" + gravitySensorFileName);
    private RawDataFiltering rawDataFilter;
    private Context context;
    /**
     * Last orientation class accepted by deviceOrientation. It starts at -1, which differs from
     * WRONG_ORIENTATION, so accelerometer rows are logged until some reading classifies as
     * WRONG_ORIENTATION.
     */
    private int prevOrientation = -1;
    /**
     * Codes returned by deviceOrientation; only WRONG_ORIENTATION stops an accelerometer row from
     * being written.
     */
    private static final int WRONG_ORIENTATION = 0;
    private static final int FACEUP = 1;
    private static final int POTRAIT = 2;
    /**
     * Last tilt angle in degrees, or -1 when the device lies flat. The start value -500 is outside
     * what deviceOrientation computes (-1 or 0 to 359), so the first sample always counts as a
     * change.
     */
    private int mOrientationDeg = -500;
    private SensorManager mSensorManager;
    private Sensor mAccelerometer;
    private Sensor magSensor;
    private Sensor gravSensor;
    private Sensor gyrSensor;
    /**
     * These buffers are allocated by intializeSensorEventDataHolder on the registration thread
     * just before listeners are registered, and stay null until then.
     */
    private float[] magVals;
    private float[] gravVals;
    private float[] rotMat;
    private float[] gyrVals;
    private float[] orientation;

    /**
     * Maps the filter code: "0" to NO_RAWDATA, "1" to GPS_ALONE, "2" to GPS_AND_ACC, and any other
     * string, such as "3" or "", to ALL_SENSORS. A null code throws NullPointerException at the
     * first equals call.
     */
    public RawDataWriter(Context context, String fileName, String rawDataFilter) {
        this.fileName = fileName;
        this.context = context;

        Looper.getMainLooper();
        if (rawDataFilter.equals("0")) {
            this.rawDataFilter = RawDataFiltering.NO_RAWDATA;
        } else if (rawDataFilter.equals("1")) {
            this.rawDataFilter = RawDataFiltering.GPS_ALONE;
        } else if (rawDataFilter.equals("2")) {
            this.rawDataFilter = RawDataFiltering.GPS_AND_ACC;
        } else {
            this.rawDataFilter = RawDataFiltering.ALL_SENSORS;
        }
    }

    //Check whether sd card is available and return the status
    public static String checkFileAvailability() {
        // Returns "SUCCESS" only when external storage is mounted read-write; enableLogger and
        // compressLogger compare against that exact literal.
        String status;
        if (isSDCardAvailable()) {
            status = "SUCCESS";
        } else {
            status = "NOSDCARD";
            GSLogger.showLog(TAG, "not available");
            GSLogger.savePseudoLog("RawDataWriter", "checkFileAvailability", "SDCard not available", false);
        }
        return status;
    }

    /**
     * Builds <filesDir>/.GoSafe/rawdata/<trip>/ and attaches a FileHandler for <prefix><trip>.csv
     * to the given Logger. Because the pattern has no %g and the count is above one,
     * java.util.logging appends a generation number, so the first file is "GPST1.csv.0" and its
     * lock file "GPST1.csv.0.lck". Every failure path sets enableLogger false and returns false.
     */
    private boolean enableLogger(String fileName, Logger logger) {
        if (RawDataWriter.checkFileAvailability().equals("SUCCESS")) {
            GSLogger.showLog("tripFolderPath", context.getFilesDir().getAbsolutePath() + RawDataWriter.sourcePath);
            dir = new File(context.getFilesDir(), RawDataWriter.sourcePath + this.fileName);
            // The short-circuit only calls mkdirs when the folder is missing; an existing folder
            // is reused.
            if ((dir.exists()) || (dir.mkdirs())) {
                try {
                    String filePath = dir + "/" + fileName + this.fileName + ".csv";
                    fileHandler = new FileHandler(filePath, MAX_FILESIZE, MAX_FILENUM);
                    GSLogger.showLog(filePath);
                    // Without this formatter java.util.logging would add its default date and
                    // level text; this keeps each record a bare CSV row.
                    fileHandler.setFormatter(getCustomFormatter());
                    logger.addHandler(fileHandler);
                    enableLogger = true;
                    return true;
                } catch (IllegalStateException e) {
                    if (e.getLocalizedMessage() != null) {
                        GSLogger.savePseudoLog("RawDataWriter", "enableLogger", "Exception = " + e.getLocalizedMessage(), false);
                    } else {
                        GSLogger.savePseudoLog("RawDataWriter", "enableLogger", "Exception = null message", false);
                    }
                    enableLogger = false;
                    return false;
                } catch (IOException e) {
                    if (e.getLocalizedMessage() != null) {
                        GSLogger.savePseudoLog("RawDataWriter", "enableLogger", "Exception = " + e.getLocalizedMessage(), false);
                    } else {
                        GSLogger.savePseudoLog("RawDataWriter", "enableLogger", "Exception = null message", false);

                    }
                    enableLogger = false;
                    return false;
                }
            } else {
                enableLogger = false;
                return false;
            }
        } else {
            enableLogger = false;
            return false;
        }
    }

    //Formats each record as its message followed by a newline
    private Formatter getCustomFormatter() {
        return new Formatter() {
            @Override
            public String format(LogRecord record) {
                return record.getMessage() + "\n";
            }
        };
    }

    //Method for logging driving raw data
    public static boolean logger(Logger logger, String logData) {
        // Returns false only for a null Logger. True means the record was handed to
        // java.util.logging at INFO level, not that it reached a file.
        if (logger != null) {
            logger.log(Level.INFO, logData);
            return true;
        } else {
            return false;
        }
    }

    /**
     * Only MEDIA_MOUNTED counts as available; read-only and every other storage state give false.
     */
    public static boolean isSDCardAvailable() {
        String state = Environment.getExternalStorageState();
        boolean bSdSupport;

        if (Environment.MEDIA_MOUNTED.equals(state)) {
            GSLogger.showLog(TAG, "mounted read & write");
            bSdSupport = true;
        } else if (Environment.MEDIA_MOUNTED_READ_ONLY.equals(state)) {
            GSLogger.showLog(TAG, "mounted read only");
            bSdSupport = false;
        } else {
            GSLogger.showLog(TAG, "no read no write ");
            bSdSupport = false;
        }
        return bSdSupport;
    }

    /**
     * Each mode records a superset of the previous one, and NO_RAWDATA records nothing. The
     * instance Logger and sensor setup all hang off this call, so it must follow construction.
     */
    public void startRecording() {
        if (rawDataFilter == RawDataFiltering.GPS_ALONE) {
            onGPSlogging();
        } else if (rawDataFilter == RawDataFiltering.GPS_AND_ACC) {
            onGPSlogging();
            onAccelerometerLogging();
        } else if (rawDataFilter == RawDataFiltering.ALL_SENSORS) {
            onGPSlogging();
            onAccelerometerLogging();
            initializeSensorLoggers();
        }
    }

    /**
     * Uses the same Logger and "GPS" prefix as GPS logging, so OBD rows go into GPS<trip>.csv
     * under a three-column header that matches doLoggingForOBD.
     */
    public void startRecordingForOBD() {
        enableLogger(gpsFileName, loggerGPS);
        logger(loggerGPS, "timestamp UTC,timestamp,rawSpeed");
    }

    /**
     * Only the sensor listener is released here. The file handlers stay attached, so later logGps
     * or logOBD calls still write rows.
     */
    public void stopRecording() {
        if (rawDataFilter == RawDataFiltering.GPS_AND_ACC || rawDataFilter == RawDataFiltering.ALL_SENSORS) {
            unregisterAccelerometerDetectionListener();
        }
    }

    /**
     * Adds the three extra sensor files. The gravity file's header names angles because gravity
     * events log computed azimuth, pitch and roll rather than the raw gravity vector.
     */
    private void initializeSensorLoggers() {
        enableLogger(magneticFieldSensorFileName, loggerMagneticField);
        logger(loggerMagneticField, "Time,MagX,MagY,MagZ");

        enableLogger(gyroscopeSensorFileName, loggerGyroScope);
        logger(loggerGyroScope, "Time,GyrX,GyrY,GyrZ");

        enableLogger(gravitySensorFileName, loggerGravity);
        logger(loggerGravity, "Time,Azimuth,Pitch,Roll");

    }

    private void onGPSlogging() {
        enableLogger(gpsFileName, loggerGPS);
        logger(loggerGPS, "timestamp UTC,timestamp,altitude,course,horizontalAccuracy,latitude,longitude,rawSpeed,SDA corrected Speed,centre Corrected Speed,EDGE Corrected Speed,Composite Corrected Speed,verticalAccuracy,brakingFlag,speedingFlag");
    }

    private void onAccelerometerLogging() {
        enableLogger(accFileName, loggerACC);
        logger(loggerACC, "timestamp - UTC,timestamp,x,y,z");
        registerAccelerometerDetectionListener();
    }

    private void doLoggingForGravity(String stringToLog) {
        logger(loggerGravity, stringToLog);
    }

    private void doLoggingForGyroscope(String stringToLog) {
        logger(loggerGyroScope, stringToLog);
    }

    private void doLoggingForMagneticField(String stringToLog) {
        logger(loggerMagneticField, stringToLog);
    }

    /**
     * Runs on a new thread and locks the instance, as unregisterAccelerometerDetectionListener
     * does. If a stop takes the lock first, mSensorManager is already null and this returns
     * without registering anything. The data buffers are created before any listener is
     * registered.
     */
    private Runnable accelerometerRegisterRunnable = new Runnable() {

        @Override
        public void run() {

            synchronized (RawDataWriter.this) {
                if (mSensorManager == null) {
                    return;
                }
                if (hasAccelerometerSupport(context)) {
                    intializeSensorEventDataHolder();
                    mAccelerometer = mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
                    mSensorManager.registerListener(sensorEventListener, mAccelerometer, SensorManager.SENSOR_DELAY_NORMAL);
                    if (rawDataFilter == RawDataFiltering.ALL_SENSORS) {
                        registerOtherSensors();
                    }
                    GSLogger.showLog("Accelerometer", "mSensorManager registerd");
                    GSLogger.savePseudoLog("RawDataWriter", "accelerometerRegisterRunnable",
                            "Accelerometer registered.", false);
                } else {
                    GSLogger.showLog("Accelerometer", "No Accelerometer support");
                    GSLogger.savePseudoLog("RawDataWriter", "accelerometerRegisterRunnable",
                            "No Accelerometer support", false);
                }
            }
        }
    };
    /**
     * getDefaultSensor returns null when the device lacks that sensor; the gravity branch of the
     * listener checks these fields before computing orientation.
     */
    private void registerOtherSensors() {
        magSensor = mSensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD);
        gravSensor = mSensorManager.getDefaultSensor(Sensor.TYPE_GRAVITY);
        gyrSensor = mSensorManager.getDefaultSensor(Sensor.TYPE_GYROSCOPE);

        mSensorManager.registerListener(sensorEventListener, magSensor, SensorManager.SENSOR_DELAY_NORMAL);
        mSensorManager.registerListener(sensorEventListener, gravSensor, SensorManager.SENSOR_DELAY_NORMAL);
        mSensorManager.registerListener(sensorEventListener, gyrSensor, SensorManager.SENSOR_DELAY_NORMAL);
    }

    /**
     * unregisterListener with only the listener removes it from every sensor it was registered
     * for. Clearing mSensorManager makes a pending registration thread return early.
     */
    private synchronized void unregisterAccelerometerDetectionListener() {
        GSLogger.showLog("Accelerometer", "Unregister Accelerometer Detection Listener");
        if (mSensorManager != null)
        {
            GSLogger.showLog("Accelerometer", "mSensorManager intialised");
            mSensorManager.unregisterListener(sensorEventListener);
        }
        mSensorManager = null;
    }

    /**
     * Asks the package manager for the accelerometer feature rather than querying the
     * SensorManager.
     */
    public static final boolean hasAccelerometerSupport(Context context) {
        return context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_SENSOR_ACCELEROMETER);
    }

    /**
     * The SensorManager is fetched on the caller's thread, but registration happens on a new
     * thread, so it may finish after this method returns.
     */
    private void registerAccelerometerDetectionListener() {

        GSLogger.showLog("Accelerometer", "Register Accelerometer Detection Listener");

        if (mSensorManager == null)
        {
            GSLogger.showLog("Accelerometer", "mSensorManager intialised");
            mSensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        }
        Thread t = new Thread(accelerometerRegisterRunnable);
        t.start();
    }

    private SensorEventListener sensorEventListener = new SensorEventListener() {
        @Override
        public void onSensorChanged(SensorEvent event) {
            // Accelerometer samples are written only when deviceOrientation's sticky result is not
            // WRONG_ORIENTATION.
            if (event.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
                if (deviceOrientation(event) != WRONG_ORIENTATION) {
                    doLoggingForAcc(event);
                }
            } else if (event.sensor.getType() == Sensor.TYPE_GRAVITY)
            {
                // Copies the gravity vector. When both the gravity and magnetic sensors exist, it
                // builds a rotation matrix from gravity and the latest magnetic vector, then
                // converts azimuth, pitch and roll from radians to degrees. For example, a pitch
                // of 1.5708 rad becomes 1.5708 * 57.2958 ≈ 90. The row is written either way, with
                // whatever the orientation array holds.
                gravVals[0] = event.values[0];
                gravVals[1] = event.values[1];
                gravVals[2] = event.values[2];
                if(gravSensor!=null && magSensor !=null)
                {
                    SensorManager.getRotationMatrix(rotMat, null, gravVals, magVals);
                    SensorManager.getOrientation(rotMat, orientation);

                    orientation[0] = orientation[0] * rad2deg;
                    orientation[1] = orientation[1] * rad2deg;
                    orientation[2] = orientation[2] * rad2deg;
                }
                doLoggingForGravity(DEDateTimeUtils.getUTCTimeInMilliSeconds(System.currentTimeMillis()) + COMMASEPARATOR +
                        orientation[0] + COMMASEPARATOR + orientation[1] + COMMASEPARATOR + orientation[2]);
            }
            else if (event.sensor.getType() == Sensor.TYPE_MAGNETIC_FIELD)
            {
                // Keeps the latest magnetic vector for the gravity branch's rotation matrix, then
                // logs it.
                magVals[0] = event.values[0];
                magVals[1] = event.values[1];
                magVals[2] = event.values[2];
                doLoggingForMagneticField(DEDateTimeUtils.getUTCTimeInMilliSeconds(System.currentTimeMillis()) + COMMASEPARATOR +
                        magVals[0] + COMMASEPARATOR + magVals[1] + COMMASEPARATOR + magVals[2]);
            } else if (event.sensor.getType() == Sensor.TYPE_GYROSCOPE)
            {
                // Gyroscope values are logged as received, stamped with the callback's wall-clock
                // time rather than the event timestamp.
                gyrVals[0] = event.values[0];
                gyrVals[1] = event.values[1];
                gyrVals[2] = event.values[2];
                doLoggingForGyroscope(DEDateTimeUtils.getUTCTimeInMilliSeconds(System.currentTimeMillis()) + COMMASEPARATOR +
                        gyrVals[0] + COMMASEPARATOR + gyrVals[1] + COMMASEPARATOR + gyrVals[2]);
            }
        }

        @Override
        public void onAccuracyChanged(Sensor sensor, int i) {
        }
    };
    /**
     * 180 / pi ≈ 57.29578 degrees per radian.
     */
    float rad2deg = (float) (180.0f / Math.PI);
    private void intializeSensorEventDataHolder() {
        magVals = new float[3];
        gravVals = new float[3];
        gyrVals = new float[3];
        rotMat = new float[9];
        orientation = new float[3];
    }

    /**
     * Classifies the accelerometer reading and returns a sticky class. X, Y and Z are the negated
     * components. A tilt angle is computed only when X²+Y² times 4 is at least Z², meaning the
     * horizontal part is at least half the vertical; otherwise the angle is -1 (flat). For upright
     * portrait (0, 9.8, 0): atan2(9.8, 0) = 90°, and 90 - 90 = 0, which is POTRAIT. For landscape
     * (9.8, 0, 0): atan2(0, -9.8) = 180°, and 90 - 180 = -90, which wraps to 270 and gives
     * WRONG_ORIENTATION.
     */
    private int deviceOrientation(SensorEvent event) {


        int newOrientation = WRONG_ORIENTATION;
        int orientationDeg = -1;
        float X = -event.values[0];
        float Y = -event.values[1];
        float Z = -event.values[2];
        float magnitude = X * X + Y * Y;
        if (magnitude * 4 >= Z * Z) {
            float OneEightyOverPi = 57.29577957855f;
            float angle = (float) Math.atan2(-Y, X) * OneEightyOverPi;
            int orientation = 90 - Math.round(angle);
            while (orientation >= 360) {
                orientation -= 360;
            }
            while (orientation < 0) {
                orientation += 360;
            }
            orientationDeg = orientation;
        }
        // A class is computed only when the angle differs from the previous sample; an unchanged
        // angle yields -1 so the earlier class is kept.
        if (orientationDeg != mOrientationDeg) {
            mOrientationDeg = orientationDeg;
            if (mOrientationDeg == -1) {
                // Flat with a positive Z, for example 9.8 face-up, gives FACEUP. Face-down
                // readings such as -9.8 leave WRONG_ORIENTATION.
                if ((event.values[2] > 9 && event.values[2] < 10) || event.values[2] > 0.5) {
                    newOrientation = FACEUP;
                }
            } else if (mOrientationDeg > 315 || mOrientationDeg <= 45) {
                newOrientation = POTRAIT;
            } else if (!((mOrientationDeg > 45) && (mOrientationDeg <= 135))
                    && !((mOrientationDeg > 135) && (mOrientationDeg <= 225))
                    && !((mOrientationDeg > 225) && (mOrientationDeg <= 315))) {
                newOrientation = -1;
            }
        } else {
            // unchanged angle: keep the previous orientation
            newOrientation = -1;
        }

        // prevOrientation changes only for a real code, never for -1, so the returned class
        // persists until a changed angle produces a different class.
        if (prevOrientation != newOrientation) {
            if (newOrientation != -1) {
                prevOrientation = newOrientation;
            }
        }
        return prevOrientation;
    }

    private void doLoggingForAcc(SensorEvent event) {
        if (event != null) {
            // The row has UTC milliseconds, a formatted local time with zone offset, then x, y and
            // z, matching the ACC header. The clock is read twice, so the two time columns can
            // differ by a millisecond.
            String stringToLog = DEDateTimeUtils.getUTCTimeInMilliSeconds(System.currentTimeMillis()) + COMMASEPARATOR +
                    DEUtilities.getTimeW3C(System.currentTimeMillis(), "yyyy-MM-dd' 'HH:mm:ss.SSS Z") + COMMASEPARATOR +
                    event.values[0] + COMMASEPARATOR + event.values[1] + COMMASEPARATOR + event.values[2];
            logger(loggerACC, stringToLog);
        } else {
            GSLogger.showLog("Accelerometer", "Unable to do ACC Logging");
        }
    }

    /**
     * Static, so it writes through the shared GPS Logger whether or not this instance enabled it.
     * Both time columns come from the fix's own time, not the wall clock, and the columns follow
     * the GPS header order.
     */
    private static void doLoggingForGps(EHLocationEx locationObject) {
        if (locationObject != null) {
            String stringToLog = DEDateTimeUtils.getUTCTimeInMilliSeconds(locationObject.GetLocation().getTime()) + COMMASEPARATOR +
                    DEUtilities.getTimeW3C(locationObject.GetLocation().getTime(), "yyyy-MM-dd' 'HH:mm:ss.SSS Z") + COMMASEPARATOR +
                    locationObject.GetLocation().getAltitude() + COMMASEPARATOR +
                    locationObject.GetLocation().getBearing() + COMMASEPARATOR +
                    locationObject.GetLocation().getAccuracy() + COMMASEPARATOR +
                    locationObject.GetLocation().getLatitude() + COMMASEPARATOR +
                    locationObject.GetLocation().getLongitude() + COMMASEPARATOR +
                    locationObject.GetLocation().getSpeed() + COMMASEPARATOR +
                    locationObject.GetLocation().getSDACorrectedSpeed() + COMMASEPARATOR +
                    locationObject.GetLocation().getCenterWeightCorrectedSpeed() + COMMASEPARATOR +
                    locationObject.GetLocation().getEdgeCorrectedSpeed() + COMMASEPARATOR +
                    locationObject.GetLocation().getCompositeFilterSpeed() + COMMASEPARATOR +
                    // verticalAccuracy column is left empty
                    COMMASEPARATOR +
                    /*braking flag*/ locationObject.IsMinimumBraking() + COMMASEPARATOR +
                    /*speeding flag*/ locationObject.IsSpeedViolated();


            logger(loggerGPS, stringToLog);
        } else {
            GSLogger.showLog("GPS", "Unable to do GPS Logging");
        }
    }

    //Method to log raw data
    public static void logGps(EHLocationEx gsAndroidLocation) {
        if (gsAndroidLocation != null) {
            doLoggingForGps(gsAndroidLocation);
        }
    }
    private void doLoggingForOBD(EHLocationEx locationObject) {
        if (locationObject != null) {
            // Three columns (UTC millis, formatted time, raw speed) matching the
            // startRecordingForOBD header.
            String stringToLog = DEDateTimeUtils.getUTCTimeInMilliSeconds(locationObject.GetLocation().getTime()) + COMMASEPARATOR +
                    DEUtilities.getTimeW3C(locationObject.GetLocation().getTime(), "yyyy-MM-dd' 'HH:mm:ss.SSS Z") + COMMASEPARATOR +
                    locationObject.GetLocation().getSpeed();

            logger(loggerGPS, stringToLog);
        } else {
            GSLogger.showLog("OBD", "Unable to do OBD Logging");
        }
    }

    public void logOBD(EHLocationEx obdLocation)
    {
        if(obdLocation != null)
        {
            doLoggingForOBD(obdLocation);
        }
    }

    /**
     * Declaration order mirrors the constructor codes "0", "1" and "2", with ALL_SENSORS as the
     * fallback.
     */
    public enum RawDataFiltering {NO_RAWDATA, GPS_ALONE, GPS_AND_ACC, ALL_SENSORS}

    /**
     * Deletes depth-first, children before their directory, because File.delete fails on a
     * non-empty directory. Each result is only logged, never returned.
     */
    public static void deleteRecursive(File fileOrDirectory) {
        GSLogger.showLog("delrecu", fileOrDirectory.getAbsolutePath());

        if (fileOrDirectory.isDirectory()) {
            File[] files = fileOrDirectory.listFiles();
            for (File child : files)
                deleteRecursive(child);
        }
        boolean isDelete = fileOrDirectory.delete();
        GSLogger.savePseudoLog("RawDataWriter", "deleteRecursive", "Delete :" + isDelete, false);
    }

    /**
     * Walks the same tree but deletes only names ending in ".lck", so all directories and CSVs
     * remain. It clears FileHandler lock files such as "GPST1.csv.0.lck" before renaming and
     * zipping.
     */
    public static void deleteRecursiveLock(File fileOrDirectory) {
        GSLogger.showLog("delrecuL", fileOrDirectory.getAbsolutePath());

        if (fileOrDirectory.isDirectory()) {
            File[] files = fileOrDirectory.listFiles();
            for (File child : files)
                deleteRecursiveLock(child);
        }
        if (fileOrDirectory.getName().endsWith(".lck")) {
            boolean isDelete = fileOrDirectory.delete();
            GSLogger.savePseudoLog("RawDataWriter", "deleteRecursiveLock", "Delete :" + isDelete, false);
        }
    }

    /**
     * Splits on "/" and returns the last segment: "a/b/c.txt" gives "c.txt". Trailing empty
     * strings are dropped by split, so "x/rawdata/" gives "rawdata".
     */
    public static String getLastPathComponent(String url) {
        String[] segments = url.split("/");
        String lastPathComponent = segments[segments.length - 1];
        return lastPathComponent;
    }

    /**
     * Zips the single pseudo-log text file from a fixed directory built from the package name into
     * <tripId>.zip in that same directory, as entry "Log<suffix>.txt", then deletes the text file.
     * For tripId "T1" and suffix "_2" this gives T1.zip holding Log_2.txt. Any caught exception
     * makes it return false.
     */
    public static boolean compressPseudoLogger(String tripId, String fileSuffix) throws IOException {
        File outputZipFile = new File("/data/data/" + BuildSettings.GOSAFE_PACKGE_NAME + "/files/.GoSafe/Log");
        BufferedInputStream origin = null;
        try (FileOutputStream dest = new FileOutputStream(new File(outputZipFile, tripId + ".zip"));
             ZipOutputStream out = new ZipOutputStream(new BufferedOutputStream(dest))) {
            byte[] data = new byte[BUFFER];
            File file = new File(outputZipFile, "GoSafePseudo.txt");
            // This stream is not a try-with-resources resource; it is closed through origin in the
            // finally block.
            FileInputStream fi = new FileInputStream(file);
            try {
                origin = new BufferedInputStream(fi, BUFFER);
            } catch (IllegalStateException e) {
                if (e.getLocalizedMessage() != null) {
                    GSLogger.savePseudoLog("RawDataWriter", "compressPseudoLogger", "Exception = " + e.getLocalizedMessage(), false);
                } else {
                    GSLogger.savePseudoLog("RawDataWriter", "compressPseudoLogger", "Exception = null message", false);
                }
            } catch (NullPointerException e) {
                GSLogger.savePseudoLog("RawDataWriter", "compressPseudoLogger", "Error", false);
            }
            ZipEntry entry = new ZipEntry("Log" + fileSuffix + ".txt");
            out.putNextEntry(entry);
            int count;

            if (origin != null) {
                while ((count = origin.read(data, 0, BUFFER)) != -1) {
                    out.write(data, 0, count);
                }
            }
            out.closeEntry();
            // The source text file is deleted only after its entry has been written and closed.
            if (file.exists()) {
                boolean isDelete = file.delete();
                Log.d("isDelete", "" + isDelete);
            }
        } catch (IllegalStateException e) {
            if (e.getLocalizedMessage() != null) {
                GSLogger.savePseudoLog("RawDataWriter", "compressPseudoLogger", "Exception = " + e.getLocalizedMessage(), false);
            } else {
                GSLogger.savePseudoLog("RawDataWriter", "compressPseudoLogger", "Exception = null message", false);
            }
            return false;
        } catch (Exception e) {
            if (e.getLocalizedMessage() != null) {
                GSLogger.savePseudoLog("RawDataWriter", "compressPseudoLogger", "Exception = " + e.getLocalizedMessage(), false);
            } else {
                GSLogger.savePseudoLog("RawDataWriter", "compressPseudoLogger", "Exception = null message", false);
            }
            return false;
        } finally {
            if (origin != null) {
                origin.close();
            }
        }
        return true;
    }

    /**
     * Clears lock files, renames the CSVs, writes <trip>.zip beside the trip folder with entries
     * relative to that folder, then deletes the folder. It returns false when storage is
     * unavailable, when renaming reports false, or on a general exception; an
     * IllegalStateException is logged and the method still returns true.
     */
    public boolean compressLogger(String tripName) throws IOException {
        if (checkFileAvailability().equals("SUCCESS")) {
            // java.io.File collapses the doubled slash, so this is the same folder enableLogger
            // writes into.
            File outputZipFile = new File(context.getFilesDir(), "/.GoSafe/rawdata//" + tripName);
            deleteRecursiveLock(outputZipFile);
            // When renameFile returns false, no zip is written and the method returns false.
            if (renameFile(outputZipFile)) {
                BufferedInputStream origin = null;
                try (FileOutputStream dest = new FileOutputStream(new File(outputZipFile + ".zip"));
                     ZipOutputStream out = new ZipOutputStream(new BufferedOutputStream(dest))) {
                    if (outputZipFile.isDirectory()) {
                        // Passing the folder's path length makes entries relative:
                        // "/d/rawdata/T1/GPST1_0.csv" minus "/d/rawdata/T1" leaves "/GPST1_0.csv",
                        // and the entry becomes "GPST1_0.csv".
                        zipSubFolder(out, outputZipFile, outputZipFile.getAbsolutePath().length());
                    } else {
                        byte data[] = new byte[BUFFER];
                        FileInputStream fi = new FileInputStream(sourcePath);
                        try {
                            origin = new BufferedInputStream(fi, BUFFER);
                        } catch (IllegalStateException e) {
                            if (e.getLocalizedMessage() != null) {
                                GSLogger.savePseudoLog("RawDataWriter", "compressLogger", "Exception = " + e.getLocalizedMessage(), false);
                            } else {
                                GSLogger.savePseudoLog("RawDataWriter", "compressLogger", "Exception = null message", false);
                            }
                        } catch (Exception e) {
                            GSLogger.savePseudoLog("RawDataWriter", "compressLogger", "Error in FileInputStream", false);
                        }
                        ZipEntry entry = new ZipEntry(getLastPathComponent(sourcePath).substring(1));
                        out.putNextEntry(entry);
                        int count;
                        if (origin != null) {
                            while ((count = origin.read(data, 0, BUFFER)) != -1) {
                                out.write(data, 0, count);
                            }
                        }
                    }
                    // The raw folder is removed only after every entry has been written, inside
                    // the try, so an exception while zipping leaves the CSVs in place.
                    deleteRecursive(outputZipFile);
                } catch (IllegalStateException e) {
                    if (e.getLocalizedMessage() != null) {
                        GSLogger.savePseudoLog("RawDataWriter", "compressLogger", "Exception = " + e.getLocalizedMessage(), false);
                    } else {
                        GSLogger.savePseudoLog("RawDataWriter", "compressLogger", "Exception = null message", false);
                    }
                } catch (Exception e) {
                    if (e.getLocalizedMessage() != null) {
                        GSLogger.savePseudoLog("RawDataWriter", "compressLogger", "Exception = " + e.getLocalizedMessage(), false);
                    } else {
                        GSLogger.savePseudoLog("RawDataWriter", "compressLogger", "Exception = null message", false);
                    }
                    return false;
                } finally {
                    if (origin != null) {
                        origin.close();
                    }
                }
            } else {
                return false;
            }
            return true;
        } else {
            GSLogger.showLog(TAG, "Could not save the compressed file");
        }
        return false;
    }

    /**
     * Recurses into subfolders with the same base length, so nested files keep their subpath:
     * "/sub/a.csv" becomes entry "sub/a.csv".
     */
    private static void zipSubFolder(ZipOutputStream out, File folder, int basePathLength) throws IOException {

        byte data[] = new byte[BUFFER];
        BufferedInputStream origin = null;
        for (File file : folder.listFiles()) {
            if (file.isDirectory()) {
                zipSubFolder(out, file, basePathLength);
            } else {
                String unmodifiedFilePath = file.getPath();
                String relativePath = unmodifiedFilePath
                        .substring(basePathLength);
                GSLogger.showLog(TAG, "Relative Path : " + relativePath);
                try (FileInputStream fi = new FileInputStream(unmodifiedFilePath)) {
                    try {
                        origin = new BufferedInputStream(fi, BUFFER);
                    } catch (IllegalStateException e) {
                        if (e.getLocalizedMessage() != null) {
                            GSLogger.savePseudoLog("RawDataWriter", "zipSubFolder", "Exception = " + e.getLocalizedMessage(), false);
                        } else {
                            GSLogger.savePseudoLog("RawDataWriter", "zipSubFolder", "Exception = null message", false);
                        }
                    } catch (NullPointerException e) {
                        GSLogger.savePseudoLog("RawDataWriter", "zipSubFolder", "Error", false);
                    }
                    ZipEntry entry = new ZipEntry(relativePath.substring(1));
                    out.putNextEntry(entry);
                    int count;
                    if (origin != null) {
                        while ((count = origin.read(data, 0, BUFFER)) != -1) {
                            out.write(data, 0, count);
                        }
                    }
                } finally {
                    origin.close();
                }
            }
        }
    }

    /**
     * Walks the tree children first. Each ".lck" file marks its parent as a trip folder whose
     * logging never finished: its locks are cleared, it is compressed, and it is deleted only when
     * compressLogger returns true.
     */
    public void processUnhandledRawDataFiles(File file) throws IOException {
        if (file != null) {
            if (file.isDirectory()) {
                File[] files = file.listFiles();
                for (File f : files) {
                    processUnhandledRawDataFiles(f.getAbsoluteFile());
                }
            }

            if (file.getName().endsWith(".lck")) {
                File fileOfDir = file.getParentFile();
                deleteRecursiveLock(fileOfDir);
                if (compressLogger(fileOfDir.getName())) {
                    deleteRecursive(fileOfDir);
                    GSLogger.showLog(TAG, file.getAbsolutePath());
                }
            }
        }
    }

    /**
     * For each child, the text after the last "." is spliced in before ".csv": "GPST1.csv.0"
     * becomes "GPST1_0.csv". Only the last rename's result is returned, and an empty folder or
     * non-directory gives false, which makes compressLogger skip zipping.
     */
    public static boolean renameFile(File file) {

        boolean isRename = false;
        if (null != file && file.isDirectory()) {
            for (File child : file.listFiles()) {
                String filename = child.getAbsolutePath();
                String filetype = filename.substring(filename.lastIndexOf("."), filename.length());
                String lockOrNot = filetype.substring(1);
                Log.e("fileno", "" + lockOrNot);
                String renameTo = filename.substring(0, filename.lastIndexOf(".csv")) + "_" + lockOrNot + ".csv";
                isRename = child.renameTo(new File(renameTo));
            }
        }
        return isRename;
    }
}
