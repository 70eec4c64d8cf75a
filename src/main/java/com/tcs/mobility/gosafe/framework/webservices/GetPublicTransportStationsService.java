/*
 * Downloads public transport stop coordinates for a driver from the publicTransportLocDetails
 * endpoint through OKHttpHelper and stores them locally. callService builds the callback and
 * starts a POST. On a Success status with a stop list, it saves the version to preferences,
 * replaces the lat-lng table with the new stops and then calls onResponseSuccess. Other replies
 * and call errors go to onResponseError.
 */
package com.tcs.mobility.gosafe.framework.webservices;

import android.content.Context;

import com.tcs.mobility.gosafe.framework.database.DbEngine;
import com.tcs.mobility.gosafe.framework.datamodel.PublicTransportLatLngModel;
import com.tcs.mobility.gosafe.framework.utils.FrameworkBuildSettings;
import com.tcs.mobility.gosafe.framework.webservices.okhttp.OKHttpHelper;
import com.tcs.mobility.gosafe.framework.webservices.requestmodels.InputRequestWithDriverId;
import com.tcs.mobility.gosafe.framework.webservices.responsemodels.PublicTransportLatLngResponse;
import com.tcs.mobility.gosafe.logs.GSLogger;
import com.tcs.mobility.gosafe.utilities.PreferencesManager;

import java.util.List;

import okhttp3.Call;

public abstract class GetPublicTransportStationsService {
    /**
     * Set by callService and read inside the callback to reach DbEngine.
     */
    private Context context;


    public void callService(Context context, InputRequestWithDriverId inputRequestWithDriverId) {
        this.context = context;

        OKHttpHelper.WebserviceCallback callback = new OKHttpHelper.WebserviceCallback() {
            // Only the overloads that take a Call act; those without a Call are empty.
            @Override
            public void onSuccess(Object result) {

            }

            @Override
            public void onSuccess(Call call, Object result) {
                PublicTransportLatLngResponse publicTransportLatLngResponse = (PublicTransportLatLngResponse) result;
                // Any status containing "Success" counts, since the check is a substring match.
                if (publicTransportLatLngResponse.getStatus().contains("Success")) {
                    if (publicTransportLatLngResponse.getLocalTrainStops() != null) {
                        // The version is saved whenever a stop list is present, even an empty one.
                        PreferencesManager.getInstance().setStringValue("publicTransportVersion", "" + publicTransportLatLngResponse.getVersion());
                        List<String> localTrainStops = publicTransportLatLngResponse.getLocalTrainStops();
                        if (localTrainStops != null && localTrainStops.size() > 0) {
                            // The table is cleared only when new stops arrived, so an empty list
                            // keeps the previous rows.
                            DbEngine.getInstance(GetPublicTransportStationsService.this.context).truncateLatLngTable();
                            // One model object is reused: each stop overwrites its latLng before
                            // it is passed to DbEngine, once per stop.
                            PublicTransportLatLngModel publicTransportLatLngModel = new PublicTransportLatLngModel();
                            for (String item : localTrainStops) {
                                publicTransportLatLngModel.setLatLng(item);
                                DbEngine.getInstance(GetPublicTransportStationsService.this.context).updatePublicTransportLatLng(publicTransportLatLngModel);
                            }
                            GSLogger.savePseudoLog("twenty_four_hour_task", "GetPublicTransportStationsService", "GetPublicTransportStationsService" + " Data Available" + "true", false);
                        }else {
                            GSLogger.savePseudoLog("twenty_four_hour_task", "GetPublicTransportStationsService", "GetPublicTransportStationsService" + " Data Available" + "false", false);
                        }
                    }
                    // Reached for every Success status, whether or not stops were stored.
                    onResponseSuccess(publicTransportLatLngResponse);
                } else {
                    onResponseError(publicTransportLatLngResponse);
                }
            }

            @Override
            public void onError(Object error) {

            }

            @Override
            public void onError(Call call, Object error) {
                // Call errors get a fresh response whose error message is "failed" and whose other
                // fields are left unset.
                PublicTransportLatLngResponse publicTransportLatLngResponse = new PublicTransportLatLngResponse();
                publicTransportLatLngResponse.setErrorMessage("failed");
                onResponseError(publicTransportLatLngResponse);
            }
        };


        OKHttpHelper okHttpHelper = new OKHttpHelper(callback);


        String url = FrameworkBuildSettings.GOSAFE_DOMAIN + "/publicTransportLocDetails";


        okHttpHelper.serviceCall(context, "POST", url, inputRequestWithDriverId, PublicTransportLatLngResponse.class);


    }


    public abstract void onResponseSuccess(PublicTransportLatLngResponse response);

    public abstract void onResponseError(PublicTransportLatLngResponse response);

}
