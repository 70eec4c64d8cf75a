/*
 * Posts a PinAuthenticateRequest to FrameworkBuildSettings.PIN_AUTHENTICATE and reports to a
 * PinauthenticateInterface supplied at construction. The callback built in initService uses the
 * stored context and listener. Status "Success", in any case, calls onPinAuthenticateComplete. A
 * rejection calls onPinAuthenticateError with the attempt count from the response, and with the
 * whole response when the server sent a message. Transport errors call onFailed with the
 * server_error string, and exceptions on that path are only logged.
 */
package com.tcs.mobility.gosafe.framework.webservices;

import android.content.Context;

import com.tcs.mobility.gosafe.framework.R;
import com.tcs.mobility.gosafe.framework.utils.FrameworkBuildSettings;
import com.tcs.mobility.gosafe.framework.webservices.okhttp.OKHttpHelper;
import com.tcs.mobility.gosafe.framework.webservices.requestmodels.PinAuthenticateRequest;
import com.tcs.mobility.gosafe.framework.webservices.responsemodels.PinAuthenticateResponse;
import com.tcs.mobility.gosafe.logs.GSLogger;

import okhttp3.Call;

public class PinauthenticateService {

    private Context mContext;
    /**
     * Set once in the constructor; it receives every outcome of initService.
     */
    private PinauthenticateInterface mListener;

    /**
     * Constructor to register the callback interface.
     */
    public PinauthenticateService(Context mContext, PinauthenticateInterface mListener) {
        this.mContext = mContext;
        this.mListener = mListener;
    }

    /**
     * The method invokes pinauthenticate service and get success / error message
     */
    public void initService(PinAuthenticateRequest pinAuthenticateRequest) {

        OKHttpHelper okHttpHelper = new OKHttpHelper<PinAuthenticateResponse>(new OKHttpHelper.WebserviceCallback() {
            @Override
            public void onSuccess(Object response) {
            }

            @Override
            public void onError(Object error) {
            }

            @Override
            public void onError(Call call, Object error) {
                // A throw from the cast, showLog or the listener is caught and logged, so onFailed
                // is skipped if the cast or showLog throws.
                try {
                    GSLogger.showLog((Exception) error);
                    mListener.onFailed(mContext.getString(R.string.server_error));
                } catch (Exception e) {
                    GSLogger.savePseudoLog("PinAuthenticateService", "initservice - onError", "Exception" + e.getLocalizedMessage(), false);
                }

            }

            @Override
            public void onSuccess(Call call, Object response) {
                PinAuthenticateResponse pinAuthenticateResponse = (PinAuthenticateResponse) response;
                if (pinAuthenticateResponse.getStatus().equalsIgnoreCase("Success")) {
                    mListener.onPinAuthenticateComplete(pinAuthenticateResponse);
                } else {
                    // There are two error shapes. With a message, the code defaults to "404" and
                    // the response is passed on. Without one, the error_occurred text is used and
                    // both the code and the response are null.
                    if (pinAuthenticateResponse.getStatusMessage() != null) {
                        mListener.onPinAuthenticateError(mContext.getResources().getString(R.string.app_name), pinAuthenticateResponse.getStatusMessage(), pinAuthenticateResponse.getStatusCode() == null ? "404" : pinAuthenticateResponse.getStatusCode(),
                                pinAuthenticateResponse.getNoOfAttempts(),pinAuthenticateResponse);
                    } else {
                        // The attempt count is still read from the response, so it reaches the
                        // listener even when the message is missing.
                        mListener.onPinAuthenticateError(mContext.getResources().getString(R.string.app_name), mContext.getResources().getString(R.string.error_occurred), null, pinAuthenticateResponse.getNoOfAttempts(),null);
                    }
                }
            }
        });
        okHttpHelper.serviceCall(mContext, "POST", FrameworkBuildSettings.PIN_AUTHENTICATE, pinAuthenticateRequest, PinAuthenticateResponse.class);
    }

    /**
     * Interface for Pin Authenticate Service
     *
     */
    public interface PinauthenticateInterface {

        void onPinAuthenticateComplete(PinAuthenticateResponse response);

        /**
         * errorCode and response are null only in the no-message case; noOfAttempts is passed as
         * the string read from the response.
         */
        void onPinAuthenticateError(String title, String message, String errorCode, String noOfAttempts, PinAuthenticateResponse response);

        /**
         * Receives the server_error resource text when the request fails in transport.
         */
        void onFailed(String errorMessage);
    }

}
