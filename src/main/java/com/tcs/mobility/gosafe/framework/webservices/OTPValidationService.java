/*
 * Checks an OTP with the server by POSTing the request to FrameworkBuildSettings.OTP_VALIDATE, but
 * only when FrameworkUtils reports a network. Otherwise it shows a no-network alert and calls
 * neither callback. A subclass implements the two abstract callbacks, and both receive a
 * GenericResponse. On success or a non-success status that is the server's reply; on a transport
 * error it is one built locally. Each outcome except the no-network case also writes a pseudo-log
 * line.
 */
package com.tcs.mobility.gosafe.framework.webservices;

import android.content.Context;

import com.tcs.mobility.gosafe.framework.R;
import com.tcs.mobility.gosafe.framework.utils.FrameworkBuildSettings;
import com.tcs.mobility.gosafe.framework.utils.FrameworkUtils;
import com.tcs.mobility.gosafe.framework.webservices.okhttp.OKHttpHelper;
import com.tcs.mobility.gosafe.framework.webservices.requestmodels.OTPValidateRequest;
import com.tcs.mobility.gosafe.framework.webservices.responsemodels.GenericResponse;
import com.tcs.mobility.gosafe.logs.GSLogger;
import com.tcs.mobility.gosafe.utilities.GSAlert;

import okhttp3.Call;

public abstract class OTPValidationService {

    /**
     * Calls the OTP validation service, or shows an alert when no network is available
     */
    public void callService(Context context, OTPValidateRequest request) {

        OKHttpHelper okHttpHelper = new OKHttpHelper<GenericResponse>(new OKHttpHelper.WebserviceCallback() {
            @Override
            public void onSuccess(Object response) {

            }

            @Override
            public void onError(Object error) {

            }


            // A new GenericResponse is built with only its status message set to "failed", so
            // onResponseError gets the same type as for server-side rejections.
            @Override
            public void onError(Call call, Object error) {


                GSLogger.savePseudoLog("OTPValidationService", " onError ", "valid OTP failed", false);
                GenericResponse response = new GenericResponse();
                response.setStatusMessage("failed");
                onResponseError(response);
            }

            @Override
            public void onSuccess(Call call, Object response) {
                GenericResponse otpValidateResponse = (GenericResponse) response;
                // The check uses contains with exact case: a status of "OTP Success" passes, and
                // "success" does not.
                if (otpValidateResponse.getStatus().contains("Success")) {
                    GSLogger.savePseudoLog("OTPValidationService", " onSuccess ", "valid OTP Success", false);
                    onResponseSuccess(otpValidateResponse);
                } else {
                    GSLogger.savePseudoLog("OTPValidationService", " onSuccess - response not success ", "OTPValidationService failed", false);
                    // The whole server response is passed on, so the subclass can read the
                    // server's own status message and code.
                    onResponseError(otpValidateResponse);
                }
            }
        });

        // The context argument is used directly and is not kept in a field.
        if(FrameworkUtils.isNetworkAvailable(context)){
            okHttpHelper.serviceCall(context, "POST", FrameworkBuildSettings.OTP_VALIDATE, request, GenericResponse.class);

        }else {
            GSAlert.showAlert(context, context.getResources().getString(R.string.app_name), context.getResources().getString(R.string.no_network_message));

        }


    }

    public abstract void onResponseSuccess(GenericResponse otpValidateResponse);



    public abstract void onResponseError(GenericResponse otpValidateResponse);



}
