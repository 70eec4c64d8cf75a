package com.tcs.mobility.gosafe.ui.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.content.SharedPreferences;
import android.hardware.biometrics.BiometricManager;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.CompoundButton;

import androidx.fragment.app.Fragment;

import com.tcs.mobility.gosafe.Await;
import com.tcs.mobility.gosafe.constants.UtilConstants;
import com.tcs.mobility.gosafe.framework.AppSettings;
import com.tcs.mobility.gosafe.framework.database.DbEngine;
import com.tcs.mobility.gosafe.framework.datamodel.BluetoothBean;
import com.tcs.mobility.gosafe.framework.webservices.ServerTestSupport;
import com.tcs.mobility.gosafe.framework.webservices.SignedUpDriverTest;
import com.tcs.mobility.gosafe.ui.R;
import com.tcs.mobility.gosafe.ui.activities.DashboardActivity;
import com.tcs.mobility.gosafe.ui.activities.DashboardTest;
import com.tcs.mobility.gosafe.ui.customviews.PinEntryView;
import com.tcs.mobility.gosafe.ui.fingerscan.FingerPrintActivity;
import com.tcs.mobility.gosafe.ui.utils.PrefManager;
import com.tcs.mobility.gosafe.utilities.PreferencesManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowBiometricManager;
import org.robolectric.shadows.ShadowBiometricPrompt;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Collections;


/**
 * The settings' voice-alert and Wi-Fi-only switches persist; pausing tracking
 * for an hour stores when it resumes, and "never" resumes it; a paired car's Bluetooth device
 * chosen in the scan is stored for trip start; feedback opens the store page; a PIN reset
 * changes the PIN on the server and the phone; the fingerprint switch links the fingerprint the
 * system accepts (not a locked-out one), and the trips' PIN gate then opens with it (a cancelled
 * prompt leaves the gate to the PIN).
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest extends SignedUpDriverTest {

    public SettingsTest() {
        super("settings@example.com", "1122");
    }

    @Test
    public void settingsPersistPauseTrackingPairTheCarAndOpenFeedback() throws Exception {
        DashboardTest.signedIn(app, driverId);
        PreferencesManager.getInstance().setBooleanValue("is_disclosure_shown", true);
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN);
        BluetoothAdapter bluetooth = BluetoothAdapter.getDefaultAdapter();
        shadowOf(bluetooth).setEnabled(true);
        BluetoothDevice car = bluetooth.getRemoteDevice("00:11:22:33:44:55");
        shadowOf(car).setName("My car");
        shadowOf(bluetooth).setBondedDevices(Collections.singleton(car));

        DashboardActivity activity = Robolectric.buildActivity(DashboardActivity.class).setup().get();
        DashboardActivity.bottomNavigationView.setSelectedItemId(R.id.nav_settings);
        shadowOf(Looper.getMainLooper()).idle();
        View settings = current(activity).requireView();
        ((CompoundButton) settings.findViewById(R.id.switch_voiceAlert)).setChecked(true);
        ((CompoundButton) settings.findViewById(R.id.switch_upload_overwifiAlert)).setChecked(true);
        assertTrue(AppSettings.getRealTimeNotification(app));
        assertTrue(AppSettings.getUploadOverWifi(app));

        settings.findViewById(R.id.pauseApp_tracking_lyt).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        long before = System.currentTimeMillis();
        current(activity).requireView().findViewById(R.id.one_hour).performClick();
        long resumes = Long.parseLong(PreferencesManager.getInstance().getStringValue("sleepWakeupTimeinMillis"));
        assertTrue(resumes >= before + 3_600_000 && resumes <= System.currentTimeMillis() + 3_600_000);
        assertEquals("1", PreferencesManager.getInstance().getStringValue("stopTrip"));
        assertTrue(UtilConstants.isTripStopped());
        // A week is seven days.
        long weekBefore = System.currentTimeMillis();
        current(activity).requireView().findViewById(R.id.one_week).performClick();
        long weekResumes = Long.parseLong(PreferencesManager.getInstance().getStringValue("sleepWakeupTimeinMillis"));
        assertTrue(String.valueOf(weekResumes - weekBefore),
                weekResumes >= weekBefore + 604_800_000 && weekResumes <= System.currentTimeMillis() + 604_800_000);
        // "Never" resumes tracking at once.
        current(activity).requireView().findViewById(R.id.never).performClick();
        assertEquals("0", PreferencesManager.getInstance().getStringValue("sleepWakeupTimeinMillis"));
        assertFalse(UtilConstants.isTripStopped());
        activity.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();

        current(activity).requireView().findViewById(R.id.bluetooth_lyt).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        View scan = current(activity).requireView();
        ((ViewGroup) scan.findViewById(R.id.lv_rescan)).getChildAt(0).performClick();
        ShadowActivity.IntentForResult enable = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(BluetoothAdapter.ACTION_REQUEST_ENABLE, enable.intent.getAction());
        shadowOf(activity).receiveResult(enable.intent, Activity.RESULT_OK, new Intent());
        shadowOf(Looper.getMainLooper()).idle();
        scan.findViewById(R.id.vehicle_layout_id).performClick();
        // What the trip service reads for Bluetooth trip start.
        BluetoothBean paired = DbEngine.getInstance(app).getAllBlueToothDevices().get(0);
        assertEquals("00:11:22:33:44:55", paired.getDeviceAddress());
        assertEquals("1", paired.getIsSelected());
        activity.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();

        current(activity).requireView().findViewById(R.id.sendFeedback).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(current(activity) instanceof FeedbackFragment);
        current(activity).requireView().findViewById(R.id.feedback_rate_button).performClick();
        assertEquals("market://details?id=" + app.getPackageName(), shadowOf(activity).getNextStartedActivity().getDataString());
    }

    @Test
    public void resetPinChangesItOnTheServerAndThePhone() throws Exception {
        DashboardTest.signedIn(app, driverId);
        PreferencesManager.getInstance().setBooleanValue("is_disclosure_shown", true);
        DashboardActivity activity = Robolectric.buildActivity(DashboardActivity.class).setup().get();
        DashboardActivity.bottomNavigationView.setSelectedItemId(R.id.nav_settings);
        shadowOf(Looper.getMainLooper()).idle();

        current(activity).requireView().findViewById(R.id.layout_reset_pin).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        enter(activity, R.id.ev_enter_pin, "1122");
        assertTrue(String.valueOf(current(activity)), current(activity) instanceof ResetPinNewPinFragment);
        // The typed PIN's own check, a second later, does not run it again over the next screen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertFalse(DashboardTest.messages().contains(app.getString(R.string.message_pin_length)));
        enter(activity, R.id.ev_pin, "2580");
        DashboardTest.idleUntil(() -> current(activity) instanceof ResetPinConfirmFragment);
        enter(activity, R.id.ev_pin_confirm, "2580");
        String updated = app.getString(R.string.pin_updated_successfully);
        DashboardTest.idleUntil(() -> DashboardTest.messages().contains(updated));
        assertEquals("2580", server.user("settings@example.com").pin);
        for (android.app.Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog instanceof android.app.AlertDialog && updated.equals(String.valueOf(shadowOf((android.app.AlertDialog) dialog).getMessage()))) {
                ((android.app.AlertDialog) dialog).getButton(android.app.AlertDialog.BUTTON_POSITIVE).performClick();
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("2580", PrefManager.readPrefString("pref_pin"));
        assertTrue(current(activity) instanceof SettingsFragment);
    }

    @Test
    public void fingerprintSwitchLinksTheFingerprintThatThenOpensTheTrips() throws Exception {
        DashboardTest.signedIn(app, driverId);
        PreferencesManager.getInstance().setBooleanValue("is_disclosure_shown", true);
        ShadowBiometricManager biometrics = Shadow.extract(app.getSystemService(BiometricManager.class));
        biometrics.setCanAuthenticate(true);
        biometrics.setAuthenticatorType(BiometricManager.Authenticators.BIOMETRIC_STRONG);
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);
        DashboardActivity activity = Robolectric.buildActivity(DashboardActivity.class).setup().get();
        DashboardActivity.bottomNavigationView.setSelectedItemId(R.id.nav_settings);
        shadowOf(Looper.getMainLooper()).idle();
        View settings = current(activity).requireView();
        assertEquals(View.VISIBLE, settings.findViewById(R.id.fingerprint_toggle).getVisibility());
        CompoundButton fingerprint = settings.findViewById(R.id.switch_fingerprint_enable);

        // Too many tries lock the sensor: the switch stays off.
        fingerprint.setChecked(true);
        prompt(activity, () -> ShadowBiometricPrompt.authenticateCurrentSessionWithError(
                android.hardware.biometrics.BiometricPrompt.BIOMETRIC_ERROR_LOCKOUT, "Too many attempts"));
        assertFalse(fingerprint.isChecked());
        assertFalse(prefs.getBoolean("fingerprint_enabled_for_settings", true));
        assertTrue(prefs.getBoolean("fingerprint_locked", false));

        fingerprint.setChecked(true);
        prompt(activity, ShadowBiometricPrompt::authenticateCurrentSessionSuccessfully);
        assertTrue(fingerprint.isChecked());
        assertTrue(prefs.getBoolean("fingerprint_enabled_for_settings", false));
        assertFalse(prefs.getBoolean("fingerprint_locked", true));

        // The trips' PIN gate now asks for the fingerprint: cancelled, it waits for the PIN with
        // the keyboard up; given, it opens the trips.
        DashboardActivity.bottomNavigationView.setSelectedItemId(R.id.nav_trips);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(current(activity) instanceof EnterPinInsideFragment);
        prompt(activity, () -> dismissed(android.hardware.biometrics.BiometricPrompt.DISMISSED_REASON_NEGATIVE));
        assertTrue(current(activity) instanceof EnterPinInsideFragment);
        assertTrue(shadowOf(app.getSystemService(InputMethodManager.class)).isSoftInputVisible());
        DashboardActivity.bottomNavigationView.setSelectedItemId(R.id.nav_settings);
        DashboardActivity.bottomNavigationView.setSelectedItemId(R.id.nav_trips);
        shadowOf(Looper.getMainLooper()).idle();
        prompt(activity, ShadowBiometricPrompt::authenticateCurrentSessionSuccessfully);
        assertTrue(String.valueOf(current(activity)), current(activity) instanceof MyTripsFragment);
    }

    /**
     * Runs the fingerprint screen that the app started for its result, lets the user's finger
     * reach its prompt as the system reports it, and hands the screen's result back.
     */
    private static void prompt(DashboardActivity activity, Runnable finger) throws InterruptedException {
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(FingerPrintActivity.class.getName(), started.intent.getComponent().getClassName());
        ActivityController<FingerPrintActivity> screen = Robolectric.buildActivity(FingerPrintActivity.class, started.intent).setup();
        shadowOf(Looper.getMainLooper()).idle();
        finger.run();
        shadowOf(Looper.getMainLooper()).idle();
        // The app's callback runs on the prompt's own executor.
        Await.until(() -> screen.get().isFinishing(), ServerTestSupport.WAIT);
        assertTrue(screen.get().isFinishing());
        shadowOf(activity).receiveResult(started.intent, shadowOf(screen.get()).getResultCode(), shadowOf(screen.get()).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
        screen.destroy();
    }

    /** The system's word that the user dismissed the prompt, as its service sends it to the prompt. */
    private static void dismissed(int reason) {
        try {
            Field receiver = android.hardware.biometrics.BiometricPrompt.class.getDeclaredField("mBiometricServiceReceiver");
            receiver.setAccessible(true);
            Class.forName("android.hardware.biometrics.IBiometricServiceReceiver").getMethod("onDialogDismissed", int.class)
                    .invoke(receiver.get(ShadowBiometricPrompt.getCurrentPrompt()), reason);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** Types the PIN into the screen's PIN field and continues, through the ripple's child. */
    private static void enter(DashboardActivity activity, int field, String pin) {
        View screen = current(activity).requireView();
        ((PinEntryView) screen.findViewById(field)).setText(pin);
        ((ViewGroup) screen.findViewById(R.id.lv_continue)).getChildAt(0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static Fragment current(DashboardActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.llBaseContainer);
    }
}
