package com.tcs.mobility.gosafe.framework.webservices;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.tcs.mobility.gosafe.Await;
import com.tcs.mobility.gosafe.framework.database.DbEngine;
import com.tcs.mobility.gosafe.framework.webservices.requestmodels.PinAuthenticateRequest;
import com.tcs.mobility.gosafe.framework.webservices.requestmodels.PinLockedRequest;
import com.tcs.mobility.gosafe.framework.webservices.requestmodels.PinResetRequest;
import com.tcs.mobility.gosafe.framework.webservices.responsemodels.PinAuthenticateResponse;
import com.tcs.mobility.gosafe.framework.webservices.responsemodels.PinLockedResponse;
import com.tcs.mobility.gosafe.framework.webservices.responsemodels.PinResetResponse;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.atomic.AtomicReference;

import serverstandin.GoSafeServer;

/** Sign-up, sign-in and the PIN calls (piiservices) against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class SignUpAndSignInTest {

    private Application app;
    private GoSafeServer server;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        server = ServerTestSupport.start(app);
    }

    @After
    public void tearDown() {
        server.close();
    }

    /** The answer of one PIN sign-in: the response on success, else the attempts count. */
    private String[] pinSignIn(String email, String pin) throws InterruptedException {
        AtomicReference<String[]> result = new AtomicReference<>();
        PinAuthenticateRequest request = new PinAuthenticateRequest();
        request.setUniqueId(email);
        request.setPassword(pin);
        request.setLoginSource("android");
        request.setDeviceId("9774d56d682e549c");
        new PinauthenticateService(app, new PinauthenticateService.PinauthenticateInterface() {
            public void onPinAuthenticateComplete(PinAuthenticateResponse response) {
                result.set(new String[]{"ok", response.getDriverId()});
            }

            public void onPinAuthenticateError(String title, String message, String errorCode, String noOfAttempts, PinAuthenticateResponse response) {
                result.set(new String[]{errorCode, noOfAttempts});
            }

            public void onFailed(String errorMessage) {
                result.set(new String[]{"failed", errorMessage});
            }
        }).initService(request);
        Await.until(() -> result.get() != null, ServerTestSupport.WAIT);
        return result.get();
    }

    @Test
    public void signUpRegistersTheUserAndSignsInWithThePin() throws Exception {
        String driverId = ServerTestSupport.signUp(app, server, "ada@example.com", "2468");

        GoSafeServer.User user = server.user("ada@example.com");
        assertEquals(driverId, user.driverId);
        assertEquals("2468", user.pin);
        assertEquals("2", user.eulaVersion);
        DbEngine db = DbEngine.getInstance(app);
        assertTrue(db.checkIfUserIsEnrolled(driverId));
        assertEquals(driverId, db.getCustomerId());
        assertTrue(server.requests.contains("/piiservices/oauth/token"));

        String[] wrong = pinSignIn("ada@example.com", "1111");
        assertEquals("LOG009", wrong[0]);
        assertEquals("1", wrong[1]);
        String[] right = pinSignIn("ada@example.com", "2468");
        assertEquals("ok", right[0]);
        assertEquals(driverId, right[1]);
    }

    @Test
    public void aLockedPinIsResetToANewOne() throws Exception {
        ServerTestSupport.signUp(app, server, "bo@example.com", "1357");
        String firstToken = DbEngine.getInstance(app).getAuthDetails().getAccess_token();

        AtomicReference<String> locked = new AtomicReference<>();
        PinLockedRequest lock = new PinLockedRequest();
        lock.setUniqueId("bo@example.com");
        new PinLockedService(app, new PinLockedService.PinLockedInterface() {
            public void onServiceFetchComplete(PinLockedResponse response) {
                locked.set(response.getStatus());
            }

            public void onServiceFetchError(String title, String message, String errorCode) {
                locked.set(errorCode);
            }

            public void onFailed(String errorMessage) {
                locked.set(errorMessage);
            }
        }).initService(lock);
        Await.until(() -> locked.get() != null, ServerTestSupport.WAIT);
        assertEquals("Success", locked.get());
        assertTrue(server.user("bo@example.com").locked);
        assertEquals("PIN002", pinSignIn("bo@example.com", "1357")[0]);
        assertFalse(ServerTestSupport.token(app, "password", "bo@example.com", "1357"));

        AtomicReference<String> reset = new AtomicReference<>();
        PinResetRequest request = new PinResetRequest();
        request.setEmailId("bo@example.com");
        request.setNewPin("8642");
        new PinResetService(app, new PinResetService.PinResetInterface() {
            public void onServiceFetchComplete(PinResetResponse response) {
                reset.set(response.getStatus());
            }

            public void onServiceFetchError(String title, String message, String errorCode) {
                reset.set(errorCode);
            }

            public void onFailed(String errorMessage) {
                reset.set(errorMessage);
            }
        }).initService(request);
        Await.until(() -> reset.get() != null, ServerTestSupport.WAIT);
        assertEquals("Success", reset.get());
        assertEquals("ok", pinSignIn("bo@example.com", "8642")[0]);
        assertTrue(ServerTestSupport.token(app, "password", "bo@example.com", "8642"));
        assertNotEquals(firstToken, DbEngine.getInstance(app).getAuthDetails().getAccess_token());
    }
}
