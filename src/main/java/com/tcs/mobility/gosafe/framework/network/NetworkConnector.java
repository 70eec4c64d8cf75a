/*
 * Base class for authenticated JSON POST requests: subclasses call connectionCall and receive the
 * outcome through three abstract callbacks. connectionCall reads the stored token from DbEngine,
 * adds a languageCode field to the JSON form, posts it and branches on the response code. A 401
 * when the access or refresh token is missing or empty starts a password-grant request through
 * AuthCodeService. connectionCall itself blocks on the calling thread. Its exceptions are only
 * logged, so no callback fires when one occurs.
 */
package com.tcs.mobility.gosafe.framework.network;

import android.content.Context;
import android.util.Log;

import com.tcs.mobility.gosafe.framework.database.DbEngine;
import com.tcs.mobility.gosafe.framework.utils.FrameworkBuildSettings;
import com.tcs.mobility.gosafe.framework.webservices.AuthCodeService;
import com.tcs.mobility.gosafe.framework.webservices.responsemodels.AuthCodeResponse;
import com.tcs.mobility.gosafe.logs.GSLogger;
import com.tcs.mobility.gosafe.utilities.GSUtil;
import com.tcs.mobility.gosafe.utilities.PreferencesManager;

import instrumentation.ClickGuard;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.HashMap;
import java.util.zip.GZIPOutputStream;

import org.json.JSONObject;

public abstract class NetworkConnector {
    /**
     * Upper bound, in characters, on the first response line passed to authorizationSuccess;
     * reaching it throws, and the request ends with only a log entry.
     */
    private static final int MAX_STR_LEN = 10000000;
    private static final String TAG = "TripUploadMapperClass";


    /**
     * GZIP-encodes the string's bytes in the platform default charset. gos.close() must come
     * before toByteArray() so that the GZIP trailer is written. An empty string still yields a
     * valid, non-empty GZIP stream.
     */
    public static byte[] compress(String uncompressedString) throws IOException {
        ByteArrayOutputStream os = new ByteArrayOutputStream();
        GZIPOutputStream gos = new GZIPOutputStream(os);
        gos.write(uncompressedString.getBytes());
        gos.close();
        os.close();
        return os.toByteArray();
    }

    /**
     * Requests a new token with a password grant, taking the username and password from the
     * pref_email and pref_pin preferences. The form passed on is the caller's original, so
     * connectionCall adds languageCode again on the retry.
     */
    private void getAuthCode(final Context mContext,
                             final String urlString, final String payLoad) {
        // A successful auth retries the original request with the same form; otherwise the
        // failure is reported.
        AuthCodeService service = new AuthCodeService() {

            @Override
            public void onAuthReceived(boolean status) {
                if (status) {
                    connectionCall(mContext, urlString, payLoad);
                } else {
                    authorizationFailed();
                }
            }

            @Override
            public void onReceivedError(String errortext) {
                authorizationFailed();

            }
        };
        HashMap<String, String> queryValues = new HashMap<String, String>();
        queryValues.put("grant_type", "password");
        queryValues.put("client_id", "YOUR_CLIENT_ID");
        queryValues.put("client_secret", "YOUR_CLIENT_SECRET");
        queryValues.put("username", new PreferencesManager(mContext)
                .getStringValue("pref_email"));
        queryValues.put("password", new PreferencesManager(mContext)
                .getStringValue("pref_pin"));
        service.getAuthCode(mContext, queryValues);
    }

    /*
     * This method is parsing the response received from Server. If response is
	 * success, it gives same response to child class which is used for further
	 * processing events. If error, it will be logged in our logger.
	 */
    public void connectionCall(Context context, String urlString, String form) {


        URL url;

        HttpURLConnection connection = null;
        StringBuffer response = new StringBuffer();
        // Create connection
        try {
            // The path is turned into a full URL by FrameworkBuildSettings.toServer. A malformed
            // result throws MalformedURLException, an IOException, which is only logged.
            url = new URL(FrameworkBuildSettings.toServer(context, urlString));
            URLConnection urlc = url.openConnection();
            ClickGuard.prepare(urlc);
            connection = (HttpURLConnection) urlc;
            // Only the connect timeout is set, at 30 seconds; reads use the connection's default
            // timeout.
            connection.setConnectTimeout(30000);
            connection.setRequestMethod("POST");
            connection.setDoInput(true);
            connection.setDoOutput(true);
            AuthCodeResponse authCodeResponse = new DbEngine(context)
                    .getAuthDetails();

            // The header value is the token type and the access token joined by a space, e.g.
            // "Bearer abc123". A null from getAuthDetails() throws NullPointerException here,
            // which the generic catch logs.
            connection.setRequestProperty("Authorization",
                    authCodeResponse.getToken_type() + " "
                            + authCodeResponse.getAccess_token());
            connection
                    .setRequestProperty("Content-Type", "application/json; charset=UTF-8");
            connection.connect();

            OutputStreamWriter writer = new OutputStreamWriter(
                    ClickGuard.getOutputStream(connection), "UTF-8");

            // The form must be a JSON object string. Anything else throws JSONException after the
            // connection is open, so nothing is written and no callback runs.
            JSONObject payLoadMap = new JSONObject(form);
            new PreferencesManager(context);
            // put replaces any languageCode already in the form with the current locale.
            payLoadMap.put("languageCode", GSUtil.getCurrentLocale(context));

            String payLoad = payLoadMap.toString();

            // The access token itself is kept out of the logs
            GSLogger.showLog("FORM STRING [Authorization hidden] Content-Type " + connection.getRequestProperty("Content-Type"));
            GSLogger.showLog("request " + urlString);
            GSLogger.showLog("payload " + payLoad);

            Log.d("Header", "FORM STRING [Authorization hidden] Content-Type " + connection.getRequestProperty("Content-Type"));
            Log.d("request ", " ::: " + urlString);
            Log.d("payload ", " ::: " + payLoad);

            writer.write(payLoad);
            writer.close();

            // With both tokens present, a 401 is reported as authorizationFailed. Only a missing
            // or empty access or refresh token leads to a new password-grant request.
            if (ClickGuard.getResponseCode(connection) == 401) {
                if (authCodeResponse.getAccess_token() == null
                        || authCodeResponse.getAccess_token().length() == 0
                        || authCodeResponse.getRefresh_token() == null
                        || authCodeResponse.getRefresh_token().length() == 0) {
                    getAuthCode(context, urlString, form);
                } else {
                    authorizationFailed();
                }
            } else if (ClickGuard.getResponseCode(connection) == 200) {
                // Get Response

                InputStream is = ClickGuard.getInputStream(connection);
                InputStreamReader inputStreamReader = new InputStreamReader(is);
                BufferedReader rd = new BufferedReader(inputStreamReader);
                StringBuffer responseText = new StringBuffer();
                // Reads one character at a time up to the first newline. For a body
                // "abc\ndef\nghi", responseText becomes "abc", and the loop below gathers "defghi"
                // into response, which is only logged.
                int c = 0;
                // The first line is what is handed on to the subclass
                while ((c = rd.read()) != -1) {
                    if (((char) c) == '\n') {
                        break;
                    }
                    if (responseText.length() >= MAX_STR_LEN) {
                        throw new Exception("input too long");
                    }

                    responseText.append((char) c);

                }

                String line;
                while ((line = rd.readLine()) != null) {
                    response.append(line);
                }
                rd.close();
                inputStreamReader.close();

                GSLogger.showLog("response " + response.toString());

                Log.d("Response", " :::" + responseText.toString());

                // Runs on the thread that called connectionCall and receives only the first line
                // of a 200 body.
                authorizationSuccess(responseText);

            } else {
                // Any code other than 200 or 401, such as 500, goes to serverError without reading
                // the body.
                GSLogger.showLog("response " + ClickGuard.getResponseCode(connection));

                serverError();
            }
            connection.disconnect();
        } catch (IOException e) {
            if (e.getLocalizedMessage() != null)
                GSLogger.savePseudoLog("NetworkConnector", "connectionCall", "Exception = " + e.getLocalizedMessage(), false);
            else
                GSLogger.savePseudoLog("NetworkConnector", "connectionCall", "Exception = null message", false);
        } catch (Exception e) {
            if (e.getLocalizedMessage() != null)
                GSLogger.savePseudoLog("NetworkConnector", "connectionCall", "Exception = " + e.getLocalizedMessage(), false);
            else
                GSLogger.savePseudoLog("NetworkConnector", "connectionCall", "Exception = null message", false);
        } finally {
            // Runs on every path, so the connection is released even when an exception skipped the
            // disconnect in the try block.
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    public abstract void authorizationSuccess(StringBuffer response);

    public abstract void serverError();

    public abstract void authorizationFailed();
}
