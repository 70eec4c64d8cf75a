/*
 * Posts a user-seen status update and reports the outcome through two abstract hooks that a
 * subclass must implement. callService runs the request through OKHttpHelper, parsed as
 * RewardPointsResponse. A reply whose status contains "Success" goes to onResponseSuccess; any
 * other reply, or a transport error, goes to onResponseError.
 */
package com.tcs.mobility.gosafe.framework.webservices;

import android.content.Context;

import com.tcs.mobility.gosafe.framework.utils.FrameworkBuildSettings;
import com.tcs.mobility.gosafe.framework.webservices.okhttp.OKHttpHelper;
import com.tcs.mobility.gosafe.framework.webservices.requestmodels.UserSeenRequestModel;
import com.tcs.mobility.gosafe.framework.webservices.responsemodels.GenericResponse;
import com.tcs.mobility.gosafe.framework.webservices.responsemodels.RewardPointsResponse;

import okhttp3.Call;

public abstract class UserSeenStatusService {

    /**
     * Called with the parsed server reply when its status contains "Success".
     */
    public abstract void onResponseSuccess(GenericResponse response);
    /**
     * Gets either the server's reply or a locally built response whose statusMessage is "failed".
     */
    public abstract void onResponseError(GenericResponse response);

    /**
     * Nothing is stored on the instance, so one subclass object can serve several calls.
     */
    public void callService(final Context context, UserSeenRequestModel requestModel) {
        OKHttpHelper<RewardPointsResponse> helper = new OKHttpHelper<RewardPointsResponse>(
                new OKHttpHelper.WebserviceCallback() {

                    @Override
                    public void onSuccess(Object response) {

                    }

                    @Override
                    public void onError(Object e) {

                    }

                    @Override
                    public void onSuccess(Call call, Object response) {
                        GenericResponse genericResponse = (GenericResponse) response;

                        // Case-sensitive substring match, so "success" in lower case goes to the
                        // error hook.
                        if (genericResponse.getStatus().contains("Success")) {
                            onResponseSuccess(genericResponse);
                        } else {
                            // This compiles because RewardPointsResponse is a GenericResponse
                            // subtype, and it matches the class passed to serviceCall.
                            onResponseError((RewardPointsResponse) response);
                        }

                    }

                    @Override
                    public void onError(Call call, Object e) {
                        // The transport exception is dropped; handlers can tell this case by the
                        // statusMessage "failed".
                        GenericResponse response = new GenericResponse();
                        response.setStatusMessage("failed");
                        onResponseError(response);
                    }
                });

        String url = FrameworkBuildSettings.GOSAFE_DOMAIN + "/userSeenStatus";

        helper.serviceCall(context, "POST", url, requestModel, RewardPointsResponse.class);


    }
}
