package com.tcs.mobility.gosafe.framework.webservices;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;


import com.tcs.mobility.gosafe.Await;
import com.tcs.mobility.gosafe.framework.database.DbEngine;
import com.tcs.mobility.gosafe.framework.datamodel.GPSTrailDBBean;
import com.tcs.mobility.gosafe.framework.datamodel.TripBean;
import com.tcs.mobility.gosafe.framework.webservices.requestmodels.InputRequestWithTripId;
import com.tcs.mobility.gosafe.framework.webservices.requestmodels.TripRemovalRequest;
import com.tcs.mobility.gosafe.framework.webservices.responsemodels.GenericResponse;
import com.tcs.mobility.gosafe.framework.webservices.responsemodels.GpsTrailResponse;
import com.tcs.mobility.gosafe.framework.webservices.responsemodels.TripUploadResponse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;


/** The trip calls (trips/*, getRecentTrips) against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class TripsTest extends SignedUpDriverTest {

    public TripsTest() {
        super("cy@example.com", "9753");
    }

    @Test
    public void submittedTripsAreRestoredWithTheirTrailAndCanBeRemoved() throws Exception {
        DbEngine db = restoreTwoSubmittedTrips();
        TripBean trip = db.getTrip("T2");
        assertNotNull(trip);
        assertEquals("King Street", trip.getStartLocationAddress());

        AtomicReference<GpsTrailResponse> trail = new AtomicReference<>();
        InputRequestWithTripId trailRequest = new InputRequestWithTripId();
        trailRequest.setDriverId(driverId);
        trailRequest.setTripId("T2");
        new GpsTrailsService(app) {
            protected void onFetchComplete(GpsTrailResponse response) {
                trail.set(response);
            }

            protected void onFetchError(String title, String message, String statusCode) {
            }

            protected void onFailed(String message) {
            }
        }.initService(trailRequest);
        Await.until(() -> trail.get() != null, ServerTestSupport.WAIT);
        List<GPSTrailDBBean> points = db.getAllGPSTrails("T2");
        assertEquals(2, points.size());
        assertEquals("43.6700", points.get(1).getLatitude());
        assertEquals("-79.3900", points.get(1).getLongitude());

        AtomicReference<String> removed = new AtomicReference<>();
        TripRemovalRequest removal = new TripRemovalRequest();
        removal.setDriverId(driverId);
        removal.setTripId("T1");
        removal.setReason(1);
        removal.setDeviceTime(System.currentTimeMillis());
        new TripRemovalService(app) {
            public void onResponseSuccess(GenericResponse object) {
                removed.set(object.getStatus());
            }

            public void onResponseError(GenericResponse object) {
                removed.set(object.getStatusMessage());
            }
        }.removeTrip(app, removal);
        Await.until(() -> removed.get() != null, ServerTestSupport.WAIT);
        assertEquals("Success", removed.get());
        assertEquals(1, server.user("cy@example.com").tripCount());
    }

    @Test
    public void aCompletedRestoreIsNotOfferedAgain() throws Exception {
        restoreTwoSubmittedTrips();
        // The count kept must be the trips restored (2); a batch number (1) below it offered the
        // same backup again on every start.
        assertEquals(2, app.getSharedPreferences("tripbackupCount", 0).getInt("tripbackup", 0));
        AtomicBoolean offeredAgain = new AtomicBoolean();
        new BackUpService(app, new IBackUpInterface() {
            public void onBackUpInitiated(int totalPendingTrips) {
                offeredAgain.set(true);
            }

            public void onBackUpProgress(int result) {
            }

            public void onBackUpCompleted(boolean isFromBootUp) {
            }
        }, driverId, true);
        assertFalse(offeredAgain.get());
    }

    /** Submits T1 and T2, then restores them as a new phone does; returns the database. */
    private DbEngine restoreTwoSubmittedTrips() throws Exception {
        long start = System.currentTimeMillis() - 7_200_000;
        TripUploadResponse upload = ServerTestSupport.submit(app, "{\"trips\":["
                + ServerTestSupport.trip(driverId, "T1", start, "43.6480,-79.3810", "43.6500,-79.3800") + ","
                + ServerTestSupport.trip(driverId, "T2", start + 3_600_000, "43.6500,-79.3800", "43.6700,-79.3900") + "]}");
        assertEquals("true", upload.getSuccess());
        assertEquals(Arrays.asList("T1", "T2"), upload.getSuccessTripIds());

        // A new phone: the recent trip ids go to the backup table, then their details to the trips table.
        AtomicReference<Boolean> listed = new AtomicReference<>();
        new GetRecentTripsIDsService() {
            public void onResponseSuccess(boolean isUpdate) {
                listed.set(isUpdate);
            }

            public void onResponseError(String errorMessage) {
                listed.set(false);
            }
        }.getRecentTripIdsByLimit(app, driverId);
        Await.until(() -> listed.get() != null, ServerTestSupport.WAIT);
        assertTrue(listed.get());
        DbEngine db = DbEngine.getInstance(app);
        assertEquals(2, db.getAllBackUpTrips(driverId).size());

        AtomicBoolean restored = new AtomicBoolean();
        new BackUpService(app, new IBackUpInterface() {
            public void onBackUpInitiated(int totalPendingTrips) {
            }

            public void onBackUpProgress(int result) {
            }

            public void onBackUpCompleted(boolean isFromBootUp) {
                restored.set(true);
            }
        }, driverId, true);
        Await.until(restored::get, ServerTestSupport.WAIT);
        return db;
    }
}
