/*
 * Sends an activation-code request as a POST through OKHttpHelper and turns the reply into one of
 * three listener callbacks. initService builds a callback, then hands the request, the activation
 * endpoint and GenericResponse as the reply type to the helper. A reply whose status reads
 * "Success" goes to onActivationComplete, any other parsed reply goes to onActivationError, and a
 * transport error goes to onFailed. The context given at construction supplies both the helper
 * call and the app name string.
 */
package com.tcs.mobility.gosafe.framework.webservices;

import android.content.Context;

import com.tcs.mobility.gosafe.framework.R;
import com.tcs.mobility.gosafe.framework.utils.FrameworkBuildSettings;
import com.tcs.mobility.gosafe.framework.webservices.okhttp.OKHttpHelper;
import com.tcs.mobility.gosafe.framework.webservices.requestmodels.ActivationCodeRequest;
import com.tcs.mobility.gosafe.framework.webservices.responsemodels.GenericResponse;
import com.tcs.mobility.gosafe.logs.GSLogger;

import okhttp3.Call;

public class ActivationService {
    private Context mContext;
    private ActivationServiceInterface mListener;

    /**
     * Callbacks the caller supplies; each request ends in at most one of them.
     */
    public interface ActivationServiceInterface {
        void onActivationComplete(GenericResponse response);

        void onActivationError(String appname, String message, String correlationId);

        void onFailed(String message);
    }

    public ActivationService(Context context, ActivationServiceInterface listener) {
        mContext = context;
        mListener = listener;
    }

    public void initService(ActivationCodeRequest activationCodeRequest) {
        OKHttpHelper okHttpHelper = new OKHttpHelper<>(new OKHttpHelper.WebserviceCallback() {
            @Override
            public void onSuccess(Call call, Object responseObject) {
                // The cast holds because GenericResponse.class is passed as the reply type in the
                // serviceCall below.
                GenericResponse result = (GenericResponse) responseObject;
                // The status is compared to "Success" ignoring case. Any other value goes to
                // onActivationError, with the status code passed as the correlation id.
                if (result.getStatus().equalsIgnoreCase("Success")) {
                    mListener.onActivationComplete(result);
                } else {
                    mListener.onActivationError(mContext.getResources().getString(R.string.app_name), result.getStatusMessage(), result.getStatusCode());
                }
            }

            @Override
            public void onError(Call call, Object errorDescObject) {
                try {
                    // The cast comes before onFailed, so an error object that is not an Exception
                    // throws here and lands in the catch below, and the listener gets no call.
                    GSLogger.showLog((Exception) errorDescObject);
                    mListener.onFailed("Failed");
                } catch (IllegalStateException e) {
                    if (e.getLocalizedMessage() != null) {
                        GSLogger.savePseudoLog("ActivationService", "onError", "Exception = " + e.getLocalizedMessage(), false);
                    } else {
                        GSLogger.savePseudoLog("ActivationService", "onError", "Exception = null message", false);
                    }
                } catch (Exception e) {
                    if (e.getLocalizedMessage() != null) {
                        GSLogger.savePseudoLog("ActivationService", "onError", "Exception = " + e.getLocalizedMessage(), false);
                    } else {
                        GSLogger.savePseudoLog("ActivationService", "onError", "Exception = null message", false);
                    }
                }
            }

            // The one-argument overloads do nothing, so only the Call-based callbacks reach the
            // listener.
            @Override
            public void onError(Object errorDescObject) {
            }

            @Override
            public void onSuccess(Object responseObject) {
            }
        });

        String url = FrameworkBuildSettings.METHOD_ACTIVATION;

        okHttpHelper.serviceCall(mContext, "POST", url, activationCodeRequest, GenericResponse.class);
    }
}
