/*
 * Posts a PinResetRequest to FrameworkBuildSettings.PIN_RESET and reports to a PinResetInterface
 * supplied at construction. initService builds an OKHttpHelper whose callback uses the stored
 * context and listener, then starts the POST. A status equal to "Success" ignoring case calls
 * onServiceFetchComplete with the typed response. Any other status calls onServiceFetchError with
 * the app name as title and the code defaulted to "404". Transport errors call onFailed with the
 * server_error string. Exceptions raised while handling the failure path are written to the pseudo
 * log and not rethrown.
 */
package com.tcs.mobility.gosafe.framework.webservices;

import android.content.Context;

import com.tcs.mobility.gosafe.framework.R;
import com.tcs.mobility.gosafe.framework.utils.FrameworkBuildSettings;
import com.tcs.mobility.gosafe.framework.webservices.okhttp.OKHttpHelper;
import com.tcs.mobility.gosafe.framework.webservices.requestmodels.PinResetRequest;
import com.tcs.mobility.gosafe.framework.webservices.responsemodels.PinResetResponse;
import com.tcs.mobility.gosafe.logs.GSLogger;

import okhttp3.Call;

public class PinResetService {
    private Context mContext;
    /**
     * Set once in the constructor; it receives every outcome of initService.
     */
    private PinResetInterface mListener;

    /**
     * Constructor to register the callback interface.
     */
    public PinResetService(Context mContext, PinResetInterface mListener) {
        this.mContext = mContext;
        this.mListener = mListener;
    }

    /**
     * The method invokes pinReset service and get success / error message
     */
    public void initService(PinResetRequest pinResetRequest) {

        OKHttpHelper okHttpHelper = new OKHttpHelper<PinResetResponse>(new OKHttpHelper.WebserviceCallback() {
            @Override
            public void onSuccess(Object response) {

            }

            @Override
            public void onError(Object error) {

            }

            @Override
            public void onError(Call call, Object error) {

                // The cast, showLog and onFailed share one try, so if the cast or showLog throws,
                // the listener is never told of the failure and only a log line remains.
                try {
                    GSLogger.showLog((Exception) error);
                    mListener.onFailed(mContext.getString(R.string.server_error));
                } catch (IllegalStateException e) {
                    if (e.getLocalizedMessage() != null) {
                        GSLogger.savePseudoLog("PinResetService", "onError", "Exception = " + e.getLocalizedMessage(), false);
                    } else {
                        GSLogger.savePseudoLog("PinResetService", "onError", "Exception = null message", false);
                    }
                } catch (Exception e) {
                    if (e.getLocalizedMessage() != null) {
                        GSLogger.savePseudoLog("PinResetService", "onError", "Exception = " + e.getLocalizedMessage(), false);
                    } else {
                        GSLogger.savePseudoLog("PinResetService", "onError", "Exception = null message", false);
                    }
                }

            }

            @Override
            public void onSuccess(Call call, Object response) {
                PinResetResponse pinResetResponse = (PinResetResponse) response;
                // "success" or "SUCCESS" also count, because case is ignored.
                if (pinResetResponse.getStatus().equalsIgnoreCase("Success")) {
                    mListener.onServiceFetchComplete(pinResetResponse);
                } else {
                    // For example, a rejection with status "Failed" and no code reaches the
                    // listener as app name, the server message and "404".
                    mListener.onServiceFetchError(mContext.getResources().getString(R.string.app_name), pinResetResponse.getStatusMessage(), pinResetResponse.getStatusCode() == null ? "404" : pinResetResponse.getStatusCode());
                }
            }
        });
        // The request is the POST body, and PinResetResponse.class is the type that onSuccess
        // casts to.
        okHttpHelper.serviceCall(mContext, "POST", FrameworkBuildSettings.PIN_RESET, pinResetRequest, PinResetResponse.class);
    }


    /**
     * Interface for Pin reset Service
     *
     */
    public interface PinResetInterface {

        void onServiceFetchComplete(PinResetResponse response);

        /**
         * errorCode is never null here, because a missing code becomes "404".
         */
        void onServiceFetchError(String title, String message, String errorCode);

        /**
         * Called with the server_error resource text on transport failure.
         */
        void onFailed(String errorMessage);
    }
}
