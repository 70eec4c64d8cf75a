package com.tcs.mobility.gosafe.framework.webservices;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;

import com.tcs.mobility.gosafe.Await;
import com.tcs.mobility.gosafe.framework.database.DataLayerTestSupport;
import com.tcs.mobility.gosafe.framework.database.DbEngine;
import com.tcs.mobility.gosafe.framework.datamodel.UserBean;
import com.tcs.mobility.gosafe.framework.utils.AES256;
import com.tcs.mobility.gosafe.framework.webservices.requestmodels.DriverDetails;
import com.tcs.mobility.gosafe.framework.webservices.requestmodels.DriverDetailsEula;
import com.tcs.mobility.gosafe.framework.webservices.requestmodels.EmailValiationRequest;
import com.tcs.mobility.gosafe.framework.webservices.requestmodels.EulaDetails;
import com.tcs.mobility.gosafe.framework.webservices.requestmodels.OTPSendRequest;
import com.tcs.mobility.gosafe.framework.webservices.requestmodels.OTPValidateRequest;
import com.tcs.mobility.gosafe.framework.webservices.requestmodels.UserRegistrationRequest;
import com.tcs.mobility.gosafe.framework.webservices.responsemodels.EmailVaidationResponse;
import com.tcs.mobility.gosafe.framework.webservices.responsemodels.GenericResponse;
import com.tcs.mobility.gosafe.framework.webservices.responsemodels.UserRegistrationResponse;
import com.tcs.mobility.gosafe.utilities.PreferencesManager;

import com.tcs.mobility.gosafe.framework.network.NetworkConnector;
import com.tcs.mobility.gosafe.framework.utils.FrameworkBuildSettings;
import com.tcs.mobility.gosafe.framework.webservices.okhttp.OKHttpHelper;
import com.tcs.mobility.gosafe.framework.webservices.responsemodels.TripUploadResponse;

import java.util.Arrays;
import java.util.HashMap;
import java.util.concurrent.atomic.AtomicReference;

import okhttp3.Call;
import serverstandin.GoSafeServer;

/**
 * Starts the server stand-in on a free port of 127.0.0.1 and points the app at it through the
 * base-URL setting; signs a user up the way the sign-up screens call the services.
 */
public final class ServerTestSupport {

    public static final long WAIT = 30_000;

    /**
     * The first stand-in's port, kept for the test JVM: classes that keep a URL from their first
     * use (PseudoLogUploader, RawDataUploader, BackUpService) keep reaching the stand-in, as they
     * keep reaching the one server of an app's process.
     */
    private static int port;

    private ServerTestSupport() {
    }

    public static GoSafeServer start(Application app) throws Exception {
        DataLayerTestSupport.setUp();
        // The e-mail check points the process at the endpoint its server names (EmailFragment):
        // each test starts from the given one, which the base-URL setting redirects.
        FrameworkBuildSettings.GOSAFE_DOMAIN = FrameworkBuildSettings.PRODUCTION_URL + "/gosafeservices";
        GoSafeServer server = new GoSafeServer(port);
        port = java.net.URI.create(server.getBaseUrl()).getPort();
        pointAt(app, server.getBaseUrl());
        return server;
    }

    /**
     * Closes the server once it has been asked nothing for half a second: calls that a job starts
     * on threads of their own end before the next test's application takes the process-wide
     * DbEngine.
     */
    public static void close(GoSafeServer server) throws InterruptedException {
        int asked;
        do {
            asked = server.requests.size();
            Await.until(() -> false, 500);
        } while (asked != server.requests.size());
        server.close();
    }

    static void pointAt(Context context, String baseUrl) {
        context.getSharedPreferences("gosafe_server", Context.MODE_PRIVATE).edit().putString("server_url", baseUrl).commit();
    }

    /** Requests a token with the given grant, as the e-mail screen (client) and sign-in (password) do. */
    static boolean token(Application app, String grant, String email, String pin) throws InterruptedException {
        AtomicReference<Boolean> received = new AtomicReference<>();
        HashMap<String, String> params = new HashMap<>();
        params.put("grant_type", grant);
        params.put("client_id", "YOUR_CLIENT_ID");
        params.put("client_secret", "YOUR_CLIENT_SECRET");
        if (email != null) {
            params.put("username", email);
            params.put("password", pin);
        }
        new AuthCodeService() {
            @Override
            public void onAuthReceived(boolean response) {
                received.set(true);
            }

            @Override
            public void onReceivedError(String message) {
                received.set(false);
            }
        }.getAuthCode(app, params);
        Await.until(() -> received.get() != null, WAIT);
        return Boolean.TRUE.equals(received.get());
    }

    /** Sends trips the way the trip upload does: gzipped JSON to trips/submit; returns the answer. */
    public static TripUploadResponse submit(Application app, String json) throws Exception {
        AtomicReference<Object> answer = new AtomicReference<>();
        new OKHttpHelper(new OKHttpHelper.WebserviceCallback() {
            public void onSuccess(Call call, Object model) {
                answer.set(model);
            }

            public void onError(Call call, Object model) {
                answer.set(model);
            }

            public void onSuccess(Object model) {
            }

            public void onError(Object model) {
            }
        }).serviceCallTripSubmission(app, "POST", FrameworkBuildSettings.GOSAFE_DOMAIN + "/trips/submit",
                NetworkConnector.compress(json), TripUploadResponse.class);
        Await.until(() -> answer.get() != null, WAIT);
        return (TripUploadResponse) answer.get();
    }

    /** One trip as the trip upload writes it. */
    /**
     * Submits two trips an hour apart, then lists them for backup as a new phone does: their ids
     * go to the backup table.
     */
    public static void twoTripsListedForBackup(Application app, String driverId, String first, String second) throws Exception {
        long start = System.currentTimeMillis() - 7_200_000;
        TripUploadResponse upload = submit(app, "{\"trips\":["
                + trip(driverId, first, start, "43.6480,-79.3810", "43.6500,-79.3800") + ","
                + trip(driverId, second, start + 3_600_000, "43.6500,-79.3800", "43.6700,-79.3900") + "]}");
        assertEquals(Arrays.asList(first, second), upload.getSuccessTripIds());
        AtomicReference<Boolean> listed = new AtomicReference<>();
        new GetRecentTripsIDsService() {
            public void onResponseSuccess(boolean isUpdate) {
                listed.set(isUpdate);
            }

            public void onResponseError(String errorMessage) {
                listed.set(false);
            }
        }.getRecentTripIdsByLimit(app, driverId);
        Await.until(() -> listed.get() != null, WAIT);
        assertTrue(listed.get());
        assertEquals(2, DbEngine.getInstance(app).getAllBackUpTrips(driverId).size());
    }

    public static String trip(String driverId, String tripId, long start, String from, String to) {
        return "{\"tripId\":\"" + tripId + "\",\"driverId\":\"" + driverId + "\",\"startTime\":" + start
                + ",\"endTime\":" + (start + 1_200_000) + ",\"duration\":\"20\",\"distance\":\"6.2\",\"maxSpeed\":\"54\","
                + "\"avgSpeed\":\"31\",\"startLocation\":\"" + from + "\",\"endLocation\":\"" + to + "\","
                + "\"startLocationAddress\":\"King Street\",\"endLocationAddress\":\"Bay Street\",\"riskyRouteCount\":\"1\","
                + "\"overSpeedDistance\":\"0.5\",\"isLocalAnomolous\":\"false\",\"isLocalPublicTransport\":\"false\"}";
    }

    /**
     * E-mail check, OTP sent and entered, registration with the PIN and the terms accepted, the
     * user stored and signed in with a password token: returns the driver id.
     */
    public static String signUp(Application app, GoSafeServer server, String email, String pin) throws Exception {
        assertTrue(token(app, "client_credentials", null, null));

        AtomicReference<EmailVaidationResponse> checked = new AtomicReference<>();
        EmailValiationRequest check = new EmailValiationRequest();
        check.setUniqueId(email);
        check.setDeviceId("9774d56d682e549c");
        check.setPushTokenId("NoDeviceToken");
        new EmailValidationService(app, new EmailValidationService.EmailVaidationInterface() {
            public void onEmailVaidationComplete(EmailVaidationResponse response) {
                checked.set(response);
            }

            public void onFailed(String errorMessaage) {
            }

            public void onEmailVaidationError(String title, String errorMessaage, String errorCode) {
            }
        }).initService(check);
        Await.until(() -> checked.get() != null, WAIT);
        assertEquals("TDI", checked.get() == null ? server.requests.toString() : checked.get().getUserType());

        AtomicReference<String> sent = new AtomicReference<>();
        OTPSendRequest otpRequest = new OTPSendRequest();
        otpRequest.setEmailId(email);
        new OTPSendService() {
            public void onResponseSuccess(GenericResponse otpResponse) {
                sent.set(otpResponse.getStatus());
            }

            public void onResponseError(String errorMessage) {
                sent.set(errorMessage);
            }
        }.otpSendService(app, otpRequest);
        Await.until(() -> sent.get() != null, WAIT);
        assertEquals("Success", sent.get());

        AtomicReference<String> validated = new AtomicReference<>();
        OTPValidateRequest otp = new OTPValidateRequest();
        otp.setEmailId(email);
        otp.setOTP(server.user(email).otp);
        new OTPValidationService() {
            public void onResponseSuccess(GenericResponse response) {
                validated.set(response.getStatus());
            }

            public void onResponseError(GenericResponse response) {
                validated.set(response.getStatus());
            }
        }.callService(app, otp);
        Await.until(() -> validated.get() != null, WAIT);
        assertEquals("Success", validated.get());

        // As TermsFragment builds it: the nested e-mail and PIN encrypted with the current token.
        String key = DbEngine.getInstance(app).getAuthDetails().getAccess_token();
        AES256 aes = new AES256();
        DriverDetailsEula driver = new DriverDetailsEula();
        driver.setUniqueId(aes.encrypt(email, key));
        driver.setPassword(aes.encrypt(pin, key));
        driver.setPushTokenId("NoDeviceToken");
        driver.setDeviceId("9774d56d682e549c");
        driver.setLoginSource("android");
        EulaDetails eula = new EulaDetails();
        eula.setEmailId(aes.encrypt(email, key));
        eula.setAcceptanceStatus("1");
        eula.setEulaId("1");
        eula.setVersion("2");
        DriverDetails details = new DriverDetails();
        details.setPhoneOs("android");
        details.setPhoneModel("robolectric");
        UserRegistrationRequest registration = new UserRegistrationRequest();
        registration.setDriverDetailsEula(driver);
        registration.setEulaDetails(eula);
        registration.setDriverDetails(details);
        AtomicReference<UserRegistrationResponse> registered = new AtomicReference<>();
        new UserRegistrationService(app, new UserRegistrationService.UserRegistrationInterface() {
            public void onUserRegistrationComplete(UserRegistrationResponse response) {
                registered.set(response);
            }

            public void onUserRegistrationError(String title, String errorMessaage, String errorCode) {
            }

            public void onFailed(String errorMessaage) {
            }
        }).initService(registration);
        Await.until(() -> registered.get() != null, WAIT);
        assertTrue(server.requests.toString(), registered.get() != null);

        // As Utils.getUserBeanFromResponseBean and the sign-in that follows store them.
        String driverId = registered.get().getLoginResponseDTO().getDriverId();
        UserBean user = new UserBean();
        user.setMembershipId(driverId);
        user.setExpiryDate("" + registered.get().getLoginResponseDTO().getExpiryDate());
        DbEngine.getInstance(app).populateConfigTablesWithDefaultValues(driverId);
        DbEngine.getInstance(app).insertUser(user);
        PreferencesManager prefs = new PreferencesManager(app);
        prefs.setStringValue("pref_email", email);
        prefs.setStringValue("pref_pin", pin);
        assertTrue(token(app, "password", email, pin));
        return driverId;
    }
}
