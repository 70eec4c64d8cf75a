/*
 * Fetches contact-us details by sending a PinResetRequest through OKHttpHelper and maps the parsed
 * ContactUsDetailsResponse to one of three listener callbacks. The caller builds the service with
 * a Context and a listener, then calls initService. Both are kept in fields and read later, when
 * the helper delivers the result. A status of "Success" in any letter case leads to
 * onServiceFetchComplete. Any other status leads to onServiceFetchError, with the app name as
 * title. A transport error leads to onFailed with the server-error string.
 */
package com.tcs.mobility.gosafe.framework.webservices;

import android.content.Context;

import com.tcs.mobility.gosafe.framework.R;
import com.tcs.mobility.gosafe.framework.webservices.okhttp.OKHttpHelper;
import com.tcs.mobility.gosafe.framework.webservices.requestmodels.PinResetRequest;
import com.tcs.mobility.gosafe.framework.webservices.responsemodels.ContactUsDetailsResponse;
import com.tcs.mobility.gosafe.logs.GSLogger;

import okhttp3.Call;

public class ContactUsDetailsService {


    /**
     * Receivers for the outcome of initService; each response or transport error triggers at most
     * one of these methods.
     */
    public interface ContactUsDetailsInterface {

        public void onFailed(String errorMessage);

        public void onServiceFetchComplete(ContactUsDetailsResponse response);

        public void onServiceFetchError(String title, String errorMessaage, String errorCode);
    }

    private Context mContext;
    private ContactUsDetailsInterface mListener;

    public ContactUsDetailsService(Context context, ContactUsDetailsInterface mListen) {
        mContext = context;
        mListener = mListen;
    }


    public void initService(PinResetRequest pinResetRequest) {
        // The one-argument onSuccess and onError overrides are left empty; results arrive only
        // through the overloads that also receive the okhttp Call.
        OKHttpHelper<ContactUsDetailsResponse> mWebService = new OKHttpHelper<ContactUsDetailsResponse>(new OKHttpHelper.WebserviceCallback<ContactUsDetailsResponse>() {
            @Override
            public void onSuccess(ContactUsDetailsResponse servicePojo) {

            }

            @Override
            public void onError(Object object) {

            }

            @Override
            public void onSuccess(Call call,Object object) {
                // The cast relies on the helper having parsed the body into
                // ContactUsDetailsResponse, the class passed to serviceCall below.
                ContactUsDetailsResponse contactUsDetailsResponse = (ContactUsDetailsResponse) object;
                // The match ignores case. When statusCode is null, "404" is sent instead: for
                // example, status "Failed" with no code gives onServiceFetchError(appName,
                // statusMessage, "404").
                if (contactUsDetailsResponse.getStatus().equalsIgnoreCase("Success"))
                    mListener.onServiceFetchComplete(contactUsDetailsResponse);
                else
                    mListener.onServiceFetchError(mContext.getResources().getString(R.string.app_name), contactUsDetailsResponse.getStatusMessage()
                            , (contactUsDetailsResponse.getStatusCode() != null) ? contactUsDetailsResponse.getStatusCode() : "404");
            }

            @Override
            public void onError(Call call,Object object) {
                // If the cast to Exception or the listener call throws, the exception is only
                // written to the pseudo log with its message, or "null", and the listener gets no
                // callback.
                try {
                    GSLogger.showLog((Exception)object);
                    mListener.onFailed(mContext.getString(R.string.server_error));
                }
                catch (IllegalStateException e ) {
                    if(e.getMessage()!=null) {
                        GSLogger.savePseudoLog("ContactUsDetailsService","initService","Inside Catch : "+e.getMessage(),false);
                    }
                    else
                    {
                        GSLogger.savePseudoLog("ContactUsDetailsService","initService","Inside Catch : null",false);
                    }
                }
                catch (Exception e)
                {
                    if(e.getMessage()!=null) {
                        GSLogger.savePseudoLog("ContactUsDetailsService","initService","Inside Catch : "+e.getMessage(),false);
                    }
                    else
                    {
                        GSLogger.savePseudoLog("ContactUsDetailsService","initService","Inside Catch : null",false);
                    }
                }
            }
        });

        // The request is sent as POST and the reply is mapped to ContactUsDetailsResponse; the
        // callback above handles the result.
        mWebService.serviceCall(mContext, "POST", "", pinResetRequest, ContactUsDetailsResponse.class);
    }

}
