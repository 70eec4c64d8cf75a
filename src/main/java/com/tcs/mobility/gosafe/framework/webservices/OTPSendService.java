/*
 * Sends an OTP request by POST to FrameworkBuildSettings.OTP_SEND when AlertUtility reports a
 * network. Otherwise it shows a no-network alert and makes no call. A subclass implements
 * onResponseSuccess and onResponseError, and the anonymous OKHttpHelper callback routes each reply
 * to one of them. The class extends GenericResponse, so each instance also carries that model's
 * members.
 */
package com.tcs.mobility.gosafe.framework.webservices;

import android.content.Context;

import com.tcs.mobility.gosafe.alerts.utils.AlertUtility;
import com.tcs.mobility.gosafe.framework.R;
import com.tcs.mobility.gosafe.framework.utils.FrameworkBuildSettings;
import com.tcs.mobility.gosafe.framework.webservices.okhttp.OKHttpHelper;
import com.tcs.mobility.gosafe.framework.webservices.requestmodels.OTPSendRequest;
import com.tcs.mobility.gosafe.framework.webservices.responsemodels.GenericResponse;
import com.tcs.mobility.gosafe.utilities.GSAlert;

import okhttp3.Call;

/**
 * This class will initiate the service the Send OTP Service.
 */
public abstract class OTPSendService extends GenericResponse{

    /**
     * Stored on each otpSendService call, then read by the network check, the request and the
     * alert.
     */
    private Context mContext;
    /**
     * The method invokes the OTP send service and get success / error response
     */
    public void otpSendService(Context context,OTPSendRequest otpRequest) {
        mContext = context;
        OKHttpHelper okHttpHelper = new OKHttpHelper<GenericResponse>(new OKHttpHelper.WebserviceCallback() {
            @Override
            public void onSuccess(Object response) {

            }

            @Override
            public void onError(Object error) {

            }

            // Transport errors pass no detail to the subclass, only the fixed text "Failure".
            @Override
            public void onError(Call call, Object error) {

                onResponseError("Failure");

            }

            @Override
            public void onSuccess(Call call, Object response) {
                GenericResponse otpResponse = (GenericResponse) response;
                // This uses contains and is case-sensitive, so "OTP Success" passes but "success"
                // in lower case goes to onResponseError.
                if (otpResponse.getStatus().contains("Success")) {
                    onResponseSuccess(otpResponse);
                } else {
                    // A null status message falls back to "Failure", so this branch never hands
                    // null to onResponseError.
                    onResponseError(otpResponse.getStatusMessage() != null ? otpResponse.getStatusMessage() : "Failure");
                }
            }
        });

        // With no network, neither abstract callback runs; the user sees only the alert.
        if(AlertUtility.isNetworkAvailable(mContext)){
            okHttpHelper.serviceCall(mContext, "POST", FrameworkBuildSettings.OTP_SEND, otpRequest, GenericResponse.class);
        }else {
            GSAlert.showAlert(mContext, mContext.getResources().getString(R.string.app_name), mContext.getResources().getString(R.string.no_network_message));
        }
    }

    public abstract void onResponseSuccess(GenericResponse otpResponse);

    public abstract void onResponseError(String errorMessage);
}
