package com.tcs.mobility.gosafe.logs;

import android.content.Context;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.Toast;

import com.tcs.mobility.gosafe.gsbuildsettings.BuildSettings;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintStream;
import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Locale;

/**
 * Class designed to handle logging. It writes pseudo log entries to a file, shows logs and toasts,
 * and writes exception stack traces to files when log files are allowed.
 */
@SuppressWarnings("JavaDoc")
public class GSLogger {
    public static final String LOG_DIR = "/.GoSafe";
    public static final String PSEUDO_LOG_DIR = LOG_DIR + "/Log";
    public static final String PSEUDO_LOG_DIR_LOCAL = LOG_DIR + "/Log/Fence";
    public static final String LOG_PSEUDOFILENAME = "/GoSafePseudo.txt";
    static final String LOGGER_TIME_FORMAT = "dd MMM yyyy HH:mm:ss";
    static final int WRITER_SIZE = 8192; // 8k default write size
    private static boolean IS_ENABLE_EXCEPTION_TRACE = true;
    private static boolean IS_ENABLE_LOG = false;
    /**
     * One Toast shared by showUIToast and showToast; a new message replaces the text of the one on
     * screen instead of queuing another.
     */
    private static Toast mToast;

    /**
     * Appends one line "dd MMM yyyy HH:mm:ss : class : func : text" to GoSafePseudo.txt in the
     * app's private files directory, creating the directory and file when missing. Errors in
     * creating or writing the file go to Logcat; other errors are written back through
     * savePseudoLog with the size-check flag false.
     */
    private static void appendPseudoLog(final String classname, final String funcName, final String textdata, boolean isFileSizeCheckRequired) {
        // Built from BuildSettings.GOSAFE_PACKGE_NAME, so changing that constant moves the log
        // file.
        String logdir = "/data/data/" + BuildSettings.GOSAFE_PACKGE_NAME + "/files/.GoSafe/Log";
        File dir = new File(logdir);
        if (!dir.exists()) {
            Log.d("isOK", "" + dir.mkdirs());
        }
        String fileName = logdir + LOG_PSEUDOFILENAME;
        File file = new File(fileName);
        if (!file.exists()) {
            try {
                file.createNewFile();
            } catch (IllegalStateException e1) {
                if (e1.getLocalizedMessage() != null)
                    Log.e("GSLogger", "appendPseudoLog : Exception = " + e1.getLocalizedMessage());
                else
                    Log.e("GSLogger", "appendPseudoLog : Exception = " + "null message");


            } catch (Exception e1) {
                if (e1.getLocalizedMessage() != null)
                    Log.e("GSLogger", "appendPseudoLog : Exception = " + e1.getLocalizedMessage());
                else
                    Log.e("GSLogger", "appendPseudoLog : Exception = " + "null message");


            }
        }

        BufferedWriter bufferWriter = null;
        try {
            // Opened in append mode with an 8192-character buffer, so existing entries are kept.
            bufferWriter = new BufferedWriter(new FileWriter(file, true), WRITER_SIZE);
            bufferWriter.append(getCurrentTimeStamp()).append(" : ").append(classname).append(" : ").append(funcName).append(" : ").append(textdata);
            bufferWriter.newLine();
            // The close in finally runs again after this one; closing an already closed
            // BufferedWriter has no effect, so it only matters when append throws.
            bufferWriter.close();

            // when the log folder exceeds 10 MB, delete its oldest file
            if (isFileSizeCheckRequired) {
                long length = folderSize(new File(logdir));

                File[] files = dirListByAscendingDate(new File(logdir));
                // 1024 * 1024 * 10 = 10,485,760 bytes, counting subdirectories. Only the single
                // oldest entry is deleted per call, so the folder can stay above the limit for
                // several writes.
                if (length > (1024 * 1024 * 10) && files.length > 0)
                    Log.d("isDelete", "" + files[0].delete());
            }
        } catch (IOException e) {
            if (e.getLocalizedMessage() != null)
                Log.e("GSLogger", "appendPseudoLog : Exception = " + e.getLocalizedMessage());
            else
                Log.e("GSLogger", "appendPseudoLog : Exception = " + "null message");

        } catch (OutOfMemoryError e) {
            if (e.getLocalizedMessage() != null)
                savePseudoLog("GSLogger", "appendPseudoLog", "Exception = " + e.getLocalizedMessage(), false);
            else
                savePseudoLog("GSLogger", "appendPseudoLog", "Exception = " + "null message", false);
        } finally {
            if (bufferWriter != null)
                try {
                    bufferWriter.close();
                } catch (IOException e) {
                    if (e.getMessage() != null)
                        savePseudoLog("GSLogger", "appendPseudoLog", "Inside Catch : " + e.getMessage(), false);
                    else
                        savePseudoLog("GSLogger", "appendPseudoLog", "Inside Catch : " + "null", false);
                } catch (Exception e) {
                    if (e.getMessage() != null)
                        savePseudoLog("GSLogger", "appendPseudoLog", "Inside Catch : " + e.getMessage(), false);
                    else
                        savePseudoLog("GSLogger", "appendPseudoLog", "Inside Catch : " + "null", false);
                }
        }
    }

    /**
     * Returns null when folder is not a directory or listing fails; otherwise the array from
     * listFiles, sorted in place, oldest first.
     */
    public static File[] dirListByAscendingDate(File folder) {
        try {
            if (folder.isDirectory() == false) {
                return null;
            }
            File[] filesArray = folder.listFiles();

            //Sort the files by last modified time, oldest first
            Arrays.sort(filesArray, new Comparator<File>() {
                public int compare(File object1, File object2) {
                    Long value1 = object1.lastModified();
                    Long value2 = object2.lastModified();
                    // Long.compareTo keeps the sign right for any pair of times, which subtracting
                    // and casting to int would not.
                    return value1.compareTo(value2);
                }
            });
            //return the sorted file array
            return filesArray;
        } catch (Exception e) {
            savePseudoLog("GSLogger", "dirListByAscendingDate", "Exception" + e.getLocalizedMessage(), false);
        }
        return null;
    }


    /**
     * Used to determine the folder size recursively
     *
     * @param directory directory that needs to be processed
     * @return long value of total folder size
     */
    public static long folderSize(File directory) {

        long length = 0;

        try {
            for (File file : directory.listFiles()) {
                if (file.isFile())
                    length += file.length();
                else
                    length += folderSize(file);
            }
        } catch (IllegalStateException e) {
            if (e.getMessage() != null)
                savePseudoLog("GSLogger", "folderSize", "Inside Catch : " + e.getMessage(), false);
            else
                savePseudoLog("GSLogger", "folderSize", "Inside Catch : " + "null", false);
        } catch (Exception e) {
            if (e.getMessage() != null)
                savePseudoLog("GSLogger", "folderSize", "Inside Catch : " + e.getMessage(), false);
            else
                savePseudoLog("GSLogger", "folderSize", "Inside Catch : " + "null", false);
        }
        return length;
    }

    /**
     * Timestamp that is used in log entries and in generating log file names
     *
     * @return timestamp in the format dd MMM yyyy HH:mm:ss
     */
    private static String getCurrentTimeStamp() {
        Date date = new Date(System.currentTimeMillis());
        // A new formatter per call because SimpleDateFormat is not thread-safe; Locale.US keeps
        // month names in English, for example "Mar".
        SimpleDateFormat sdate = new SimpleDateFormat(LOGGER_TIME_FORMAT, Locale.US);

        return sdate.format(date);
    }

    /**
     * Used to log an exception by writing its stack trace.
     *
     * @param e exception whose stack trace is written
     */
    public static void showLog(Exception e) {
        writeStackTrace(e);
    }

    /**
     * Runs on the caller's thread and, unlike showToast, ignores LOG_FILES_ALLOWED, so the caller
     * must be on a thread with a Looper.
     */
    public static void showUIToast(Context context, String message) {
        if (mToast == null) {
            mToast = Toast.makeText(context, "", Toast.LENGTH_SHORT);
        }
        mToast.setText(message);
        mToast.show();
    }

    /**
     * Writes the stack trace into a file that gets stored in a directory specified for GoSafe
     *
     * @param throwable throwable whose stack trace is saved in a file.
     */
    public static void writeStackTrace(Throwable throwable) {
        // Stack traces are written to external storage only when BuildSettings.LOG_FILES_ALLOWED
        // is set; otherwise the throwable is dropped.
        if (BuildSettings.LOG_FILES_ALLOWED) {
            String externalRoot = Environment.getExternalStorageDirectory() + "/.GoSafe/Exceptions";
            // The name has one-second resolution; traces within the same second land in one file,
            // since the stream opens in append mode.
            String logPath = externalRoot + "/" + getCurrentTimeStamp() + ".txt";
            File Dir = new File(externalRoot);
            if (!Dir.exists()) {
                savePseudoLog("GSLogger", "appendLog", "isOK :" + Dir.mkdirs(), false);
            }

            try {
                FileOutputStream fout = new FileOutputStream(new File(logPath), true);
                throwable.printStackTrace(new PrintStream(fout));
                fout.close();
            } catch (FileNotFoundException e) {
                if (e.getLocalizedMessage() != null)
                    savePseudoLog("GSLogger", "writeStackTrace", "Exception = " + e.getLocalizedMessage(), false);
                else
                    savePseudoLog("GSLogger", "writeStackTrace", "Exception = " + "null message", false);
            } catch (IOException e) {
                if (e.getLocalizedMessage() != null)
                    savePseudoLog("GSLogger", "writeStackTrace", "Exception = " + e.getLocalizedMessage(), false);
                else
                    savePseudoLog("GSLogger", "writeStackTrace", "Exception = " + "null message", false);
            }
        }
    }

    /**
     * @param text to display
     */
    public static void showLog(String text) {
        // IS_ENABLE_LOG is private and only ever false, so this and showLog(String, String) print
        // nothing.
        if (IS_ENABLE_LOG)
            Log.v(TAG, text);
    }

    /**
     * Default tag used by showLog(String)
     */
    static String TAG = "GSGuiLogger";

    /**
     * @param text to display
     */
    public static void showLog(String tag, String text) {

        if (IS_ENABLE_LOG)
            Log.v(tag, text);
    }


    public static void savePseudoLog(String classname, String funcName, final String textdata, boolean isFileSizeCheckRequired) {
        appendPseudoLog(classname, funcName, textdata, isFileSizeCheckRequired);
    }

    /**
     * The context argument is not used; behaviour matches savePseudoLog.
     */
    public static void savePseudoLogV2(String classname, String funcName, final String textdata, boolean isFileSizeCheckRequired, Context context) {
        appendPseudoLog(classname, funcName, textdata, isFileSizeCheckRequired);
    }

    /**
     * Display toast messages
     *
     * @param context  : context of calling activity
     * @param message: toast message
     */
    public static void showToast(final Context context, final String message) {
        // Posting to the main looper lets any thread call this; the toast appears later, once the
        // main thread runs the task.
        new Handler(Looper.getMainLooper()).post(new Runnable() {

            @Override
            public void run() {
                // toasts are only shown when log files are allowed
                if (BuildSettings.LOG_FILES_ALLOWED) {
                    if (mToast == null)
                        mToast = Toast.makeText(context, "", Toast.LENGTH_SHORT);
                    mToast.setText(message);
                    mToast.show();
                    showLog(message);
                }

            }
        });
    }

}
