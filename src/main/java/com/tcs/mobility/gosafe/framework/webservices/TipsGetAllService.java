/*
 * Fetches all tips for the current driver and passes the parsed response straight to a subclass.
 * tipsGetAll stores the context, which getRequestInfo then uses to read the customer id from the
 * database. It posts that id to the tips endpoint through OKHttpHelper. Success delivers the
 * response without any status check, and a transport failure reports "Failure" through
 * onTipsGetAllError.
 */
package com.tcs.mobility.gosafe.framework.webservices;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.tcs.mobility.gosafe.framework.database.DbEngine;
import com.tcs.mobility.gosafe.framework.utils.FrameworkBuildSettings;
import com.tcs.mobility.gosafe.framework.webservices.okhttp.OKHttpHelper;
import com.tcs.mobility.gosafe.framework.webservices.requestmodels.InputRequestWithDriverId;
import com.tcs.mobility.gosafe.framework.webservices.responsemodels.TipsGetAllResponse;
import com.tcs.mobility.gosafe.logs.GSLogger;

import okhttp3.Call;

public abstract class TipsGetAllService {

    public abstract void onTipsGetAllSuccess(boolean flag);

    public abstract void onResponseSuccess(TipsGetAllResponse response);

    public abstract void onTipsGetAllError(String msg);

    /**
     * Reads mContext, so it needs a prior tipsGetAll call that sets it. The request it builds
     * carries only the driver id taken from DbEngine.
     */
    public InputRequestWithDriverId getRequestInfo() {
        final SharedPreferences deviceLanguagePreference = mContext.getSharedPreferences("deviceLanguage",
                Context.MODE_PRIVATE);
        String deviceLanguageValue = deviceLanguagePreference.getString("deviceLanguageValue",
                "EN");
        DbEngine engine = DbEngine.getInstance(mContext);
        final String driverId = engine.getCustomerId();

        InputRequestWithDriverId req = new InputRequestWithDriverId();
        req.setDriverId(driverId);
        return req;
    }

    /**
     * Set on each tipsGetAll call and shared with getRequestInfo.
     */
    private Context mContext;

    public void tipsGetAll(Context context) {
        mContext = context;
        SharedPreferences defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        int maxBadgesToDisplay = defaultSharedPreferences.getInt("badges_total_count", 0);
        OKHttpHelper helper = new OKHttpHelper<>(new OKHttpHelper.WebserviceCallback() {
            @Override
            public void onSuccess(Object response) {

            }

            // No status check is made here, so subclasses must inspect the response themselves.
            @Override
            public void onSuccess(Call call, Object result) {

                    onResponseSuccess((TipsGetAllResponse) result);
            }

            @Override
            public void onError(Object response) {

            }

            @Override
            public void onError(Call call, Object response) {
                // The error callback fires before the cast below. If the error object is not an
                // Exception, the cast throws after the subclass has already been told.
                onTipsGetAllError("Failure");
                Exception exception = (Exception) response;
                GSLogger.showLog(exception);
            }
        });

        {
            String url = FrameworkBuildSettings.GOSAFE_DOMAIN + "/tips/getAll";

            // The driver id is read from the database when the call is made, not when the service
            // is constructed.
            InputRequestWithDriverId tipsGetAllRequest = getRequestInfo();
            helper.serviceCall(mContext, "POST", url, tipsGetAllRequest, TipsGetAllResponse.class);

        }
    }

    /**
     * Returns false for any input, and neither argument is read.
     */
    public static boolean getResponse(Context context, TipsGetAllResponse response) {
        return false;
    }
}
