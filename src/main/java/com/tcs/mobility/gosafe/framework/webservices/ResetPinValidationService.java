/*
 * Validates a PIN reset by posting the request to the validate-PIN endpoint and reporting the
 * outcome through two abstract callbacks. It checks network availability first. With no network it
 * only shows an alert, and neither callback fires. The success and error results are both logged.
 * A transport failure is turned into a GenericResponse whose status message is "failed".
 */
package com.tcs.mobility.gosafe.framework.webservices;

import android.content.Context;

import com.tcs.mobility.gosafe.framework.R;
import com.tcs.mobility.gosafe.framework.utils.FrameworkBuildSettings;
import com.tcs.mobility.gosafe.framework.utils.FrameworkUtils;
import com.tcs.mobility.gosafe.framework.webservices.okhttp.OKHttpHelper;
import com.tcs.mobility.gosafe.framework.webservices.requestmodels.PinResetRequest;
import com.tcs.mobility.gosafe.framework.webservices.responsemodels.GenericResponse;
import com.tcs.mobility.gosafe.logs.GSLogger;
import com.tcs.mobility.gosafe.utilities.GSAlert;

import okhttp3.Call;

public abstract class ResetPinValidationService {

    public abstract void onResponseSuccess(GenericResponse response);
    public abstract void onResponseError(GenericResponse response);

    public void callService(Context context, PinResetRequest request){
        OKHttpHelper helper= new OKHttpHelper<>(new OKHttpHelper.WebserviceCallback() {
            @Override
            public void onSuccess(Object response) {

            }

            @Override
            public void onSuccess(Call call, Object result) {

                GenericResponse response= (GenericResponse) result;
                // A status containing "Success", case-sensitive, counts as success. Every other
                // status is passed to onResponseError unchanged, with the server's message kept.
                if(response.getStatus().contains("Success")){
                    GSLogger.savePseudoLog("ResetPinValidationService"," onSuccess ","Pin update Success",false);
                    onResponseSuccess(response);
                }else{
                    GSLogger.savePseudoLog("ResetPinValidationService"," onSuccess - response not success ","Pin update failed",false);
                    onResponseError(response);
                }
            }

            @Override
            public void onError(Object response) {

            }


            @Override
            public void onError(Call call, Object response) {
                GSLogger.savePseudoLog("ResetPinValidationService"," onError ","Pin update failed",false);
                // Subclasses always get a GenericResponse, even when no server reply exists.
                GenericResponse failedResponse= new GenericResponse();
                failedResponse.setStatusMessage("failed");
                onResponseError(failedResponse);
            }
        });

        // The helper is built before this check, but without a network no request is sent. The
        // user sees an alert with the app name and the no-network message, and the caller gets no
        // callback.
        if(!FrameworkUtils.isNetworkAvailable(context)){
            GSAlert.showAlert(context,context.getResources().getString(R.string.app_name),context.getResources().getString(R.string.no_network_message));

        }else{
            helper.serviceCall(context, "POST", FrameworkBuildSettings.METHOD_VALIDATE_PIN,request,GenericResponse.class);

        }

    }
}
