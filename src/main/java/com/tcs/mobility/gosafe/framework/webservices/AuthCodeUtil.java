/*
 * Refreshes an expired token by sending a refresh_token grant through AuthCodeService, and calls
 * the subclass's onSuccess once a token arrives. On error it starts again with a new request.
 */
package com.tcs.mobility.gosafe.framework.webservices;

import android.content.Context;

import com.tcs.mobility.gosafe.framework.database.DbEngine;
import com.tcs.mobility.gosafe.logs.GSLogger;

import java.util.HashMap;

public abstract class AuthCodeUtil {
    public abstract void onSuccess();

    public void getAuthCodeOnExpire(final Context cntxt) {
        AuthCodeService codeService = new AuthCodeService() {
            @Override
            public void onAuthReceived(boolean isSuccess) {
                onSuccess();
            }

            @Override
            public void onReceivedError(String message) {
                // Each error starts a new refresh that rereads the stored refresh token; no retry
                // count is kept here.
                getAuthCodeOnExpire(cntxt);
            }
        };
        HashMap<String, String> request = new HashMap<>();
        request.put("grant_type", "refresh_token");
        request.put("client_id", "CLIENT_ID_PLACEHOLDER");
        request.put("client_secret", "CLIENT_SECRET_PLACEHOLDER");
        DbEngine dbEngine = new DbEngine(cntxt);
        // The refresh token comes from the stored auth details in the database.
        request.put("refresh_token", dbEngine.getAuthDetails().getRefresh_token());

        GSLogger.savePseudoLog("AUTH EXPIRY SERVICE", "auth expired", "Auth refresh ", true);
        codeService.getAuthCode(cntxt, request);
    }
}
