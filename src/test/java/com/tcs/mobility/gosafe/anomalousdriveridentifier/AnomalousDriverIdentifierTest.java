package com.tcs.mobility.gosafe.anomalousdriveridentifier;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.KeyguardManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioDeviceInfo;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.telephony.TelephonyManager;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.android.gms.location.ActivityRecognitionResult;
import com.google.android.gms.location.DetectedActivity;
import com.tcs.mobility.gosafe.anomalousdriveridentifier.constants.AnomalousDriverConstants;
import com.tcs.mobility.gosafe.anomalousdriveridentifier.core.AnomalousDriverIdentifier;
import com.tcs.mobility.gosafe.ar.ActRegConstants;
import com.tcs.mobility.gosafe.ar.UserActivityReceiver;
import com.tcs.mobility.gosafe.framework.GoSafeController;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.AudioDeviceInfoBuilder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AnomalousDriverIdentifierTest {

    private Application app;
    private final List<Intent> notifications = new ArrayList<>();

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                notifications.add(intent);
            }
        }, new IntentFilter(AnomalousDriverConstants.ANOMALOUS_DRIVER_NOTIFICATION));
        AnomalousDriverIdentifier.getInstance().registerListeners(app);
    }

    @After
    public void tearDown() {
        AnomalousDriverIdentifier.getInstance().unRegisterListeners(app);
    }

    private void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void handlingThePhoneWhileDrivingAddsUpToTheAnomalousNotification() {
        TelephonyManager telephony = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
        // An unlock (20), a tilt (20), a text sent while unlocked (5) and a call without a
        // headset (25): 70, not above 75 yet.
        app.sendBroadcast(new Intent(Intent.ACTION_USER_PRESENT));
        app.sendBroadcast(new Intent(AnomalousDriverConstants.MOBILE_TILT_INTENT));
        app.getContentResolver().notifyChange(Uri.parse("content://sms/sent"), null);
        shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_OFFHOOK);
        idle();
        assertEquals(70, AnomalousDriverConstants.ANOMALOUS_DRIVER_WEIGHTAGE_VALUE);
        assertEquals(0, notifications.size());

        app.sendBroadcast(new Intent(Intent.ACTION_USER_PRESENT));
        idle();
        assertEquals(1, notifications.size());

        // The end of the trip's listening resets the weight.
        AnomalousDriverIdentifier.getInstance().unRegisterListeners(app);
        assertEquals(0, AnomalousDriverConstants.ANOMALOUS_DRIVER_WEIGHTAGE_VALUE);
    }

    @Test
    public void exactly75IsNoAlarmACallOnAHeadsetCountsAgainstAndATextWhileLockedNothing() {
        app.sendBroadcast(new Intent(Intent.ACTION_USER_PRESENT));
        app.sendBroadcast(new Intent(Intent.ACTION_USER_PRESENT));
        app.sendBroadcast(new Intent(AnomalousDriverConstants.MOBILE_TILT_INTENT));
        for (int i = 0; i < 3; i++) {
            app.getContentResolver().notifyChange(Uri.parse("content://sms/sent"), null);
            idle();
        }
        idle();
        assertEquals(75, AnomalousDriverConstants.ANOMALOUS_DRIVER_WEIGHTAGE_VALUE);
        assertEquals(0, notifications.size());

        // A call taken on a wired headset takes 15 off.
        AudioManager audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
        shadowOf(audio).setOutputDevices(Collections.singletonList(
                AudioDeviceInfoBuilder.newBuilder().setType(AudioDeviceInfo.TYPE_WIRED_HEADSET).build()));
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setCallState(TelephonyManager.CALL_STATE_OFFHOOK);
        idle();
        assertEquals(60, AnomalousDriverConstants.ANOMALOUS_DRIVER_WEIGHTAGE_VALUE);

        // A text sent while the phone is locked counts for nothing.
        shadowOf((KeyguardManager) app.getSystemService(Context.KEYGUARD_SERVICE)).setKeyguardLocked(true);
        app.getContentResolver().notifyChange(Uri.parse("content://sms/sent"), null);
        idle();
        assertEquals(60, AnomalousDriverConstants.ANOMALOUS_DRIVER_WEIGHTAGE_VALUE);
        assertEquals(0, notifications.size());
    }

    @Test
    public void activityRecognitionsTiltDuringATripIsWeighed() {
        GoSafeController.isTripRecording = true;
        try {
            // Activity updates at the receiver of their PendingIntent: the third confident tilt is told.
            for (int i = 0; i < 3; i++) {
                app.sendBroadcast(new Intent(app, UserActivityReceiver.class).putExtra(
                        "com.google.android.location.internal.EXTRA_ACTIVITY_RESULT",
                        new ActivityRecognitionResult(new ArrayList<>(Collections.singletonList(new DetectedActivity(DetectedActivity.TILTING, 80))),
                                System.currentTimeMillis(), SystemClock.elapsedRealtime())));
                idle();
            }
            assertEquals(20, AnomalousDriverConstants.ANOMALOUS_DRIVER_WEIGHTAGE_VALUE);
        } finally {
            GoSafeController.isTripRecording = false;
            ActRegConstants.NO_OF_TILT_IDENTIFIED = 0;
        }
    }
}
