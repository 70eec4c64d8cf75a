/*
 * Sends HTTP requests through one OkHttp client and reports every outcome to a single
 * WebserviceCallback. serviceCall builds an authorized JSON request from the auth details stored
 * in DbEngine, encrypts the listed personal fields with the access token, and converts a 200 body
 * with GsonConvertor into the Type passed as responseModel. On the first 401 it gets a new token,
 * either by refresh through AuthCodeUtil or by a password grant in getAuthCodeOnRefreshExpire, and
 * then sends the same request again. serviceCallTripSubmission posts prepared bytes,
 * doUploadMultiPart uploads a log file, and GetAuthCode posts a token form synchronously on a
 * single-thread executor. client, types, authresponse and repeatedAfterRefresh are instance fields
 * shared by all of these calls, and each new call overwrites them.
 */
package com.tcs.mobility.gosafe.framework.webservices.okhttp;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.tcs.mobility.gosafe.constants.UtilConstants;
import com.tcs.mobility.gosafe.framework.database.DbEngine;
import com.tcs.mobility.gosafe.framework.utils.AES256;
import com.tcs.mobility.gosafe.framework.utils.FrameworkBuildSettings;
import com.tcs.mobility.gosafe.framework.utils.FrameworkUtils;
import com.tcs.mobility.gosafe.framework.webservices.AuthCodeService;
import com.tcs.mobility.gosafe.framework.webservices.AuthCodeUtil;
import com.tcs.mobility.gosafe.framework.webservices.responsemodels.AuthCodeResponse;
import com.tcs.mobility.gosafe.logs.GSLogger;
import com.tcs.mobility.gosafe.utilities.GSUtil;
import com.tcs.mobility.gosafe.utilities.PreferencesManager;

import monitoring.CallMonitor;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Type;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.CipherSuite;
import okhttp3.ConnectionSpec;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.TlsVersion;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * T is the response-model type taken by serviceCallTripSubmission and serviceCallWithFormRequest;
 * in both it is cast to java.lang.reflect.Type, so callers pass a Type such as a parameterized
 * type, not a model instance.
 */
public class OKHttpHelper<T> {

    public final static MediaType MEDIA_TYPE_MARKDOWN
            = MediaType.parse("text/x-markdown; charset=utf-8");
    /**
     * Built by the constructor. serviceCallTripSubmission replaces it with a plain client, so
     * every later call on the same instance uses that replacement.
     */
    private OkHttpClient client;
    private RequestBody postFormBody;
    /**
     * Set from responseModel at the start of each call and read later inside the asynchronous
     * callbacks, so a callback converts with whatever Type the most recent call stored.
     */
    private Type types;
    /**
     * Created lazily by GetAuthCode, once per helper instance. Because it has one thread, form
     * requests from one helper run one after another in the order they were submitted.
     */
    private ExecutorService getAuthCodeTaskService;
    /**
     * Holds the auth details last read from DbEngine. Its access token is the key for
     * encryptPIData and decryptPIData, and the 401 branch checks its tokens.
     */
    AuthCodeResponse authresponse=null;
    /**
     * Only top-level keys of the JSON object are checked, so a matching key inside a nested object
     * or array is sent and read unchanged.
     */
    private String[] piKeys = {"uniqueId", "emailId", "password", "newPin", "oldPin", "pin", "email", "otp"};
    /**
     * serviceCall, serviceCallTripSubmission and getAuthCodeOnRefreshExpire report through the
     * two-argument methods; GetAuthCode reports through the one-argument methods.
     */
    private WebserviceCallback serviceListener;
    /**
     * Set on the first 401: the request is sent once more after a new token, and a second 401 is
     * a failure.
     */
    private boolean repeatedAfterRefresh;

    /**
     * The client setup depends only on whether the PII domain setting contains "https:". Both
     * branches use a 120000 ms (two-minute) read timeout and let OkHttp retry on connection
     * failure.
     */
    public OKHttpHelper(final WebserviceCallback listener) {
        serviceListener = listener;
        if (FrameworkBuildSettings.GOSAFE_PII_DOMAIN.contains("https:")) {
            // Starts from MODERN_TLS and narrows it to TLS 1.2 and 1.3 and the listed suites. A
            // handshake uses only suites that the device, this list and the server all support.
            ConnectionSpec sslconnSpecs = new ConnectionSpec.Builder(ConnectionSpec.MODERN_TLS).tlsVersions(
                    TlsVersion.TLS_1_2,
                    TlsVersion.TLS_1_3
            ).cipherSuites(
                    CipherSuite.TLS_ECDHE_RSA_WITH_AES_128_CBC_SHA,
                    CipherSuite.TLS_ECDHE_RSA_WITH_AES_128_CBC_SHA256,
                    CipherSuite.TLS_ECDHE_ECDSA_WITH_AES_256_CBC_SHA384,
                    CipherSuite.TLS_ECDHE_RSA_WITH_AES_256_CBC_SHA384,
                    CipherSuite.TLS_RSA_WITH_AES_256_CBC_SHA256,
                    CipherSuite.TLS_RSA_WITH_AES_128_CBC_SHA,
                    CipherSuite.TLS_ECDHE_PSK_WITH_CHACHA20_POLY1305_SHA256,
                    CipherSuite.TLS_ECDHE_RSA_WITH_CHACHA20_POLY1305_SHA256,
                    CipherSuite.TLS_ECDHE_ECDSA_WITH_AES_128_GCM_SHA256,
                    CipherSuite.TLS_ECDHE_RSA_WITH_AES_128_GCM_SHA256,
                    CipherSuite.TLS_AES_128_CCM_8_SHA256,
                    CipherSuite.TLS_AES_128_CCM_SHA256,
                    CipherSuite.TLS_AES_128_GCM_SHA256,
                    CipherSuite.TLS_AES_256_GCM_SHA384,
                    CipherSuite.TLS_CHACHA20_POLY1305_SHA256,
                    CipherSuite.TLS_ECDHE_ECDSA_WITH_CHACHA20_POLY1305_SHA256,
                    CipherSuite.TLS_ECDHE_ECDSA_WITH_AES_256_GCM_SHA384,
                    CipherSuite.TLS_ECDHE_RSA_WITH_AES_256_GCM_SHA384,
                    CipherSuite.TLS_DHE_RSA_WITH_AES_256_GCM_SHA384
            ).build();

            client = new OkHttpClient.Builder()
                    .readTimeout(120000L, TimeUnit.MILLISECONDS)
                    // CLEARTEXT serves http:// URLs alone, which only the server setting
                    // (FrameworkBuildSettings.toServer) gives.
                    .connectionSpecs(Arrays.asList(sslconnSpecs, ConnectionSpec.CLEARTEXT))
                    .retryOnConnectionFailure(true)
                    .build();
        }
        else{
            // With no connectionSpecs call, OkHttp's default specs apply.
            client = new OkHttpClient.Builder()
                    .readTimeout(120000L, TimeUnit.MILLISECONDS)
                    .retryOnConnectionFailure(true)
                    .build();
        }
    }

    /**
     * Replaces each listed key's value, in place, with its decryption under token. If one key
     * fails, the exception is logged, that key keeps its received value, and the loop goes on to
     * the next key.
     */
    private void decryptPIData(JSONObject object, String token) {
        AES256 aes256 = new AES256();
        for (int index = 0; index < piKeys.length; index++) {
            if (object.has(piKeys[index]))
                try {
                    object.put(piKeys[index], aes256.decrypt(object.getString(piKeys[index]), token));
                } catch (Exception e) {
                    GSLogger.showLog(e);
                }
        }

    }

    /**
     * Mirror of decryptPIData for outgoing bodies. It mutates the object in place, and a failure
     * on one key leaves that key in plain text while the remaining keys are still encrypted.
     */
    private void encryptPIData(JSONObject object, String token) {
        AES256 aes256 = new AES256();
        for (int index = 0; index < piKeys.length; index++) {
            if (object.has(piKeys[index]))
                try {
                    object.put(piKeys[index], aes256.encrypt(object.getString(piKeys[index]), token));
                } catch (Exception e) {
                    GSLogger.showLog(e);
                }
        }

    }
    /**
     * Gets a token with the saved credentials and then continues in one of two ways. If isReCall
     * is true, it resends the original request through serviceCall. If it is false, it reports the
     * stored auth details through onSuccess(null, ...). GetAuthCode passes false with null request
     * arguments, so those arguments are used only on the recall path.
     */
    private void getAuthCodeOnRefreshExpire(final Context context, final String method, final String url, Object requestModel, Object responseModel, final boolean isReCall) {
        AuthCodeService authCodeASync = new AuthCodeService() {
            @Override
            public void onAuthReceived(boolean isSuccess) {
                GSLogger.savePseudoLog("OKHttpHelper", "onAuthReceived", " Success", false);
                if (isReCall) {
                    // The resend runs on this same instance, so repeatedAfterRefresh is already
                    // set and another 401 goes to onError.
                    serviceCall(context, method, url, requestModel, responseModel);
                } else {
                    serviceListener.onSuccess(null, composeAuthDetailsFromDb(context));

                }
            }

            @Override
            public void onReceivedError(String err) {
                GSLogger.savePseudoLog("OKHttpHelper", "getAuthCodeOnRefreshExpire", "Token service failed", false);
                serviceListener.onError(null, new Exception(err));

            }
        };


        // A password-grant form; the credentials are read again from preferences on each call
        // rather than cached.
        HashMap<String, String> params = new HashMap<>();

        params.put("grant_type", "password");
        params.put("client_id", "android");
        params.put("client_secret", "CLIENT_SECRET_PLACEHOLDER");

        params.put("username", new PreferencesManager(context).getStringValue("pref_email"));
        params.put("password", new PreferencesManager(context).getStringValue("pref_pin"));


        // The result arrives asynchronously through onAuthReceived or onReceivedError above.
        authCodeASync.getAuthCode(context, params);
    }

    /**
     * Posts a multipart form with driverId, type "log" and the file under "logFile". Success is
     * judged by whether the response text contains "Success", not by the status code, and nothing
     * is reported to serviceListener.
     */
    public void doUploadMultiPart(final Context context,final String URL, final File file, final String fileParamName, final Map<String, String> mapParams, final String driverId)
    {
        try{
        RequestBody requestBody = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("driverId", driverId)
                .addFormDataPart("type", "log")
                .addFormDataPart("logFile", file.getName(),
                        RequestBody.create(file
                                , MediaType.parse("multipart/form-data")
                        ))
                .build();

        // If reading the auth details or building the request throws, the outer catch only writes
        // a pseudo log, and no request is sent.
        authresponse = new DbEngine(context).getAuthDetails();
        Request request = new Request.Builder()
                .header("Authorization", authresponse.getToken_type()+" "+authresponse.getAccess_token())
                .url(FrameworkBuildSettings.toServer(context, URL)).post(requestBody)
                .build();

         // Each started marker is paired with its finished marker in a finally block, so the
         // monitor is closed even when the handler code throws.
         CallMonitor.enqueue(client.newCall(request), new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                CallMonitor.failureStarted(call, e);
                try {
                    GSLogger.showLog("LOG UPLOAD RESPONSE", e.getMessage());
                } finally {
                    CallMonitor.failureFinished();
                }
                }



            @Override
            public void onResponse(Call call, Response response) throws IOException {
                CallMonitor.responseStarted(call, response);
                try {


               // Reads the whole body before the status check, so a 401 is first logged as a
               // failed upload, unless its text contains "Success", and only then retried.
               String  responseText = response.body().string();
                    if (responseText.contains("Success")) {
                        GSLogger.savePseudoLog("Log upload ", "doUploadMultiPart", "Success", false);
                        GSLogger.showLog("Success Log Upload");
                    }
                    else {
                        GSLogger.savePseudoLog("Log upload ", "doUploadMultiPart", "Failed", false);
                        GSLogger.showLog("Failure Log Upload");
                    }


                    // The flag is shared with serviceCall. After any one 401 retry on this
                    // instance, a later 401 from either method is not retried.
                    if (response.code() == 401 && !repeatedAfterRefresh) {
                        repeatedAfterRefresh = true;
                        new AuthCodeUtil() {
                            @Override
                            public void onSuccess() {
                              // The retry passes the literal "logFile" and the original map, and
                              // repeats the same file and driverId.
                              doUploadMultiPart(context, URL,  file, "logFile", mapParams, driverId);

                            }
                        }.getAuthCodeOnExpire(context);
                    }

                } finally {
                    CallMonitor.responseFinished();
                }
            }
        }

        );
        }catch (Exception e)
        {
            GSLogger.savePseudoLog("Log upload ", "doUploadMultiPart", "Exception"+e.getMessage() , false);
        }
    }
    /**
     * Sends asynchronously and returns at once; all results go to the two-argument callback
     * methods. A method other than "POST" sends a GET with no body.
     */
    public void serviceCall(
            final Context context,
            final String method,
            final String url,
            final Object requestModel,
            final Object responseModel) {
        // A responseModel that is not a Type throws ClassCastException here, on the caller's
        // thread, before any request is built.
        types = (Type) responseModel;
        Request.Builder builder = new Request.Builder();
        builder.addHeader("Content-type", "application/json");

        // URLs containing "google" get no Authorization header, and authresponse then keeps the
        // value from an earlier call, which the encryption and decryption below still use.
        if (!url.contains("google")) {
            authresponse = new DbEngine(context).getAuthDetails();
            showLog("JSON request header -> ", authresponse.getToken_type() + " " + authresponse.getAccess_token());
            builder.addHeader("Authorization", authresponse.getToken_type() + " " + authresponse.getAccess_token());
        }
        if ("POST".equalsIgnoreCase(method)) {
            // With a null requestModel no body is attached, and OkHttp then sends the request with
            // its default GET method even when method is "POST".
            if (requestModel != null) {
                try {

                    JSONObject object = GsonConvertor.objectToJsonObject(requestModel);
                    encryptPIData(object, authresponse.getAccess_token());
                    // Added after encryption, so languageCode always travels in plain text.
                    object.put("languageCode", GSUtil.getCurrentLocale(context));

                    showLog("JSON request url -> ", url);
                    showLog("JSON request -> ", object.toString());

                    Log.d("request"," :::"+object.toString());
                    postFormBody = RequestBody.create(object.toString(), WebserviceConfigurations.JSON);
                    builder.post(postFormBody);
                } catch (Exception e) {
                    if (e.getLocalizedMessage() != null) {
                        GSLogger.savePseudoLog("OKHttpHelper", "serviceCall", "Exception = " + e.getLocalizedMessage(), false);
                    } else {
                        GSLogger.savePseudoLog("OKHttpHelper", "serviceCall", "Exception = null message", false);
                    }
                }
            }
        } else {
            showLog("JSON request GET -> ", url);
        }

        builder.url(FrameworkBuildSettings.toServer(context, url));

        Request request = builder.build();
        // Only header names are logged so the access token stays out of the log.
        Log.d("header "," :: "+request.headers().names());
        Log.d("url ","::"+request.url());
        CallMonitor.enqueue(client.newCall(request), new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                CallMonitor.failureStarted(call, e);
                try {
                    serviceListener.onError(call, e);

                } finally {
                    CallMonitor.failureFinished();
                }


            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                CallMonitor.responseStarted(call, response);
                try {


                    try {
                        // Only 200 counts as success; any other 2xx status falls to the final else
                        // branch as "Service Failed".
                        if (response.code() == 200) {
                            String serviceResponse = response.body().string();

                            showLog("JSON auth response -> ", serviceResponse);
                            Object result=null;
                            // nextValue is used only to see whether the body is an object or an
                            // array; the body is then parsed again. A body that is neither, such
                            // as "true", leaves result null, and onSuccess receives null.
                            Object json = new JSONTokener(serviceResponse).nextValue();
                            Log.d("Response :: ",serviceResponse);
                            if (json instanceof JSONObject){
                                JSONObject jsonObject = new JSONObject(serviceResponse);
                                // Only object bodies are decrypted; an array body is converted
                                // with any listed keys left as received.
                                decryptPIData(jsonObject, authresponse.getAccess_token());
                                result = GsonConvertor.jsonToObeject(jsonObject, types);
                                Log.d("responseModel"," :::"+result);
                            }
                            else if(json instanceof JSONArray)
                            {
                                JSONArray jsonArray = new JSONArray(serviceResponse);
                                result = GsonConvertor.jsonArrayToObeject(jsonArray,types);
                                Log.d("responseModel"," :::"+result);

                            }



                            serviceListener.onSuccess(call, result);
                        } else if (response.code() == 401 && !repeatedAfterRefresh) {
                           repeatedAfterRefresh = true;

                           // A refresh is tried only when both the access token and the refresh
                           // token are non-null and non-empty; otherwise a full password grant is
                           // made, and that path also resends the request.
                           if (authresponse.getAccess_token() != null && authresponse.getAccess_token().length() != 0 && authresponse.getRefresh_token() != null && authresponse.getRefresh_token().length() != 0) {
                                new AuthCodeUtil() {
                                    @Override
                                    public void onSuccess() {
                                           // The request is resent with the flag still set, so a
                                           // second 401 ends in "Service Failed".
                                           serviceCall(context, method, url, requestModel, responseModel);
                                    }
                                }.getAuthCodeOnExpire(context);

                            } else {

                                getAuthCodeOnRefreshExpire(context, method, url, requestModel, responseModel, true);

                            }





                        } else {
                            serviceListener.onError(call, new Exception("Service Failed"));
                        }
                    } catch (JSONException e) {
                        GSLogger.showLog(e);
                        serviceListener.onError(call, e);
                    }
                } finally {
                    // Closing here releases the connection on every branch, including the 401 and
                    // error branches that never read the body.
                    response.close();
                    CallMonitor.responseFinished();
                }

            }
        });
    }

    /**
     * The bytes are posted exactly as given: the code adds a gzip Content-Encoding header but does
     * not compress them. The result is reported for any status, and the outcome code is recorded
     * in preferences.
     */
    public void serviceCallTripSubmission(
            final Context context,
            final String method,
            final String url,
            byte[] parameters,
            final T responseModel) {
        // This client has no custom connection specs and is stored in the shared field, so it
        // replaces the constructor's client for later calls too.
        client = new OkHttpClient.Builder()
                .readTimeout(120000L, TimeUnit.MILLISECONDS)
                .retryOnConnectionFailure(true)
                .build();

        types = (Type) responseModel;
        Request.Builder builder = new Request.Builder();
        builder.addHeader("Content-Encoding","gzip");
        if (!url.contains("google")) {
            authresponse = new DbEngine(context).getAuthDetails();
            builder.addHeader("Authorization", authresponse.getToken_type() + " " + authresponse.getAccess_token());
            showLog("JSON request trip submission auth header-> ", authresponse.getToken_type() + " " + authresponse.getAccess_token());
        }
        if ("POST".equalsIgnoreCase(method)) {
            // Null parameters mean no body, so the request goes out as GET.
            if (parameters != null) {
                try {


                    showLog("JSON request trip submission -> ", url);

                    postFormBody = RequestBody.create(parameters, WebserviceConfigurations.JSON);
                    builder.post(postFormBody);
                } catch (Exception e) {
                    GSLogger.savePseudoLog("serviceCallTripSubmission", "Exception" , "Request build" + e.getMessage(), false);

                }
            }
        } else {
            showLog("JSON request GET -> ", url);
        }

        builder.url(FrameworkBuildSettings.toServer(context, url));

        Request request = builder.build();
        Log.d("Request_url"," ::: "+url);
        // Only header names are logged so the access token stays out of the log.
        Log.d("Request"," ::: "+request.url() + " method ::: "+request.method()+" headers :::"+request.headers().names());
        CallMonitor.enqueue(client.newCall(request), new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                CallMonitor.failureStarted(call, e);
                try {
                    PreferencesManager preferenceManager = new PreferencesManager(context);
                    // The key "tripsubmission responsecode" ends up holding 0 after a network or
                    // parse failure, or the status of the last non-200 response. A 200 does not
                    // write it, so the previous value stays.
                    preferenceManager.setValue("tripsubmission responsecode",0L);
                    serviceListener.onError(call, e);


                } finally {
                    CallMonitor.failureFinished();
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                CallMonitor.responseStarted(call, response);
                try {


                    try {

                        // The body is parsed for every status, so a JSON error body is converted
                        // and passed to onError as the model. For example, a 500 with an empty
                        // body makes nextValue throw JSONException, which records 0 rather than
                        // 500.
                        String serviceResponse = response.body().string();

                        showLog("Trip submission response -> ", serviceResponse);

                        Object result=null;
                        Object json = new JSONTokener(serviceResponse).nextValue();
                        Log.d("Response ::",serviceResponse);
                        if (json instanceof JSONObject){
                            JSONObject jsonObject = new JSONObject(serviceResponse);
                            result = GsonConvertor.jsonToObeject(jsonObject, types);
                            Log.d("responseModel"," :::"+result);
                        }
                        else if(json instanceof JSONArray)
                        {
                            JSONArray jsonArray = new JSONArray(serviceResponse);
                            result = GsonConvertor.jsonArrayToObeject(jsonArray,types);
                            Log.d("responseModel"," :::"+result);

                        }





                        showLog("Trip submission response code -> ",""+response.code());
                        // Only a 200 is success; any other status, including other 2xx codes, goes
                        // to onError with the converted body.
                        if(response.code() == 200)
                        serviceListener.onSuccess(call, result);
                        else
                        {
                            PreferencesManager preferenceManager = new PreferencesManager(context);
                            preferenceManager.setValue("tripsubmission responsecode",response.code());
                            serviceListener.onError(call,  result);

                        }

                    } catch (JSONException e) {
                        GSLogger.showLog(e);
                        PreferencesManager preferenceManager = new PreferencesManager(context);
                        preferenceManager.setValue("tripsubmission responsecode",0L);
                        serviceListener.onError(call, e);

                    }
                } finally {
                    CallMonitor.responseFinished();
                }

            }
        });
    }


    /**
     * Hands the form post to a GetAuthCode task and returns at once. The catch covers only
     * creating and submitting the task; failures inside the task are handled there.
     */
    public void serviceCallWithFormRequest(
            final Context context,
            final String url,
            HashMap<String, String> params, T responseModel) {
        try {
            final GetAuthCode getAuthCodeTask = new GetAuthCode();
            getAuthCodeTask.getAuthCodeTaskWithExecutors(responseModel, params, url, context);
        } catch (final Exception e) {
            GSLogger.savePseudoLog("OkHttpHelper ", "serviceCallWithFormRequest - Exception GetAuthCode ", "Exception serviceCallWithFormRequest method", false);
        }


    }

    /**
     * Reads the auth details again from a new DbEngine, so the caller sees what is stored now
     * rather than the cached authresponse.
     */
    public AuthCodeResponse composeAuthDetailsFromDb(Context context) {

        DbEngine engine = new DbEngine(context);
        return engine.getAuthDetails();
    }
    /**
     * A non-static inner class, so it shares the outer instance's client, types, executor and
     * serviceListener.
     */
    public class GetAuthCode {
        /**
         * Holds the converted token response. The 401 refresh callback reports this same value,
         * which is the body of the 401 response, not a new token.
         */
        T responsesModel = null;

        Context context;
        String url;
        HashMap<String, String> params;
        T responseModel;


        /**
         * The arguments are stored in fields and also captured by the task. The request itself
         * runs synchronously on the executor thread, so the calling thread is never blocked.
         */
        private void getAuthCodeTaskWithExecutors(final T responseModel, final HashMap<String, String> params, final String url, final Context context) {
            this.responseModel = responseModel;
            this.params = params;
            this.url = url;
            this.context = context;
            if (getAuthCodeTaskService == null)
                getAuthCodeTaskService = Executors.newSingleThreadExecutor();
            final Handler handler = new Handler(Looper.getMainLooper());
            getAuthCodeTaskService.execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        types = (Type) responseModel;
                        FormBody.Builder builder = new FormBody.Builder();
                        // entrySet() never returns null. A null params map throws at this point
                        // instead, and the outer catch only logs it, so the listener is not
                        // called.
                        if (params.entrySet() != null)
                            for (Map.Entry<String, String> stringStringEntry : params.entrySet()) {
                                builder.add(stringStringEntry.getKey(), stringStringEntry.getValue());

                            }
                        String osVersion = "";
                        try{

                            String version = Build.VERSION.INCREMENTAL;
                            // Builds manufacturer-SDK-release-incremental; for example SDK 33,
                            // release "13" and incremental "123" give "<manufacturer>-33-13-123".
                            // If this throws, osVersion stays an empty string and is still sent as
                            // a header.
                            osVersion = version != null ?
                                    Build.MANUFACTURER + "-" + Build.VERSION.SDK_INT + "-" + Build.VERSION.RELEASE + "-" + version :
                                    Build.MANUFACTURER + "-" + Build.VERSION.SDK_INT + "-" + Build.VERSION.RELEASE;

                        }catch (IllegalStateException i_e){
                            if(i_e.getMessage() != null)
                            {
                                GSLogger.savePseudoLog("OKHttpHelper","GetAuthcode","IllegalStateException : deviceDetails extraction failed"+ i_e.getMessage(),false);
                            }
                            else
                            {
                                GSLogger.savePseudoLog("OKHttpHelper","GetAuthcode","deviceDetails extraction failed",false);
                            }

                        }

                        catch (Exception e)
                        {
                            if(e.getMessage() != null)
                            {
                                GSLogger.savePseudoLog("OKHttpHelper","GetAuthcode","deviceDetails extraction failed"+ e.getMessage(),false);
                            }
                            else
                            {
                                GSLogger.savePseudoLog("OKHttpHelper","GetAuthcode","deviceDetails extraction failed",false);
                            }
                        }



                        RequestBody formBody = builder.build();
                        Request.Builder requestBuilder = new Request.Builder();
                        requestBuilder.addHeader("Content-type", "application/x-www-form-urlencoded");
                        requestBuilder.addHeader("osVersion", osVersion);
                        requestBuilder.addHeader("appVersion", FrameworkUtils.getApplicationVersion(context));
                        requestBuilder.url(FrameworkBuildSettings.toServer(context, url));
                        requestBuilder.post(formBody);
                        Request request = requestBuilder.build();
                        showLog("JSON request -> ", request.toString());
                        showLog("JSON request -> ", request.body().toString());

                        Log.d("JSON request -> ", request.toString());
                        Log.d("JSON request -> ", request.headers() + ":::" + request.url() + ":::" + request.body().toString());

                        // A blocking execute on the executor thread; try-with-resources closes the
                        // response after every branch.
                        try (Response response = CallMonitor.execute(client.newCall(request))) {
                            try {
                                Log.d("Authcodetest", "got the response");

                                String serviceResponse = response.body().string();

                                showLog("JSON response -> ", serviceResponse);
                                // The token response body is not logged, only its size.
                                Log.d("JSON response -> ", "length " + serviceResponse.length());
                                Object json = new JSONTokener(serviceResponse).nextValue();
                                if (json instanceof JSONObject) {
                                    JSONObject jsonObject = new JSONObject(serviceResponse);
                                    responsesModel = GsonConvertor.jsonToObeject(jsonObject, types);
                                } else if (json instanceof JSONArray) {
                                    JSONArray jsonArray = new JSONArray(serviceResponse);
                                    responsesModel = GsonConvertor.jsonArrayToObeject(jsonArray, types);
                                }
                                showLog("JSON response code -> ", response.code() + "");
                                GSLogger.savePseudoLog("OKHttpHelper","GetAuthcode", "Tokenresponse code " + response.code(), false);
                                // A 200 reports the model and resets the failure counter to 0,
                                // which is the only place in this class that clears it.
                                if (response.code() == 200) {
                                    serviceListener.onSuccess(responsesModel);
                                    PreferencesManager.getInstance().setValue(UtilConstants.AUTH_CODE_CALLING_ON_401, 0L);
                                } else if (response.code() == 400) {

                                    // The counter permits two password-grant retries in a row.
                                    // Example: stored 0, a 400 stores 1 and retries; the next 400
                                    // stores 2 and retries; the third sees 2, stores the current
                                    // time in milliseconds and reports an error. Every later 400
                                    // or 401 sees a value far above 2 and fails at once, until a
                                    // 200 stores 0.
                                    long authFailCount = PreferencesManager.getInstance().getValue(UtilConstants.AUTH_CODE_CALLING_ON_401);
                                    GSLogger.showLog("JSON - authFailCount -> " + authFailCount);
                                    if (authFailCount < 2) {
                                        authFailCount++;
                                        PreferencesManager.getInstance().setValue(UtilConstants.AUTH_CODE_CALLING_ON_401, authFailCount);
                                        // isReCall is false, so a successful grant is reported
                                        // through onSuccess(null, details), not through the
                                        // one-argument callback.
                                        getAuthCodeOnRefreshExpire(context, null, null, null, null, false);
                                    }
                                    else {
                                        if (authFailCount == 2)
                                        { PreferencesManager.getInstance().setValue(UtilConstants.AUTH_CODE_CALLING_ON_401, System.currentTimeMillis());
                                        }
                                        serviceListener.onError(new Exception("service failed"));
                                    }
                                } else if (response.code() == 401) {

                                    // The same counter and key as the 400 branch, reached through
                                    // a new PreferencesManager instead of the shared instance.
                                    PreferencesManager preferenceManager = new PreferencesManager(context);
                                    long authFailCount = preferenceManager.getValue(UtilConstants.AUTH_CODE_CALLING_ON_401);
                                    GSLogger.showLog("JSON - authFailCount -> " + authFailCount);
                                    if (authFailCount < 2) {
                                        authFailCount++;
                                        preferenceManager.setValue(UtilConstants.AUTH_CODE_CALLING_ON_401, authFailCount);
                                    // A non-null refresh token, even an empty one, chooses a
                                    // refresh; without one, the password grant is used.
                                    if (DbEngine.getInstance(context).getAuthDetails().getRefresh_token() != null)
                                    {
                                        new AuthCodeUtil() {
                                            @Override
                                            public void onSuccess() {

                                                serviceListener.onSuccess(responsesModel);
                                            }
                                        }.getAuthCodeOnExpire(context);
                                    }
                                    else {

                                        getAuthCodeOnRefreshExpire(context, null, null, null, null, false);
                                    }
                                    }
                                    else {
                                        if (authFailCount == 2)
                                        {
                                            preferenceManager.setValue(UtilConstants.AUTH_CODE_CALLING_ON_401, System.currentTimeMillis());
                                        }
                                        serviceListener.onError(new Exception("service failed"));
                                    }


                                } else {
                                    // Any status other than 200, 400 or 401 fails at once without
                                    // changing the counter.
                                    serviceListener.onError(new Exception("service failed"));
                                }
                            } catch (Exception e) {
                                GSLogger.showLog(e);
                                GSLogger.savePseudoLog("OKHttpHelper","GetAuthcode", "Token service failed" + e.getMessage(), false);
                                serviceListener.onError(e);
                            }
                            // Closes the body explicitly; the try-with-resources then closes the
                            // response again, which OkHttp allows.
                            response.body().close();
                        } catch (IOException e) {
                            GSLogger.savePseudoLog("OKHttpHelper","GetAuthcode", "Token service failed " + e.getMessage(), false);
                            serviceListener.onError(e);
                        } catch (Exception e) {
                            GSLogger.savePseudoLog("OKHttpHelper","GetAuthcode", "Token service failed e:" + e.getMessage(), false);
                        }


                    } catch (Exception e) {
                        GSLogger.savePseudoLog("OKHttpHelper","GetAuthcode", "Token service failed " + e.getMessage(), false);
                    }
                    handler.post(new Runnable() {

                        @Override
                        public void run() {
                            // Nothing is delivered on the main thread.
                        }
                    });
                }
            });

        }

    }



    // Debug logging is a no-op.
    public void showLog(String tag, String message)
    {
    }

    /**
     * Implementers must provide all four methods. serviceCall, serviceCallTripSubmission and
     * getAuthCodeOnRefreshExpire use the Call-taking pair, and GetAuthCode uses the
     * single-argument pair. This T is independent of the outer class's T.
     */
    public interface WebserviceCallback<T> {
        void onSuccess(Call call, Object model);

        void onError(Call call, Object model);

        void onSuccess(T model);

        void onError(Object model);
    }

}
