/*
 * Posts a driver-id request to the reward-points endpoint through OKHttpHelper and delivers the
 * typed result to abstract callbacks. A status containing "Success" goes to onResponseSuccess.
 * Other statuses, and transport failures, go to onResponseError.
 */
package com.tcs.mobility.gosafe.framework.webservices;

import android.content.Context;

import com.tcs.mobility.gosafe.framework.utils.FrameworkBuildSettings;
import com.tcs.mobility.gosafe.framework.webservices.okhttp.OKHttpHelper;
import com.tcs.mobility.gosafe.framework.webservices.requestmodels.InputRequestWithDriverId;
import com.tcs.mobility.gosafe.framework.webservices.responsemodels.RewardPointsResponse;

import okhttp3.Call;

public abstract class RewardPointsService {

    public abstract void onResponseSuccess(RewardPointsResponse response);
    public abstract void onResponseError(RewardPointsResponse response);

    public void callService(Context context, InputRequestWithDriverId inputRequestWithDriverId)
    {
        OKHttpHelper helper= new OKHttpHelper<>(new OKHttpHelper.WebserviceCallback() {
            @Override
            public void onSuccess(Object response) {


            }

            @Override
            public void onSuccess(Call call, Object result) {

                RewardPointsResponse response = (RewardPointsResponse) result;
                // Substring and case-sensitive check, so a status such as "Success" or any text
                // containing it passes.
                if (response.getStatus().contains("Success")) {
                    onResponseSuccess(response);
                } else {
                    onResponseError(response);
                }
            }

            @Override
            public void onError(Object response) {

            }

            @Override
            public void onError(Call call, Object response) {
                // The failure path builds an empty RewardPointsResponse with status message
                // "failed", so callers handle one type.
                RewardPointsResponse failedResponse = new RewardPointsResponse();
                failedResponse.setStatusMessage("failed");
                onResponseError(failedResponse);
            }
        });

        // The response class lets the helper parse the body into a RewardPointsResponse.
        helper.serviceCall(context, "POST",FrameworkBuildSettings.GOSAFE_DOMAIN + "/getRewardPoints",inputRequestWithDriverId,RewardPointsResponse.class);

    }
}
