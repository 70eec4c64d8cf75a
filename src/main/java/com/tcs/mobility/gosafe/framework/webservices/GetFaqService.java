/*
 * Fetches FAQ content for a user type and the current locale with a GET through OKHttpHelper. A
 * status containing "Success" goes to onResponseSuccess, and any other status goes to
 * onResponseError with the server's status message. With no network an alert is shown and no
 * request is made, so neither callback fires.
 */
package com.tcs.mobility.gosafe.framework.webservices;

import android.content.Context;

import com.tcs.mobility.gosafe.framework.R;
import com.tcs.mobility.gosafe.framework.utils.FrameworkBuildSettings;
import com.tcs.mobility.gosafe.framework.utils.FrameworkUtils;
import com.tcs.mobility.gosafe.framework.webservices.okhttp.OKHttpHelper;
import com.tcs.mobility.gosafe.framework.webservices.responsemodels.FaqResponse;
import com.tcs.mobility.gosafe.framework.webservices.responsemodels.GenericResponse;
import com.tcs.mobility.gosafe.utilities.GSAlert;
import com.tcs.mobility.gosafe.utilities.GSUtil;

import okhttp3.Call;

public abstract class GetFaqService extends GenericResponse {

    private Context mContext;

    public GetFaqService() {
    }

    /**
     * mContext is overwritten on each call, so the latest caller's context is used for the alert
     * and the request.
     */
    public void getFaqDetails(Context context, String userType) {
        mContext = context;
        OKHttpHelper<FaqResponse> okHttpHelper;
        okHttpHelper = new OKHttpHelper<FaqResponse>(new OKHttpHelper.WebserviceCallback() {
            @Override
            public void onSuccess(Call call, Object response) {
                FaqResponse faqResponse = (FaqResponse) response;
                // contains is a case-sensitive substring test, so any status that includes
                // "Success" is treated as success.
                if (faqResponse.getStatus().contains("Success")) {
                    onResponseSuccess(faqResponse);
                } else {
                    String errorMessage = faqResponse.getStatusMessage();
                    onResponseError(errorMessage);
                }
            }

            // This overload is left empty, so errors delivered through it reach no callback.
            @Override
            public void onError(Object errorResponse) {
            }

            @Override
            public void onError(Call call, Object errorResponse) {
                // Reports an empty message, so callers get no reason text for transport-level
                // errors.
                onResponseError("");
            }

            @Override
            public void onSuccess(Object response) {
            }
        });

        if (!FrameworkUtils.isNetworkAvailable(mContext)) {
            GSAlert.showAlert(mContext, mContext.getResources().getString(R.string.app_name), mContext.getResources().getString(R.string.no_network_message));
        } else {
            // Values are appended without encoding. For example, locale "en" and userType "driver"
            // give ".../getFaq?languageCode=en&userType=driver".
            String url = FrameworkBuildSettings.GOSAFE_DOMAIN + "/getFaq?languageCode=" + GSUtil.getCurrentLocale(context) + "&userType=" + userType;
            okHttpHelper.serviceCall(mContext, "GET", url, null, FaqResponse.class);
        }
    }

    public abstract void onResponseSuccess(FaqResponse response);

    public abstract void onResponseError(String errorMsg);

}
