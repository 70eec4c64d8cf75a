/*
 * Zips leftover raw driving data and uploads every zip archive in the raw data folder, each as its
 * own multipart post on a background thread. run() reads the customer id into driverId and then
 * calls executeMultipartPost. That method first has RawDataWriter process unhandled raw data files
 * in the folder. It then posts each .zip there with type "raw". No build flag gates this upload;
 * the raw collection flag is only passed to RawDataWriter. The callbacks are empty, and failures
 * are written to the logs.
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

import okhttp3.Call;

public class RawDataUploader extends Thread {
    /**
     * The endpoint is fixed once, when the class loads, from the configured domain.
     */
    private static String URL = FrameworkBuildSettings.GOSAFE_DOMAIN+"/log";
    public Context mContext;
    /*
     * Private static variables and parameters of this class
     */
    private static String APPLICATION_FOLDER = "/.GoSafe";
    private static String RAWDATA_FOLDER = "/rawdata";

    /**
     * This is set in run() before any upload reads it.
     */
    String driverId;
    String filename;
    StringBuilder builder;
    private String _tripID;
    String type;
    /**
     * This resolves to "/.GoSafe/rawdata/" under the app's files directory.
     */
    String pathToRawFile = APPLICATION_FOLDER + RAWDATA_FOLDER + "/";

    /**
     * With this constructor, a null trip id is handed to RawDataWriter.
     */
    public RawDataUploader(Context context){
        this.mContext = context;
        _tripID = null;
    }

    public RawDataUploader(Context context,String tripID){
        this.mContext = context;
        _tripID = tripID;
    }

    private void executeMultipartPost() {
        try {
            // The same File object is used both for processing and for listing the zips.
            File zipFile = new File(mContext.getFilesDir(), pathToRawFile);
            // Trip folders still holding their raw data files are compressed first.
            new RawDataWriter(mContext, _tripID, FrameworkBuildSettings.RAW_DATA_COLLECTION_FLAG).processUnhandledRawDataFiles(zipFile);
            // Every file is sent with the same parameters: the driver id and type "raw".
            Map<String,String> params = new HashMap<String,String>();
            params.put("driverId", driverId);
            params.put("type", "raw");
            // If the folder is missing, listFiles() returns null and the exception is logged by
            // the catch below.
            if(zipFile.listFiles().length>0) {
                Context context = this.mContext;
                File[] files = zipFile.listFiles();
                for (File file : files) {
                    // Only .zip files are uploaded; raw files that have not been compressed stay
                    // where they are.
                    if (file.getName().endsWith(".zip")) {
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

                        // The result of each post is ignored, because every callback is empty.
                        okHttpHelperCallback.doUploadMultiPart(context, URL, file, "logFile", params, driverId);

                    }
                }
            }
        }catch(Exception e){
            // The exception's class name is used as the log tag.
            GSLogger.showLog(e.getClass().getName(),e.getMessage());
        }
    }

    @Override
    public void run() {
        try {
            // The customer id must be loaded before executeMultipartPost builds its parameters.
            driverId =  DbEngine.getInstance(mContext).getCustomerId();
            executeMultipartPost();
        } catch(IllegalStateException e){
            if(e.getMessage()!= null)
                GSLogger.savePseudoLog("TDMyAdvantage","Error","Inside Catch : "+e.getMessage(),false);
            else
                GSLogger.savePseudoLog("TDMyAdvantage","Error","Inside Catch : "+null,false);

        }
        catch (Exception e) {
            if(e.getMessage()!= null)
                GSLogger.savePseudoLog("TDMyAdvantage","Error","Inside Catch : "+e.getMessage(),false);
            else
                GSLogger.savePseudoLog("TDMyAdvantage","Error","Inside Catch : "+null,false);

        }
    }


}
