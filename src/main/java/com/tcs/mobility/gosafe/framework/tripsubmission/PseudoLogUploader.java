/*
 * Compresses the pseudo log under a trip id, then uploads the app's zipped log files as multipart
 * posts on its own thread. run() first reads the customer id from the database into driverId. Both
 * the compression call and every upload use that value, so executeLoggingMultipartPost depends on
 * run() having set it. The upload step only runs when the log collection build flag is on, and
 * each .zip in the log folder is posted with type "log". The upload callbacks are empty, so the
 * result of a post is not acted on. Errors in run() go to the pseudo log, while errors during
 * upload go to showLog.
 */
package com.tcs.mobility.gosafe.framework.tripsubmission;

import android.content.Context;

import com.tcs.mobility.gosafe.drivingengine.RawDataWriter;
import com.tcs.mobility.gosafe.framework.database.DbEngine;
import com.tcs.mobility.gosafe.framework.utils.FrameworkBuildSettings;
import com.tcs.mobility.gosafe.framework.webservices.okhttp.OKHttpHelper;
import com.tcs.mobility.gosafe.logs.GSLogger;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;

public class PseudoLogUploader extends Thread {
 /**
  * The endpoint is built once, when the class loads, from the configured domain.
  */
 private static String URL = FrameworkBuildSettings.GOSAFE_DOMAIN+"/getLogUpload";
    public Context mContext;
    private String driverId;

    /* Id under which the pseudo log is compressed in run() */
    private String _tripID;

    public PseudoLogUploader(Context context){
        this.mContext = context;
        // The default id is the current time in whole seconds as text; for example, 12345678 ms
        // gives "12345".
        _tripID = TimeUnit.MILLISECONDS.toSeconds(System.currentTimeMillis())+"";
    }
    /**
     * A null trip id makes run() skip compression and go straight to the upload check.
     */
    public PseudoLogUploader(Context context,String tripID){
        this.mContext = context;
        _tripID = tripID;
    }

    private void executeLoggingMultipartPost() {
        try {
            String path  = "/.GoSafe/Log";
            // The folder path is resolved under the app's private files directory.
            File zipFile = new File(mContext.getFilesDir(), path);
            Map<String,String> params = new HashMap<String,String>();
            params.put("driverId", driverId);
            params.put("type", "log");
            // If the folder does not exist, listFiles() returns null and the resulting exception
            // is caught and logged below.
            if(zipFile.listFiles().length>0) {
                Context context = this.mContext;
                File[] files = zipFile.listFiles();
                for (File file : files) {
                    // Only files ending in .zip are posted; any other file in the folder is
                    // skipped.
                    if (file.getName().endsWith(".zip")) {
                        // A new helper is created for each file, and none of its four callbacks
                        // does anything.
                        OKHttpHelper<String> okHttpHelperCallback = new OKHttpHelper<String>(new OKHttpHelper.WebserviceCallback() {

                            @Override
                            public void onSuccess(Object result) {

                            }

                            @Override
                            public void onError(Object result) {

                            }

                            @Override
                            public void onError(Call call, Object result) {

                            }

                            @Override
                            public void onSuccess(Call call, Object result) {

                            }
                        });

                        // The same params map, holding driverId and type "log", is sent with every
                        // file.
                        okHttpHelperCallback.doUploadMultiPart(context, URL, file, "logFile", params, driverId);

                    }
                }
            }
        }catch(Exception e){
            // The exception's class name serves as the log tag.
            GSLogger.showLog(e.getClass().getName(),e.getMessage());
        }
    }

    @Override
    public void run() {
        try {
            // This must run before compression and upload, because both read driverId.
            driverId =  DbEngine.getInstance(mContext).getCustomerId();

            if(_tripID!=null) {
                // Compression runs before the upload step on this same thread.
                RawDataWriter.compressPseudoLogger(_tripID,driverId);
            }
                // Compression happens whatever this flag says; only the upload is gated by it.
                if(FrameworkBuildSettings.LOG_COLLECTION_FLAG) {
                    executeLoggingMultipartPost();
                }
        }
        catch (Exception e) {
            // A null message is logged as the text "null" in the same format.
            if(e.getMessage()!= null)
                GSLogger.savePseudoLog("TDMyAdvantage","Error","Inside Catch : "+e.getMessage(),false);
            else
                GSLogger.savePseudoLog("TDMyAdvantage","Error","Inside Catch : "+null,false);

        }
    }


}
