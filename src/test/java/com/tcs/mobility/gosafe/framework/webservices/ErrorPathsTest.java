package com.tcs.mobility.gosafe.framework.webservices;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;


import com.tcs.mobility.gosafe.Await;
import com.tcs.mobility.gosafe.framework.R;
import com.tcs.mobility.gosafe.framework.backupWebServices.ResubmitWebService;
import com.tcs.mobility.gosafe.framework.database.DbEngine;
import com.tcs.mobility.gosafe.framework.datamodel.AnomalousTripsBean;
import com.tcs.mobility.gosafe.framework.webservices.requestmodels.PinAuthenticateRequest;
import com.tcs.mobility.gosafe.framework.webservices.responsemodels.PinAuthenticateResponse;
import com.tcs.mobility.gosafe.framework.webservices.responsemodels.TipsGetAllResponse;
import com.tcs.mobility.gosafe.framework.webservices.responsemodels.TripUploadResponse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import serverstandin.GoSafeServer;

/** A 401 and the token refresh, a server error, no network and an expired user. */
@RunWith(RobolectricTestRunner.class)
public class ErrorPathsTest extends SignedUpDriverTest {

    public ErrorPathsTest() {
        super("gus@example.com", "3690");
    }

    @Test
    public void anExpiredTokenIsRefreshedAndTheCallRepeated() throws Exception {
        String oldToken = DbEngine.getInstance(app).getAuthDetails().getAccess_token();
        server.expireAccessTokens();

        AtomicReference<TipsGetAllResponse> tips = new AtomicReference<>();
        new TipsGetAllService() {
            public void onTipsGetAllSuccess(boolean flag) {
            }

            public void onResponseSuccess(TipsGetAllResponse response) {
                tips.set(response);
            }

            public void onTipsGetAllError(String msg) {
            }
        }.tipsGetAll(app);
        Await.until(() -> tips.get() != null, ServerTestSupport.WAIT);

        assertEquals("8", tips.get().getTotalCount());
        assertNotEquals(oldToken, DbEngine.getInstance(app).getAuthDetails().getAccess_token());
        int refresh = server.requests.lastIndexOf("/piiservices/oauth/token");
        assertEquals("/gosafeservices/tips/getAll", server.requests.get(refresh - 1));
        assertEquals("/gosafeservices/tips/getAll", server.requests.get(refresh + 1));
    }

    @Test
    public void aCallTheServerStillRejectsAfterTheRefreshFailsOnceRepeated() throws Exception {
        server.rejectingTokens = true;
        AtomicReference<String> error = new AtomicReference<>();
        new TipsGetAllService() {
            public void onTipsGetAllSuccess(boolean flag) {
            }

            public void onResponseSuccess(TipsGetAllResponse response) {
            }

            public void onTipsGetAllError(String msg) {
                error.set(msg);
            }
        }.tipsGetAll(app);
        Await.until(() -> error.get() != null, ServerTestSupport.WAIT);

        assertEquals("Failure", error.get());
        assertEquals(2, server.requests.stream().filter("/gosafeservices/tips/getAll"::equals).count());
    }

    @Test
    public void anExpiredTokenGivesTheAnomalousTripsOneAnswer() throws Exception {
        server.expireAccessTokens();
        List<String> answers = new ArrayList<>();
        new GetAnomalousTripService(app) {
            public void onSuccess(ArrayList<AnomalousTripsBean> list) {
                answers.add("trips " + list.size());
            }

            public void onFailed() {
                answers.add("failed");
            }
        }.receiveAnomalousTrips(new String[]{"T1"});
        Await.until(() -> answers.contains("trips 0"), ServerTestSupport.WAIT);

        assertEquals(Arrays.asList("trips 0"), answers);
    }

    @Test
    public void aServerErrorQueuesTheFeedbackAndTheResubmitSendsIt() throws Exception {
        ServerTestSupport.submit(app, "{\"trips\":[" + ServerTestSupport.trip(driverId, "T9",
                System.currentTimeMillis() - 3_600_000, "43.64,-79.38", "43.66,-79.39") + "]}");
        server.failNext(1);

        AtomicReference<String> answered = new AtomicReference<>();
        new AnomalousTripsUpdateDriverFeedback(app) {
            public void onAnomalousTripResponseUpdate(String response) {
                answered.set(response);
            }
        }.anomalousTipDelete(driverId, "T9", false, 1, false, true);
        Await.until(() -> answered.get() != null, ServerTestSupport.WAIT);
        assertEquals("false", answered.get());
        DbEngine db = DbEngine.getInstance(app);
        assertEquals(1, db.selectBackupService().size());

        new ResubmitWebService(app).resubmitNetworkCall();
        Await.until(() -> db.selectBackupService() == null || db.selectBackupService().isEmpty(), ServerTestSupport.WAIT);
        assertTrue(db.selectBackupService() == null || db.selectBackupService().isEmpty());
        assertEquals("Y", server.user("gus@example.com").anomalousFlag("T9"));

        AtomicReference<List<AnomalousTripsBean>> flags = new AtomicReference<>();
        new GetAnomalousTripService(app) {
            public void onSuccess(ArrayList<AnomalousTripsBean> list) {
                flags.set(list);
            }

            public void onFailed() {
                flags.set(new ArrayList<>());
            }
        }.receiveAnomalousTrips(new String[]{"T9"});
        Await.until(() -> flags.get() != null, ServerTestSupport.WAIT);
        assertEquals(1, flags.get().size());
        assertEquals("Y", flags.get().get(0).getAcceptance());
    }

    @Test
    public void aSecondFailedFeedbackOnTheSameInstanceIsQueuedToo() throws Exception {
        server.failNext(2);
        List<String> answers = new ArrayList<>();
        AnomalousTripsUpdateDriverFeedback feedback = new AnomalousTripsUpdateDriverFeedback(app) {
            public void onAnomalousTripResponseUpdate(String response) {
                answers.add(response);
            }
        };
        feedback.anomalousTipDelete(driverId, "T9", false, 1, false, true);
        feedback.anomalousTipDelete(driverId, "T10", false, 1, false, true);
        Await.until(() -> answers.size() == 2, ServerTestSupport.WAIT);
        assertEquals(Arrays.asList("false", "false"), answers);
        // Both feedbacks wait for the resubmit; only the first was kept and T10's was lost.
        assertEquals(2, DbEngine.getInstance(app).selectBackupService().size());
    }

    @Test
    public void withNoServerToReachThePinSignInFails() throws Exception {
        GoSafeServer gone = new GoSafeServer(0);
        gone.close();
        ServerTestSupport.pointAt(app, gone.getBaseUrl());

        AtomicReference<String> failed = new AtomicReference<>();
        PinAuthenticateRequest request = new PinAuthenticateRequest();
        request.setUniqueId("gus@example.com");
        request.setPassword("3690");
        new PinauthenticateService(app, new PinauthenticateService.PinauthenticateInterface() {
            public void onPinAuthenticateComplete(PinAuthenticateResponse response) {
                failed.set("signed in");
            }

            public void onPinAuthenticateError(String title, String message, String errorCode, String noOfAttempts, PinAuthenticateResponse response) {
                failed.set(errorCode);
            }

            public void onFailed(String errorMessage) {
                failed.set(errorMessage);
            }
        }).initService(request);
        Await.until(() -> failed.get() != null, ServerTestSupport.WAIT);
        assertEquals(app.getString(R.string.server_error), failed.get());
    }

    @Test
    public void anExpiredUsersTripsAreRefusedWithLog011() throws Exception {
        server.user("gus@example.com").expiryDate = System.currentTimeMillis() - 1000;

        TripUploadResponse upload = ServerTestSupport.submit(app, "{\"trips\":[" + ServerTestSupport.trip(driverId, "T3",
                System.currentTimeMillis() - 3_600_000, "43.64,-79.38", "43.66,-79.39") + "]}");
        assertEquals("false", upload.getSuccess());
        assertEquals("LOG011", upload.getErrorCode());
        assertEquals(0, server.user("gus@example.com").tripCount());
        assertEquals("expired", ConfigurationTest.environment(app, driverId, EnvironmentSettingsService.USER_EXPIRY_CALL));
    }
}
