/*
 * Posts a trip-id request to the "/trips/gpstrial" path under FrameworkBuildSettings.GOSAFE_DOMAIN
 * and turns the reply into one of three abstract callbacks that a subclass supplies. initService
 * builds an OKHttpHelper with an anonymous callback and then starts the call. The callback reads
 * mContext and the final tripIdRequest captured from initService. A status matching "Success"
 * stores the trail through DbEngine under the request's trip id before onFetchComplete runs. Any
 * other status goes to onFetchError, and a transport error goes to onFailed.
 */
package com.tcs.mobility.gosafe.framework.webservices;

import android.content.Context;

import com.tcs.mobility.gosafe.framework.R;
import com.tcs.mobility.gosafe.framework.database.DbEngine;
import com.tcs.mobility.gosafe.framework.utils.FrameworkBuildSettings;
import com.tcs.mobility.gosafe.framework.webservices.okhttp.OKHttpHelper;
import com.tcs.mobility.gosafe.framework.webservices.requestmodels.InputRequestWithTripId;
import com.tcs.mobility.gosafe.framework.webservices.responsemodels.GpsTrailResponse;
import com.tcs.mobility.gosafe.logs.GSLogger;

import okhttp3.Call;

/**
 * This class will initiate the "gpstrial" service.
 */
public abstract class GpsTrailsService {

    /**
     * Set once by the constructor; used for the database instance, string resources and the HTTP
     * call.
     */
    private Context mContext;

    public GpsTrailsService(Context mContext) {
        this.mContext = mContext;
    }

    /**
     * The method invokes "gpstrial" service and get success / error message
     */
    public void initService(final InputRequestWithTripId tripIdRequest) {

        OKHttpHelper okHttpHelper = new OKHttpHelper<GpsTrailResponse>(new OKHttpHelper.WebserviceCallback() {
            // These single-argument overrides do nothing here; all handling in this class sits in
            // the overloads that also take a Call.
            @Override
            public void onError(Object error) {

            }

            @Override
            public void onSuccess(Object response) {

            }

            @Override
            public void onError(Call call, Object error) {

                // The cast to Exception, showLog and the subclass's onFailed all run inside the
                // try. A throw from any of them is only written to the pseudo log, and if the cast
                // or showLog throws, onFailed is not reached.
                try {
                    GSLogger.showLog((Exception) error);
                    onFailed("Failed");
                } catch (IllegalStateException e) {
                    // getLocalizedMessage can return null, so a fixed text marks that case in the
                    // log.
                    if (e.getLocalizedMessage() != null) {
                        GSLogger.savePseudoLog("GpsTrailsService", "onError", "Exception = " + e.getLocalizedMessage(), false);
                    } else {
                        GSLogger.savePseudoLog("GpsTrailsService", "onError", "Exception = null message", false);
                    }
                } catch (Exception e) {
                    if (e.getLocalizedMessage() != null) {
                        GSLogger.savePseudoLog("GpsTrailsService", "onError", "Exception = " + e.getLocalizedMessage(), false);
                    } else {
                        GSLogger.savePseudoLog("GpsTrailsService", "onError", "Exception = null message", false);
                    }
                }


            }

            @Override
            public void onSuccess(Call call, Object response) {
                GpsTrailResponse gpsTrailResponse = (GpsTrailResponse) response;
                // The match ignores case, so "SUCCESS" or "success" also take this branch.
                if (gpsTrailResponse.getStatus().equalsIgnoreCase("Success")) {

                    // The insert finishes before onFetchComplete is called; if insertGPSTrails
                    // throws, onFetchComplete is skipped.
                    DbEngine.getInstance(mContext).insertGPSTrails(gpsTrailResponse.getGpsTrail(), tripIdRequest.getTripId());
                    onFetchComplete(gpsTrailResponse);
                } else {
                    // The title is the app name resource; the message and code are taken from the
                    // response as they are.
                    onFetchError(mContext.getResources().getString(R.string.app_name), gpsTrailResponse.getStatusMessage(), gpsTrailResponse.getStatusCode());
                }
            }
        });
        // The request object is sent as the POST body, and the class passed is the type that
        // onSuccess casts the response to.
        okHttpHelper.serviceCall(mContext, "POST", FrameworkBuildSettings.GOSAFE_DOMAIN + "/trips/gpstrial", tripIdRequest, GpsTrailResponse.class);
    }

    protected abstract void onFetchComplete(GpsTrailResponse gpsTrailResponse);

    protected abstract void onFetchError(String title, String message, String statusCode);

    protected abstract void onFailed(String message);

}
