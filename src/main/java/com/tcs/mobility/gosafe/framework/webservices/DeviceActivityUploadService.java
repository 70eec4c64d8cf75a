/*
 * Uploads a DeviceActivityRequest by POST to the device-activity method in FrameworkBuildSettings
 * and reduces the reply to a bare success or error signal. The caller supplies a Context and a
 * listener at construction, then calls initService. The reply is parsed as a PinLockedResponse and
 * only its status is read. "Success", ignoring case, calls onSuccess; any other status, or a
 * transport error, calls onError.
 */
package com.tcs.mobility.gosafe.framework.webservices;

import android.content.Context;

import com.tcs.mobility.gosafe.framework.utils.FrameworkBuildSettings;
import com.tcs.mobility.gosafe.framework.webservices.okhttp.OKHttpHelper;
import com.tcs.mobility.gosafe.framework.webservices.requestmodels.DeviceActivityRequest;
import com.tcs.mobility.gosafe.framework.webservices.responsemodels.PinLockedResponse;
import com.tcs.mobility.gosafe.logs.GSLogger;

import okhttp3.Call;

public class DeviceActivityUploadService {


    /**
     * The listener methods carry no data, so listeners learn only whether the upload was accepted,
     * not why it failed.
     */
    public interface iDeviceActivityUploadListener {
        void onSuccess();
        void onError();
    }

    private Context mContext;
    private iDeviceActivityUploadListener mListener;

    public DeviceActivityUploadService(Context context, iDeviceActivityUploadListener mListen) {
        mContext = context;
        mListener = mListen;
    }


    public void initService(DeviceActivityRequest deviceActivityRequest) {
        // Raw OKHttpHelper and callback types are used here, so the success object arrives untyped
        // and is cast below.
        OKHttpHelper mWebService = new OKHttpHelper(new OKHttpHelper.WebserviceCallback() {
            @Override
            public void onSuccess(Object object) {

            }



            @Override
            public void onError(Object object) {

            }

            @Override
            public void onSuccess(Call call,Object object) {
                // The reply is read as PinLockedResponse because that class is passed to
                // serviceCall; a status other than "Success" in any case counts as an error.
                PinLockedResponse pinLockedResponse = (PinLockedResponse) object;
                if (pinLockedResponse.getStatus().equalsIgnoreCase("Success"))
                    mListener.onSuccess();
                else
                    mListener.onError();
            }

            @Override
            public void onError(Call call,Object object) {
                // Any exception from the cast or from the listener is caught and logged with its
                // localized message, or a "null message" placeholder. In that case onError may not
                // reach the listener.
                try {
                    GSLogger.showLog((Exception) object);
                    mListener.onError();
                } catch (IllegalStateException e) {
                    if (e.getLocalizedMessage() != null)
                        GSLogger.savePseudoLog("DeviceActivityUploadService", "onError", "Exception = " + e.getLocalizedMessage(), false);
                    else
                        GSLogger.savePseudoLog("DeviceActivityUploadService", "onError", "Exception = null message", false);
                } catch (Exception e) {
                    if (e.getLocalizedMessage() != null)
                        GSLogger.savePseudoLog("DeviceActivityUploadService", "onError", "Exception = " + e.getLocalizedMessage(), false);
                    else
                        GSLogger.savePseudoLog("DeviceActivityUploadService", "onError", "Exception = null message", false);
                }
            }
        });

        // The endpoint comes from build settings, so which server receives the upload depends on
        // the FrameworkBuildSettings configuration.
        String uploadActivityUrl = FrameworkBuildSettings.METHOD_UPLOAD_DEVICE_ACTIVITY;
        mWebService.serviceCall(mContext, "POST", uploadActivityUrl, deviceActivityRequest, PinLockedResponse.class);
    }


}
