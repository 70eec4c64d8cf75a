/*
 * Fetches up to 100 recent trip ids for a customer from the getRecentTrips endpoint and records
 * them for backup. On a Success status each id is added to the backup table,
 * onResponseSuccess(true) is called and the customer's backup status is set to true. A non-Success
 * status or a call error calls onResponseError and sets the status to false. In each path the
 * subclass callback runs before the status is written, so it cannot yet see the new status.
 */
package com.tcs.mobility.gosafe.framework.webservices;

import android.content.Context;
import android.content.SharedPreferences;

import com.tcs.mobility.gosafe.framework.database.DbEngine;
import com.tcs.mobility.gosafe.framework.utils.FrameworkBuildSettings;
import com.tcs.mobility.gosafe.framework.webservices.okhttp.OKHttpHelper;
import com.tcs.mobility.gosafe.framework.webservices.requestmodels.GetRecentTripsIDsRequest;
import com.tcs.mobility.gosafe.framework.webservices.responsemodels.GenericResponse;
import com.tcs.mobility.gosafe.framework.webservices.responsemodels.GetRecentTripsIDsResponse;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.ListIterator;
import java.util.TimeZone;

import okhttp3.Call;

public abstract class GetRecentTripsIDsService extends GenericResponse {

    /**
     * Set by getRecentTripIdsByLimit and used by the request builder and both DbEngine helpers, so
     * that method must run before them.
     */
    private Context mContext;

    public void getRecentTripIdsByLimit(Context context, final String customerId ){

        this.mContext = context;

        OKHttpHelper okHttpHelper = new  OKHttpHelper(new OKHttpHelper.WebserviceCallback() {
            @Override
            public void onSuccess(Object result) {

            }

            @Override
            public void onSuccess(Call call, Object result) {

                GetRecentTripsIDsResponse response  = (GetRecentTripsIDsResponse) result;

                if (response.getStatus().contains("Success")) {

                    updateTripIdsInDB(response.getTripIds());
                    onResponseSuccess(true);
                    updateUserBackupBool(customerId,true);

                }
                else {
                    // Passes the server's own status message; the status is then recorded as
                    // false.
                    onResponseError(response.getStatusMessage());
                    updateUserBackupBool(customerId,false);
                }
            }

            @Override
            public void onError(Object error) {

            }

            @Override
            public void onError(Call call, Object error) {
                // Call errors pass an empty message.
                onResponseError("");
                updateUserBackupBool(customerId,false);
            }
        });

        String url = FrameworkBuildSettings.GOSAFE_DOMAIN + "/getRecentTrips";

        okHttpHelper.serviceCall(mContext, "POST", url, getRequestInfo(customerId),
                GetRecentTripsIDsResponse.class);

    }

    public GetRecentTripsIDsRequest getRequestInfo(String customerId) {

        SharedPreferences sharedPreferences = mContext.getSharedPreferences("deviceLanguage", Context.MODE_PRIVATE);
        String deviceLanguageValue =  sharedPreferences.getString("deviceLanguageValue", "EN");

        GetRecentTripsIDsRequest tripsRequest = new GetRecentTripsIDsRequest();
        tripsRequest.setDriverId(customerId);
        // The limit is sent as the string "100".
        tripsRequest.setLimit("100");
        // Request trips up to and including today by sending tomorrow's date.
        Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        calendar.add(Calendar.DATE, 1);
        // The formatter uses the device's default time zone, so the sent date is the local date 24
        // hours from now; the UTC calendar only supplies the one-day step.
        tripsRequest.setDate(new SimpleDateFormat("yyyy-MM-dd").format(calendar.getTime()));

        return tripsRequest;

    }
    /**
     * Adds each id to the backup table in list order and returns true; a null or empty list
     * returns false without touching the database.
     */
    public boolean updateTripIdsInDB(ArrayList<String> arrayList){
        if(arrayList != null && arrayList.size() > 0){
            DbEngine dbEngine = DbEngine.getInstance(mContext);
            ListIterator<String> arrayIterator = arrayList.listIterator();
            while (arrayIterator.hasNext()){
                String tripId = arrayIterator.next();
                dbEngine.addTobackupTable(tripId);
            }
            return true;
        }
        return false;
    }

    /**
     * Records the backup status for the given customer id.
     */
    public void updateUserBackupBool(String customerId,boolean status){
        // Uses a newly constructed DbEngine rather than the shared getInstance object.
        DbEngine dbEngine = new DbEngine(mContext);
        dbEngine.updateBackupStatus(customerId,status);
    }

    public abstract void onResponseSuccess(boolean isUpdate);

    public abstract void onResponseError(String errorMessage);

}
