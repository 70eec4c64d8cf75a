/*
 * Background task whose doInBackground logs an exception and returns null on every run. Its
 * onPostExecute would save a non-null result under "token" through PrefManager.
 */
package com.tcs.mobility.gosafe.ui.utils;

import android.os.AsyncTask;

import com.tcs.mobility.gosafe.logs.GSLogger;

import com.google.android.gms.gcm.GoogleCloudMessaging;

public class GCMTokenAsyncTask extends AsyncTask<String, Void, String> {


    private String SENDER_ID = "YOUR_GCM_SENDER_ID";
    private GoogleCloudMessaging googleCloudMessenger;
    String regId;

    @Override
    protected void onPreExecute() {
    }

    @Override
    protected String doInBackground(String... params) {
        try {
            // Token retrieval is disabled; this always ends in the catch below.
            throw null;

        } catch (Exception e) {
            GSLogger.savePseudoLog("GCMTokenAsyncTask","Exception - doInBackground",  e.getLocalizedMessage(), false);
        }

        return null;
    }

    @Override
    protected void onPostExecute(String token) {
        super.onPostExecute(token);
        // Only a non-null token is saved, so a null result leaves any stored token unchanged.
        if(token!=null){
            PrefManager.savePrefString("token", token);
        }
    }

}
