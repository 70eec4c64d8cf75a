package com.tcs.mobility.gosafe.framework.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.tcs.mobility.gosafe.Await;
import com.tcs.mobility.gosafe.framework.AppSettings;
import com.tcs.mobility.gosafe.framework.database.DbEngine;
import com.tcs.mobility.gosafe.framework.datamodel.DeviceActivityBean;
import com.tcs.mobility.gosafe.framework.webservices.ITwentyFourHrInterface;
import com.tcs.mobility.gosafe.framework.webservices.ServerTestSupport;
import com.tcs.mobility.gosafe.framework.webservices.SignedUpDriverTest;
import com.tcs.mobility.gosafe.framework.GoSafeController;
import com.tcs.mobility.gosafe.tripinitiation.datamodel.TIModeInfo;
import com.tcs.mobility.gosafe.ui.utils.SessionManager;
import com.tcs.mobility.gosafe.utilities.PreferencesManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** The daily round (device activity among it) against the server stand-in, and what an expired account leads to. */
@RunWith(RobolectricTestRunner.class)
public class TwentyFourHourTaskTest extends SignedUpDriverTest {

    private static final String EMAIL = "daily@example.com";

    public TwentyFourHourTaskTest() {
        super(EMAIL, "1357");
    }

    private final List<String> expiries = new ArrayList<>();
    private final ITwentyFourHrInterface listener = new ITwentyFourHrInterface() {
        @Override
        public void onUserExpired() {
            expiries.add("expired");
        }

        @Override
        public void onTokenExpired(String message) {
            expiries.add("token " + message);
        }
    };

    @Before
    public void setUp() throws Exception {
        server.requests.clear();
    }

    @After
    public void tearDown() throws Exception {
        FrameworkBuildSettings.LOG_COLLECTION_FLAG = false;
    }

    @Test
    public void theDailyStepsRunOnceADay() throws Exception {
        // A log compressed earlier, logging switched on by an earlier day's settings, and public
        // transport trips the user has seen.
        File logs = new File(app.getFilesDir(), ".GoSafe/Log");
        logs.mkdirs();
        Files.write(new File(logs, "1700000000.zip").toPath(), new byte[]{'P', 'K', 3, 4});
        TwentyFourHourTask task = new TwentyFourHourTask(app, listener);
        task.setLogFileFlag(true);
        // The server's settings keep it on: this round's configuration sets the flag again.
        server.user(EMAIL).config.getAsJsonObject("genericDetails").addProperty("logCollectionFlag", true);
        PreferencesManager.getInstance().setStringValue("publicTransportTripIds", "T9, T9 ,T8");
        // A low battery since an hour ago, still low, as the low-battery receiver records it.
        long lowSince = System.currentTimeMillis() - 3_600_000;
        DeviceActivityBean lowBattery = new DeviceActivityBean();
        lowBattery.setDeviceActivityName("battery");
        lowBattery.setActivityDisabledTime("" + lowSince);
        lowBattery.setActivityEnabledTime("not_updated");
        DbEngine db = DbEngine.getInstance(app);
        db.insertDeviceActivity(lowBattery);

        task.performTasks();
        Await.until(() -> "null".equals(PreferencesManager.getInstance().getStringValue("publicTransportTripIds"))
                && server.requests.stream().anyMatch(r -> r.endsWith("/publicTransportLocDetails"))
                && !server.logs.isEmpty() && !server.activityLogs.isEmpty()
                && Long.parseLong(db.getActivityByName("battery").get(0).getActivityDisabledTime()) > lowSince, ServerTestSupport.WAIT);
        assertEquals("null", PreferencesManager.getInstance().getStringValue("publicTransportTripIds"));
        assertEquals(2, server.requests.stream().filter(r -> r.endsWith("/getEnvSettings")).count());
        assertTrue(server.requests.stream().anyMatch(r -> r.endsWith("/publicTransportLocDetails")));
        assertTrue(server.requests.stream().anyMatch(r -> r.endsWith("/getLogUpload")));
        assertEquals("1700000000.zip", server.logs.get(0).get("fileName"));
        assertTrue(expiries.isEmpty());
        // The period sent ends now; the battery still low, the period is kept from now on.
        assertTrue(server.activityLogs.get(0).toString(), server.activityLogs.get(0).toString().contains("" + lowSince));
        List<DeviceActivityBean> open = db.getActivityByName("battery");
        assertEquals(1, open.size());
        assertEquals("not_updated", open.get(0).getActivityEnabledTime());
        assertTrue(Long.parseLong(open.get(0).getActivityDisabledTime()) > lowSince);

        // Within the day nothing is asked again.
        int asked = server.requests.size();
        new TwentyFourHourTask(app, listener).performTasks();
        Thread.sleep(200);
        assertEquals(asked, server.requests.size());
    }

    @Test
    public void anExpiredAccountStopsTripDetection() throws Exception {
        server.user(EMAIL).expiryDate = System.currentTimeMillis() - 1000;
        List<Integer> modes = new ArrayList<>();
        LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                modes.add(intent.getIntExtra("mode", -1));
            }
        }, new IntentFilter("com.tcs.mobility.gosafe.modechange"));

        new TwentyFourHourTask(app, listener).performTasks();
        Await.until(() -> !modes.isEmpty(), ServerTestSupport.WAIT);

        assertEquals(Collections.singletonList("expired"), expiries);
        assertEquals(Collections.singletonList(5), modes);
        assertEquals(TIModeInfo.TITripMode.TIDisabledMode, AppSettings.getModeOfListening(app));
        assertTrue(new PreferencesManager(app).getBooleanValue("IsExpired"));
    }

    @Test
    @Config(shadows = {FirebaseTokenShadows.Messaging.class, FirebaseTokenShadows.Installations.class},
            instrumentedPackages = {"com.google.firebase.messaging", "com.google.firebase.installations"})
    public void theTokenCheckLocksThisPhoneOut() throws Exception {
        // A signed-in driver; Firebase issues the messaging token, the check sends it with the
        // phone, and the server's success locks this phone out.
        new SessionManager(app).createLoginSession(DbEngine.getInstance(app).getCustomerId());
        List<String> changes = new ArrayList<>();
        LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                changes.add(intent.getAction());
            }
        }, new IntentFilter("DEVICE_CHANGED"));

        new TwentyFourHourTask(app, listener).performTasks();
        Await.until(() -> !changes.isEmpty(), ServerTestSupport.WAIT);

        assertEquals(FirebaseTokenShadows.TOKEN, server.user(EMAIL).deviceToken);
        assertEquals(Collections.singletonList("DEVICE_CHANGED"), changes);
        assertFalse(new PreferencesManager(app).getBooleanValue("IsLoggedIn"));
        assertEquals(GoSafeController.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
        assertTrue(expiries.isEmpty());
    }
}
