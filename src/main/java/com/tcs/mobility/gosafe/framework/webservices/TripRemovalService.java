/*
 * Sends trip removals to the server and, when the server accepts one, deletes that trip from the
 * local database. removeAllDeletedTrips reads the trips the database lists as deleted and sends
 * one removal for each trip that has a reason. removeTrip posts a single request through
 * OKHttpHelper and reports the result to the subclass through onResponseSuccess or
 * onResponseError.
 */
package com.tcs.mobility.gosafe.framework.webservices;

import android.content.Context;

import com.tcs.mobility.gosafe.framework.R;
import com.tcs.mobility.gosafe.framework.database.DbEngine;
import com.tcs.mobility.gosafe.framework.datamodel.TripBean;
import com.tcs.mobility.gosafe.framework.utils.FrameworkBuildSettings;
import com.tcs.mobility.gosafe.framework.webservices.okhttp.OKHttpHelper;
import com.tcs.mobility.gosafe.framework.webservices.requestmodels.TripRemovalRequest;
import com.tcs.mobility.gosafe.framework.webservices.responsemodels.GenericResponse;
import com.tcs.mobility.gosafe.logs.GSLogger;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public abstract class TripRemovalService {

    private Context mContext;

    public void removeAllDeletedTrips(){
        try {
            List<TripBean> deletedTripsTblList = new ArrayList<>();
            DbEngine mDbEngine = DbEngine.getInstance(mContext);
            deletedTripsTblList = mDbEngine.getDeletedTrips();
            if (deletedTripsTblList != null && deletedTripsTblList.size() > 0) {
                for (TripBean bean : deletedTripsTblList) {
                    // Trips with an empty reason are skipped. A null or non-numeric reason throws,
                    // and because the catch sits outside the loop, the trips after it are not sent
                    // in this call.
                    if(!bean.getTripRemovalReason().equals("")){
                        TripRemovalRequest request = new TripRemovalRequest();
                        request.setDriverId(bean.getCustomerId());
                        request.setTripId(bean.getTripId());
                        request.setReason(Integer.parseInt(bean.getTripRemovalReason()));
                        // Each trip is a separate request, so the subclass callbacks fire once for
                        // each trip sent.
                        removeTrip(mContext, request);

                    }
                }
            }
        }
        catch (IllegalStateException e){
            if(e.getMessage()!=null){
                GSLogger.savePseudoLog("TripRemoval","removeAllDeletedTrips","Inside Catch : "+e.getMessage(),false);
            }else {
                GSLogger.savePseudoLog("TripRemoval","removeAllDeletedTrips","Inside Catch : "+"null",false);
            }
        }
        catch (Exception e){
            if(e.getMessage()!=null){
                GSLogger.savePseudoLog("TripRemoval","removeAllDeletedTrips","Inside Catch : "+e.getMessage(),false);
            }else {
                GSLogger.savePseudoLog("TripRemoval","removeAllDeletedTrips","Inside Catch : "+"null",false);
            }
        }
    }

    public void removeTrip(Context mContext, final TripRemovalRequest request) {
        // Replaces the context held since construction; updateTripRemoval and the error message
        // lookup use this one.
        this.mContext = mContext;
        OKHttpHelper<GenericResponse> okHttpHelper = new OKHttpHelper<GenericResponse>(new OKHttpHelper.WebserviceCallback() {
            @Override
            public void onError(Object object) {

            }

            @Override
            public void onSuccess(Call call, Object response) {
                GenericResponse gResponse = (GenericResponse) response;
                // contains is case-sensitive and matches part of the text: a status of Success
                // passes, while success in lower case goes to onResponseError.
                if (gResponse.getStatus().contains("Success")) {
                    // The local row is deleted before the subclass hears of success, so
                    // onResponseSuccess already sees the trip gone.
                    updateTripRemoval(request.getTripId());
                    onResponseSuccess(gResponse);
                } else {
                    onResponseError(gResponse);
                }
            }

            @Override
            public void onError(Call call, Object error) {
                // A transport failure has no server reply, so a response carrying only the
                // localized server_error message is built for onResponseError.
                GenericResponse gResponse = new GenericResponse();
                gResponse.setStatusMessage(TripRemovalService.this.mContext.getResources()
                        .getString(R.string.server_error));
                onResponseError(gResponse);
            }

            @Override
            public void onSuccess(Object object) {

            }
        });
        String url = FrameworkBuildSettings.GOSAFE_DOMAIN + "/trips/remove";
        okHttpHelper.serviceCall(mContext, "POST", url, request, GenericResponse.class);
    }

    public abstract void onResponseSuccess(GenericResponse object);

    public abstract void onResponseError(GenericResponse object);

    public TripRemovalService(Context mContext) {
        this.mContext = mContext;
    }


    /**
     * Protected so a subclass can change what happens locally after the server confirms a removal.
     */
    protected void updateTripRemoval(String tripId) {
        DbEngine.getInstance(mContext).deleteTrip(tripId);
    }


}
