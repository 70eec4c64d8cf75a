/*
 * Posts a driver-id request to the rewards discount endpoint through OKHttpHelper and routes the
 * typed result to one of two abstract callbacks. A reply whose status contains "Success" goes to
 * onResponseSuccess. Any other reply, or a transport failure, goes to onResponseError.
 */
package com.tcs.mobility.gosafe.framework.webservices;

import android.content.Context;

import com.tcs.mobility.gosafe.framework.utils.FrameworkBuildSettings;
import com.tcs.mobility.gosafe.framework.webservices.okhttp.OKHttpHelper;
import com.tcs.mobility.gosafe.framework.webservices.requestmodels.InputRequestWithDriverId;
import com.tcs.mobility.gosafe.framework.webservices.responsemodels.ProjectedDiscountResponse;

import okhttp3.Call;

public abstract class ProjectedDiscountService {

    public abstract void onResponseSuccess(ProjectedDiscountResponse response);
    public abstract void onResponseError(ProjectedDiscountResponse response);

    public void callService(Context context, InputRequestWithDriverId inputRequestWithDriverId)
    {
        OKHttpHelper helper= new OKHttpHelper<>(new OKHttpHelper.WebserviceCallback() {
            @Override
            public void onSuccess(Object response) {


            }

            // Matching is case-sensitive and on a substring, so any status containing "Success" is
            // treated as success.
            @Override
            public void onSuccess(Call call, Object result) {

                ProjectedDiscountResponse response = (ProjectedDiscountResponse) result;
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
                // Replaces the error object with an empty response carrying only the status
                // message "failed", so subclasses receive one type for both failure paths.
                ProjectedDiscountResponse failedResponse = new ProjectedDiscountResponse();
                failedResponse.setStatusMessage("failed");
                onResponseError(failedResponse);
            }
        });

        // The helper is told the response class so that it can return a ProjectedDiscountResponse
        // to the callback above.
        helper.serviceCall(context, "POST",FrameworkBuildSettings.GOSAFE_DOMAIN + "/rewards/discount",inputRequestWithDriverId,ProjectedDiscountResponse.class);

    }
}
