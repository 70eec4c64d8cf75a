/*
 * Resolves a latitude/longitude string to a readable address by calling the Google Geocoding API
 * with GET and passing on the first result's formatted address. The caller builds the service with
 * a Context and a listener, then calls initService. Status "OK", ignoring case, sends results[0]'s
 * formatted address to onGeoCoderSuccess. Any other status, or a transport error, sends "Resolving
 * location..." to onFailed.
 */
package com.tcs.mobility.gosafe.framework.webservices;

import android.content.Context;

import com.tcs.mobility.gosafe.framework.webservices.okhttp.OKHttpHelper;
import com.tcs.mobility.gosafe.framework.webservices.responsemodels.GeoCoderResult;
import com.tcs.mobility.gosafe.logs.GSLogger;

import okhttp3.Call;

public class GeoCoderService {

    public interface GeoCoderServiceInterface {

        /**
         * Receives the formatted address of the first geocoding result only.
         */
        public void onGeoCoderSuccess(String address);

        public void onFailed(String errorMessaage);
    }

    private Context mContext;
    private GeoCoderServiceInterface mListener;

    public GeoCoderService(Context context, GeoCoderServiceInterface mListen) {
        mContext = context;
        mListener = mListen;
    }

    public void initService(String lat_lon) {
        OKHttpHelper<GeoCoderResult> mWebService = new OKHttpHelper<GeoCoderResult>(new OKHttpHelper.WebserviceCallback<GeoCoderResult>() {
            @Override
            public void onSuccess(GeoCoderResult servicePojo) {

            }

            @Override
            public void onError(Object object) {

            }

            @Override
            public void onSuccess(Call call,Object object) {
                // Only the first result's address is used, even when the service returns several
                // matches.
                GeoCoderResult geoCoderResult = (GeoCoderResult) object;
                if (geoCoderResult.getStatus().equalsIgnoreCase("OK"))
                    mListener.onGeoCoderSuccess(geoCoderResult.getResult().get(0).getFormatted_address());
                else
                    mListener.onFailed("Resolving location...");

            }

            @Override
            public void onError(Call call,Object object) {
                // If the cast or the listener call throws, the exception is only written to the
                // pseudo log and onFailed is not delivered.
                try {
                    GSLogger.showLog((Exception)object);
                    mListener.onFailed("Resolving location...");
                }
                catch (Exception e)
                {
                    if(e.getMessage()!=null) {
                        GSLogger.savePseudoLog("GeoCoderService","onError" ,"Inside Catch : "+e.getMessage(),false);
                    }
                    else
                    {
                        GSLogger.savePseudoLog("GeoCoderService","onError" ,"Inside Catch : null",false);
                    }
                }
            }
        });


        // lat_lon is appended without encoding as the latlng query value, so it should already be
        // in "lat,lon" form. For example, "12.97,77.59" becomes latlng=12.97,77.59.
        String url = "https://maps.googleapis.com/maps/api/geocode/json?latlng=" + lat_lon;
        // GET sends no body, so null is passed, and the reply is mapped to GeoCoderResult.
        mWebService.serviceCall(mContext, "GET", url, null, GeoCoderResult.class);
    }
}
