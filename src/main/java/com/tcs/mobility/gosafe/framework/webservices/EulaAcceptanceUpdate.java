/*
 * Posts an EulaUpdateStatusRequest to the EULA-status method and reports the result through two
 * abstract hooks that a subclass implements. updateEulaStatus takes the Context per call instead
 * of storing it. A status containing "Success" passes the parsed GenericResponse to
 * onResponseSuccess. Otherwise onResponseError receives the status message, or the literal
 * "Failure" for a transport error.
 */
package com.tcs.mobility.gosafe.framework.webservices;

import android.content.Context;

import com.tcs.mobility.gosafe.framework.utils.FrameworkBuildSettings;
import com.tcs.mobility.gosafe.framework.webservices.okhttp.OKHttpHelper;
import com.tcs.mobility.gosafe.framework.webservices.requestmodels.EulaUpdateStatusRequest;
import com.tcs.mobility.gosafe.framework.webservices.responsemodels.GenericResponse;

import okhttp3.Call;

public abstract class EulaAcceptanceUpdate extends GenericResponse {

    public void updateEulaStatus(Context mContext, EulaUpdateStatusRequest eulaUpdateStatusRequest) {
        OKHttpHelper<GenericResponse> mWebService = new OKHttpHelper<GenericResponse>(new OKHttpHelper.WebserviceCallback<GenericResponse>() {
            @Override
            public void onSuccess(GenericResponse servicePojo) {

            }

            @Override
            public void onError(Object object) {

            }

            @Override
            public void onSuccess(Call call,Object servicePojo) {
                GenericResponse response = (GenericResponse) servicePojo;

                // contains is case-sensitive: "Success" and "RequestSuccess" pass, but "success"
                // goes to onResponseError.
                if (response.getStatus().contains("Success"))
                    onResponseSuccess(response);
                else
                    onResponseError(response.getStatusMessage());

            }

            @Override
            public void onError(Call call,Object error) {
                // The error object is discarded, so a subclass can tell a transport failure apart
                // only by the fixed "Failure" text.
                onResponseError("Failure");
            }
        });

        String url = FrameworkBuildSettings.METHOD_UPDATE_EULA_STATUS;
        mWebService.serviceCall(mContext, "POST", url, eulaUpdateStatusRequest, GenericResponse.class);
    }

    public abstract void onResponseError(String status);

    public abstract void onResponseSuccess(GenericResponse response);
}
