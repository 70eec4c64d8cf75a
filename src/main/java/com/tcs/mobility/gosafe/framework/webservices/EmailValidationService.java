/*
 * Validates an email by posting an EmailValiationRequest to the AUTHENTICATE method and sorting
 * the EmailVaidationResponse for the listener. Success is not read from a status field; it depends
 * on whether the response carries a non-empty user type. Connectivity is checked before the call.
 * With no network, an alert is shown on the Context, and neither a request nor a listener callback
 * follows. Transport failures reach onFailed with the server-error string.
 */
package com.tcs.mobility.gosafe.framework.webservices;

import android.content.Context;

import com.tcs.mobility.gosafe.framework.R;
import com.tcs.mobility.gosafe.framework.utils.FrameworkBuildSettings;
import com.tcs.mobility.gosafe.framework.utils.FrameworkUtils;
import com.tcs.mobility.gosafe.framework.webservices.okhttp.OKHttpHelper;
import com.tcs.mobility.gosafe.framework.webservices.requestmodels.EmailValiationRequest;
import com.tcs.mobility.gosafe.framework.webservices.responsemodels.EmailVaidationResponse;
import com.tcs.mobility.gosafe.logs.GSLogger;
import com.tcs.mobility.gosafe.utilities.GSAlert;

import okhttp3.Call;

public class EmailValidationService {

    /**
     * Outcome callbacks: a response with a user type completes, a response without one is an error
     * with server-supplied details, and a transport failure is reported by onFailed.
     */
    public interface EmailVaidationInterface {
        public void onEmailVaidationComplete(EmailVaidationResponse response);

        public void onFailed(String errorMessaage);

        public void onEmailVaidationError(String title, String errorMessaage, String errorCode);
    }

    private Context mContext;
    private EmailVaidationInterface mListener;

    public EmailValidationService(Context context, EmailVaidationInterface mListen) {
        mContext = context;
        mListener = mListen;
    }

    public void initService(EmailValiationRequest validationRequest) {
        OKHttpHelper<EmailVaidationResponse> mWebService = new OKHttpHelper<EmailVaidationResponse>(new OKHttpHelper.WebserviceCallback<EmailVaidationResponse>() {
            @Override
            public void onSuccess(EmailVaidationResponse servicePojo) {

            }

            @Override
            public void onError(Object object) {

            }

            @Override
            public void onSuccess(Call call,Object object) {
                EmailVaidationResponse emailVaidationResponse = (EmailVaidationResponse) object;
                // The response counts as valid only when userType is non-null and has at least one
                // character. For example, userType "" goes to onEmailVaidationError.
                if (emailVaidationResponse.getUserType() != null && emailVaidationResponse.getUserType().length() > 0)
                    mListener.onEmailVaidationComplete(emailVaidationResponse);
                else {
                    // The title is the app name. The server's errorMessage and errorCode are
                    // passed unchanged, with no substitute code, so a null errorCode reaches the
                    // listener as null.
                    mListener.onEmailVaidationError(mContext.getResources().getString(R.string.app_name), emailVaidationResponse.getErrorMessage(), emailVaidationResponse.getErrorCode());

                }
            }

            @Override
            public void onError(Call call,Object object) {
                // Exceptions from the cast or from the listener are logged with their localized
                // message, or a placeholder when that is null; onFailed may then not be delivered.
                try {
                    GSLogger.showLog((Exception) object);
                    mListener.onFailed(mContext.getString(R.string.server_error));
                } catch (IllegalStateException e) {
                    if (e.getLocalizedMessage() != null)
                        GSLogger.savePseudoLog("EmailValidationService", "onError", "Exception = " + e.getLocalizedMessage(), false);
                    else
                        GSLogger.savePseudoLog("EmailValidationService", "onError", "Exception = null message", false);
                } catch (Exception e) {
                    if (e.getLocalizedMessage() != null)
                        GSLogger.savePseudoLog("EmailValidationService", "onError", "Exception = " + e.getLocalizedMessage(), false);
                    else
                        GSLogger.savePseudoLog("EmailValidationService", "onError", "Exception = null message", false);
                }
            }
        });
        // When offline, the user is alerted directly and the listener is not called, so a caller
        // waiting for a callback receives none. The helper built above is simply not used in this
        // case.
        if (!FrameworkUtils.isNetworkAvailable(mContext)) {
            GSAlert.showAlert(mContext, mContext.getResources().getString(R.string.app_name), mContext.getResources().getString(R.string.no_network_message));
        } else {
            // The request is sent only in the online case, as POST to the AUTHENTICATE method,
            // with the reply mapped to EmailVaidationResponse.
            String validateEmailUrl = FrameworkBuildSettings.AUTHENTICATE;
            mWebService.serviceCall(mContext, "POST", validateEmailUrl, validationRequest, EmailVaidationResponse.class);
        }
    }
}
