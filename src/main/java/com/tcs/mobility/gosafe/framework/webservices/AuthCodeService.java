/*
 * Fetches an access token by posting a form request through OKHttpHelper and stores the result.
 * getAuthCode first skips the call if a marker in preferences was set within the last 90 seconds,
 * then encrypts username and password if present and posts the form. The one-argument onSuccess
 * saves the token and expiry, clears the marker, and reports through onAuthReceived or
 * onReceivedError, which subclasses implement.
 */
package com.tcs.mobility.gosafe.framework.webservices;

import android.accounts.AccountManager;
import android.content.Context;

import com.tcs.mobility.gosafe.constants.UtilConstants;
import com.tcs.mobility.gosafe.framework.R;
import com.tcs.mobility.gosafe.framework.database.DbEngine;
import com.tcs.mobility.gosafe.framework.utils.AES256;
import com.tcs.mobility.gosafe.framework.utils.FrameworkBuildSettings;
import com.tcs.mobility.gosafe.framework.webservices.okhttp.OKHttpHelper;
import com.tcs.mobility.gosafe.framework.webservices.responsemodels.AuthCodeResponse;
import com.tcs.mobility.gosafe.logs.GSLogger;
import com.tcs.mobility.gosafe.utilities.PreferencesManager;

import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;

public abstract class AuthCodeService {
    Context mContext;
    private final AccountManager mAccountManager = null;

    public abstract void onAuthReceived(boolean isSuccess);

    public abstract void onReceivedError(String message);

    public void getAuthCode(final Context contxt, HashMap<String, String> request) {
        PreferencesManager prefs = new PreferencesManager(contxt);
        long time = prefs.getValue(UtilConstants.AUTH_CODE_CALLING_ON_401);
        // A value of more than nine digits is treated as a stored millisecond time, while 0 has
        // one digit and passes. Within 90 seconds of that time the method returns with no
        // callback. For example, a value set 60 seconds ago returns, while one set 120 seconds ago
        // is cleared to 0 and the request goes on.
        if (Long.toString(time).length() > 9) {
            if (TimeUnit.MILLISECONDS.toSeconds(System.currentTimeMillis() - time) <= 90) {
                return;
            } else {
                prefs.setValue(UtilConstants.AUTH_CODE_CALLING_ON_401, 0L);
            }
        }

        // mContext is set before the request is sent because the one-argument success callback
        // reads it for the database and the resources.
        mContext = contxt;
        FrameworkBuildSettings.IS_AUTH_CODE_RUNNING = true;
        OKHttpHelper okHttpHelper = new OKHttpHelper<>(new OKHttpHelper.WebserviceCallback() {
            @Override
            public void onError(Call call, Object errorDescObject) {
                onReceivedError(contxt.getResources().getString(R.string.error_occurred));
            }

            @Override
            public void onSuccess(Call call, Object responseObject) {
                onAuthReceived(true);
            }

            @Override
            public void onError(Object errorDescObject) {
                GSLogger.savePseudoLog("Token", "Token", "Token service failed", false);
                onReceivedError(contxt.getResources().getString(R.string.error_occurred));

            }

            @Override
            public void onSuccess(Object responseObject) {
                AuthCodeResponse result = (AuthCodeResponse) responseObject;
                DbEngine dbEngine = DbEngine.getInstance(mContext);
                if (result.getAccess_token() != null && result.getAccess_token().length() > 0) {

                    // expires_in arrives as a count of seconds and is turned into an absolute time
                    // in milliseconds. For example, 3600 at time T becomes T + 3,600,000. A null
                    // value is kept as null and saved as 0 below.
                    if (result.getExpires_in() != null) result.setExpires_in(System.currentTimeMillis() + result.getExpires_in() * 1000L);

                    long success = dbEngine.updateAuthDetails(mContext, result);
                    prefs.setValue("expiryTime", (result.getExpires_in() == null ? 0L : result.getExpires_in().longValue()));
                    prefs.setValue(UtilConstants.AUTH_CODE_RECEIVING_TIME, System.currentTimeMillis());
                    // onAuthReceived fires only when the database update reports more than zero
                    // rows; otherwise onReceivedError fires.
                    if (success > 0) {
                        onAuthReceived(true);
                    } else {
                        onReceivedError(mContext.getResources().getString(R.string.error_occurred));
                    }
                    GSLogger.showLog("authFailCount - AuthCodeService : " + prefs.getValue(UtilConstants.AUTH_CODE_CALLING_ON_401));
                    // The marker is cleared only after a non-empty token arrives, so a later call
                    // is not held back by the 90-second check.
                    prefs.setValue(UtilConstants.AUTH_CODE_CALLING_ON_401, 0L);
                } else {
                    GSLogger.savePseudoLog("Token", "Token", "Token service failed", false);
                    onReceivedError(mContext.getResources().getString(R.string.error_occurred));
                }
            }
        });
        String url = FrameworkBuildSettings.METHOD_AUTH;
        AES256 aes256 = new AES256();
        char[] keyKey = new char[]{'K', 'E', 'Y', '_', 'P', 'L', 'A', 'C', 'E', 'H', 'O', 'L', 'D', 'E', 'R'};
        try {
            // Each value present is replaced by its AES256 encryption under the key built from
            // keyKey. If encryption throws, the error is logged and the form goes out with
            // whichever values were already replaced.
            if (request.containsKey("username")) {
                request.put("username", aes256.encrypt(request.get("username"), new String(keyKey)));
            }
            if (request.containsKey("password")) {
                request.put("password", aes256.encrypt(request.get("password"), new String(keyKey)));
            }
        } catch (Exception e) {
            GSLogger.savePseudoLog("AuthCodeService","getAuthcode"," username or password empty or have a issue",false);

        }
        // The map is sent as a form body, with AuthCodeResponse as the reply type.
        okHttpHelper.serviceCallWithFormRequest(mContext, url, request, AuthCodeResponse.class);
    }
}
