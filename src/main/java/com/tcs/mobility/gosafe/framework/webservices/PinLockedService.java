/*
 * Posts a PinLockedRequest to FrameworkBuildSettings.PIN_LOCKED and reports the result to a
 * PinLockedInterface given at construction. The constructor stores the context and the listener,
 * and the callback built in initService reads both when a reply comes back. A status equal to
 * "Success" in any case goes to onServiceFetchComplete. Any other status goes to
 * onServiceFetchError with the app name as title. A transport error goes to onFailed with the
 * server_error string.
 */
package com.tcs.mobility.gosafe.framework.webservices;

import android.content.Context;

import com.tcs.mobility.gosafe.framework.R;
import com.tcs.mobility.gosafe.framework.utils.FrameworkBuildSettings;
import com.tcs.mobility.gosafe.framework.webservices.okhttp.OKHttpHelper;
import com.tcs.mobility.gosafe.framework.webservices.requestmodels.PinLockedRequest;
import com.tcs.mobility.gosafe.framework.webservices.responsemodels.PinLockedResponse;
import com.tcs.mobility.gosafe.logs.GSLogger;

import okhttp3.Call;

public class PinLockedService {

    private Context mContext;
    /**
     * Set once in the constructor; each outcome of initService is reported to it.
     */
    private PinLockedInterface mListener;

    /**
     * Constructor to register the callback interface.
     */
    public PinLockedService(Context mContext, PinLockedInterface mListener) {
        this.mContext = mContext;
        this.mListener = mListener;
    }

    /**
     * The method invokes pinLocked service and get success / error message
     */
    public void initService(PinLockedRequest pinLockedRequest) {

        OKHttpHelper okHttpHelper = new OKHttpHelper<PinLockedResponse>(new OKHttpHelper.WebserviceCallback() {
            @Override
            public void onSuccess(Object response) {


            }

            @Override
            public void onError(Object error) {

            }


            @Override
            public void onError(Call call, Object error) {
                // An exception from the cast, showLog or the listener is caught and logged, so
                // onFailed is skipped if the cast or showLog throws.
                try {
                    GSLogger.showLog((Exception) error);
                    mListener.onFailed(mContext.getString(R.string.server_error));
                } catch (Exception e) {
                    GSLogger.savePseudoLog("PinLockedService", "onError", " exception" + e.getLocalizedMessage(), false);
                }

            }

            @Override
            public void onSuccess(Call call, Object response) {
                PinLockedResponse pinLockedResponse = (PinLockedResponse) response;
                if (pinLockedResponse.getStatus().equalsIgnoreCase("Success")) {
                    mListener.onServiceFetchComplete(pinLockedResponse);
                } else {
                    // A missing status code is reported as "404"; the status message is passed on
                    // unchanged.
                    mListener.onServiceFetchError(mContext.getResources().getString(R.string.app_name), pinLockedResponse.getStatusMessage(), pinLockedResponse.getStatusCode() == null ? "404" : pinLockedResponse.getStatusCode());
                }
            }
        });
        // Each call builds its own helper and callback, and all of them report to the same
        // listener.
        okHttpHelper.serviceCall(mContext, "POST", FrameworkBuildSettings.PIN_LOCKED, pinLockedRequest, PinLockedResponse.class);
    }


    /**
     * Interface for Pin locked Service
     *
     */
    public interface PinLockedInterface {

        void onServiceFetchComplete(PinLockedResponse response);

        /**
         * The title is the app name; errorCode is "404" when the response had none.
         */
        void onServiceFetchError(String title, String message, String errorCode);

        /**
         * Receives the server_error resource text when the request fails in transport.
         */
        void onFailed(String errorMessage);
    }
}
