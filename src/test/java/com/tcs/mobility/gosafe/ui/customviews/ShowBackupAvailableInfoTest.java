package com.tcs.mobility.gosafe.ui.customviews;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;

import androidx.appcompat.app.AppCompatActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.tcs.mobility.gosafe.Await;
import com.tcs.mobility.gosafe.framework.database.DbEngine;
import com.tcs.mobility.gosafe.framework.webservices.ServerTestSupport;
import com.tcs.mobility.gosafe.utilities.PreferencesManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.atomic.AtomicBoolean;

import serverstandin.GoSafeServer;

/**
 * On a new phone the trips kept on the server are offered as a backup and,
 * once the user agrees to use the cellular network, restored into the trips table.
 */
@RunWith(RobolectricTestRunner.class)
public class ShowBackupAvailableInfoTest {

    private GoSafeServer server;
    /** Set by the trip list's update. */
    private final AtomicBoolean listUpdated = new AtomicBoolean();

    @After
    public void tearDown() {
        server.close();
    }

    @Test
    public void tripsKeptOnTheServerAreOfferedAndRestored() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        offerTwoTripsAndAgree(app);
        Await.until(listUpdated::get, ServerTestSupport.WAIT);
        assertTrue(listUpdated.get());
        assertEquals(3L, new PreferencesManager(app).getValue("user_trip_backup_status"));
        DbEngine db = DbEngine.getInstance(app);
        assertEquals("King Street", db.getTrip("B2").getStartLocationAddress());
        assertNotNull(db.getTrip("B1"));
    }

    @Test
    public void skippingTheRestoreKeepsTheSkippedStatus() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ShowBackupAvailableInfo info = offerTwoTripsAndAgree(app);
        Await.until(listUpdated::get, ServerTestSupport.WAIT);
        // Skip on the restore's progress, then BackUpService reporting back as cancelled. A Skip
        // stored as "backup completed" (3) instead of "skipped" (4) loses the driver's choice.
        ((ProgressDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        info.mBackUpInterface.onBackUpCompleted(true);
        assertEquals(4L, new PreferencesManager(app).getValue("user_trip_backup_status"));
    }

    /**
     * Two trips kept on the server and listed for backup; the offer is shown and the user agrees
     * to use the cellular network.
     */
    private ShowBackupAvailableInfo offerTwoTripsAndAgree(Application app) throws Exception {
        server = ServerTestSupport.start(app);
        String driverId = ServerTestSupport.signUp(app, server, "dee@example.com", "2468");
        ServerTestSupport.twoTripsListedForBackup(app, driverId, "B1", "B2");
        LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                listUpdated.set(true);
            }
        }, new IntentFilter("TRIP_UPDATE"));

        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        ShowBackupAvailableInfo info = new ShowBackupAvailableInfo(activity);
        // Robolectric's phone is on the cellular network: the user is asked first.
        AlertDialog offer = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull(offer);
        offer.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        return info;
    }
}
