package com.tcs.mobility.gosafe.ui.activities;

import static com.tcs.mobility.gosafe.ui.activities.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.hardware.biometrics.BiometricManager;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.tcs.mobility.gosafe.Await;
import com.tcs.mobility.gosafe.framework.database.DataLayerTestSupport;
import com.tcs.mobility.gosafe.framework.database.DbEngine;
import com.tcs.mobility.gosafe.framework.webservices.ServerTestSupport;
import com.tcs.mobility.gosafe.ui.R;
import com.tcs.mobility.gosafe.ui.fragments.ActivationErrorFragment;
import com.tcs.mobility.gosafe.ui.fragments.ActivationFragment;
import com.tcs.mobility.gosafe.ui.fragments.EmailFragment;
import com.tcs.mobility.gosafe.ui.fragments.EnterPinFragment;
import com.tcs.mobility.gosafe.ui.fragments.LinkPhoneFragment;
import com.tcs.mobility.gosafe.ui.fragments.OTPFragment;
import com.tcs.mobility.gosafe.ui.fragments.ResetPinConfirmFragment;
import com.tcs.mobility.gosafe.ui.fragments.ResetPinNewPinFragment;
import com.tcs.mobility.gosafe.ui.utils.PrefManager;
import com.tcs.mobility.gosafe.ui.fragments.PinConfirmFragment;
import com.tcs.mobility.gosafe.ui.fragments.PinFragment;
import com.tcs.mobility.gosafe.ui.fragments.TermsFragment;
import com.tcs.mobility.gosafe.utilities.PreferencesManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowBiometricManager;

import serverstandin.GoSafeServer;

/**
 * The sign-up and sign-in jobs, each from the start through the sign-up and sign-in screens, with the app as
 * Android creates it and the server stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class SignUpAndSignInScreensTest {

    private Application app;
    private GoSafeServer server;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        server = ServerTestSupport.start(app);
    }

    @After
    public void tearDown() throws Exception {
        ServerTestSupport.close(server);
    }

    @Test
    public void aNewUserActivatesCreatesAPinAcceptsTheTermsAndReachesTheDashboard() throws Exception {
        ShadowBiometricManager biometrics = Shadow.extract(app.getSystemService(BiometricManager.class));
        biometrics.setCanAuthenticate(true);
        biometrics.setAuthenticatorType(BiometricManager.Authenticators.BIOMETRIC_STRONG);
        Activity register = fromSplash();
        assertEquals(RegisterActivity.class, register.getClass());

        tap(register, R.id.lv_activation);
        waitFor(register, EmailFragment.class);
        type(register, R.id.ev_email, "nia@example.com");
        tap(register, R.id.lv_continue);
        waitFor(register, ActivationFragment.class);

        type(register, R.id.ev_activation, server.user("nia@example.com").otp);
        tap(register, R.id.lv_continue);
        waitFor(register, PinFragment.class);
        type(register, R.id.ev_pin, "2580");
        tap(register, R.id.lv_continue);
        waitFor(register, PinConfirmFragment.class);
        type(register, R.id.ev_pin_confirm, "2580");

        // The phone has a fingerprint: it is offered; the user declines.
        assertEquals(app.getString(R.string.fingerprint_subscription_text), alertMessage());
        answer(AlertDialog.BUTTON_NEGATIVE);
        waitFor(register, TermsFragment.class);
        tap(register, R.id.lv_agree);

        // Registered and signed in, the walkthrough opens; skipping it leads to the dashboard.
        Activity walkthrough = nextWhenStarted(register);
        assertEquals(AppWalkActivity.class, walkthrough.getClass());
        tap(walkthrough, R.id.skipBtn);
        assertStarted(walkthrough, DashboardActivity.class);
        GoSafeServer.User user = server.user("nia@example.com");
        assertEquals("2580", user.pin);
        assertNotNull(user.driverId);
        assertTrue(DbEngine.getInstance(app).checkIfUserIsEnrolled(user.driverId));
        assertEquals(1L, new PreferencesManager(app).getValue("eulaAccepted"));
    }

    @Test
    public void aWrongActivationCodeLeadsToTheActivationErrorWhereTheRightOneGoesOn() throws Exception {
        Activity register = fromSplash();
        String code = toActivationError(register, "ola@example.com");
        type(register, R.id.ev_error_activation, code);
        tap(register, R.id.lv_tryagain);
        waitFor(register, PinFragment.class);
    }

    @Test
    public void aTryAgainThatFailsAfterTheUserHasGoneBackLeavesTheAppRunning() throws Exception {
        Activity register = fromSplash();
        toActivationError(register, "eli@example.com");
        ActivationErrorFragment error = (ActivationErrorFragment) shown(register);
        TextView status = register.findViewById(R.id.activation_status_text);

        // The try's failure can only reach the screen on the main thread, once the user has left.
        server.failNext(1);
        error.onTryAgainButtonClicked();
        register.onBackPressed();
        ((FragmentActivity) register).getSupportFragmentManager().executePendingTransactions();
        assertFalse(error.isAdded());
        Await.until(() -> app.getString(R.string.activation_failed_title).equals(status.getText().toString()),
                ServerTestSupport.WAIT);
        assertEquals(app.getString(R.string.activation_failed_title), status.getText().toString());
    }

    /** Signs up with the e-mail and a wrong activation code, and returns the right one. */
    private String toActivationError(Activity register, String email) throws InterruptedException {
        tap(register, R.id.lv_activation);
        waitFor(register, EmailFragment.class);
        type(register, R.id.ev_email, email);
        tap(register, R.id.lv_continue);
        waitFor(register, ActivationFragment.class);
        String code = server.user(email).otp;

        type(register, R.id.ev_activation, code.equals("0000") ? "1111" : "0000");
        tap(register, R.id.lv_continue);
        waitFor(register, ActivationErrorFragment.class);
        return code;
    }

    @Test
    public void aReturningUserOnANewPhoneSignsInLinksItAndGetsTheTripsKeptOnTheServerBack() throws Exception {
        String driverId = ServerTestSupport.signUp(app, server, "ray@example.com", "1357");
        long start = System.currentTimeMillis() - 7_200_000;
        ServerTestSupport.submit(app, "{\"trips\":["
                + ServerTestSupport.trip(driverId, "R1", start, "43.6480,-79.3810", "43.6500,-79.3800") + "]}");
        Activity register = signInOnANewPhone("ray@example.com", "1357");

        // The trips kept on the server, the tips, badges and FAQs were fetched.
        DbEngine db = DbEngine.getInstance(app);
        assertTrue(db.checkIfUserIsEnrolled(driverId));
        assertEquals(1, db.getAllBackUpTrips(driverId).size());
        assertTrue(db.getTipsCount() > 0);
        assertTrue(db.getFaqCount(app) > 0);
        assertTrue(db.getBadgesCount() > 0);
        tap(register, R.id.lv_continue);
        Await.until(() -> Settings.Secure.getString(app.getContentResolver(), Settings.Secure.ANDROID_ID)
                .equals(server.user("ray@example.com").deviceId), ServerTestSupport.WAIT);

        assertStarted(register, DashboardActivity.class);
        // What the dashboard offers on its start: the trips kept on the server, as a backup.
        assertTrue(db.getUser(driverId).hasDataBackUp());
        assertEquals(1L, new PreferencesManager(app).getValue("user_trip_backup_status"));
    }

    @Test
    public void aForgottenPinIsResetWithTheOtpSentByMail() throws Exception {
        ServerTestSupport.signUp(app, server, "fay@example.com", "1357");
        freshInstall();
        Activity register = toPinSignIn("fay@example.com");

        tap(register, R.id.forgot_pin);
        answer(AlertDialog.BUTTON_POSITIVE);
        waitFor(register, OTPFragment.class);
        String otp = server.user("fay@example.com").otp;
        assertNotNull(otp);
        // A check the server fails brings its error alert.
        server.failNext(1);
        type(register, R.id.ev_pin, otp);
        tap(register, R.id.lv_continue);
        Await.until(() -> app.getString(R.string.server_error).equals(alertMessage()), ServerTestSupport.WAIT);
        answer(AlertDialog.BUTTON_POSITIVE);
        // A wrong code first: the screen says so and counts it.
        type(register, R.id.ev_pin, otp.equals("0000") ? "1111" : "0000");
        tap(register, R.id.lv_continue);
        TextView error = register.findViewById(R.id.tvPaaswordWrongAlertText);
        Await.until(() -> error.isShown(), ServerTestSupport.WAIT);
        assertEquals(app.getString(R.string.layout_enter_otp_incorrect_text), error.getText().toString());
        assertEquals(1, PrefManager.readPrefInt(app, "otp_pin_attempts", 0));

        type(register, R.id.ev_pin, otp);
        tap(register, R.id.lv_continue);
        waitFor(register, ResetPinNewPinFragment.class);
        type(register, R.id.ev_pin, "8642");
        tap(register, R.id.lv_continue);
        waitFor(register, ResetPinConfirmFragment.class);
        type(register, R.id.ev_pin_confirm, "8642");
        Await.until(() -> app.getString(R.string.pin_updated_successfully).equals(alertMessage()), ServerTestSupport.WAIT);
        assertEquals("8642", server.user("fay@example.com").pin);
        answer(AlertDialog.BUTTON_POSITIVE);
        // Back to the sign-in, with the new PIN.
        waitFor(register, EnterPinFragment.class);
        assertEquals("8642", PrefManager.readPrefString("pref_pin"));
    }

    @Test
    public void fiveWrongPinsLockTheAccount() throws Exception {
        ServerTestSupport.signUp(app, server, "lee@example.com", "1357");
        freshInstall();
        Activity register = toPinSignIn("lee@example.com");

        TextView error = register.findViewById(R.id.tvPaaswordWrongAlertText);
        for (int attempt = 1; attempt <= 5; attempt++) {
            type(register, R.id.ev_enter_pin, "2468");
            int attempts = attempt;
            Await.until(() -> server.user("lee@example.com").failedPins == attempts && error.isShown(), ServerTestSupport.WAIT);
            Await.until(() -> String.format(app.getString(R.string.layout_enter_pin_error_pin__alert_text), attempts, 5)
                    .equals(error.getText().toString()), ServerTestSupport.WAIT);
        }
        assertTrue(server.user("lee@example.com").locked);
        assertEquals(app.getString(R.string.account_locked), alertMessage());
        answer(AlertDialog.BUTTON_POSITIVE);
        // Back to the e-mail screen, which now answers that the account is locked.
        waitFor(register, EmailFragment.class);
        tap(register, R.id.lv_continue);
        Await.until(() -> app.getString(R.string.account_locked).equals(alertMessage()), ServerTestSupport.WAIT);
        assertEquals(EmailFragment.class, shown(register).getClass());
    }

    @Test
    public void theTermsAreShownAgainWhenANewVersionIsPublished() throws Exception {
        ServerTestSupport.signUp(app, server, "eve@example.com", "1357");
        Activity register = signInOnANewPhone("eve@example.com", "1357");

        // Signed in, a push tells of new terms: the screen gets the broadcast eula_version_update.
        server.publishTerms("3");
        app.sendBroadcast(new Intent("eula_version_update"));
        Await.until(() -> "Version 3".equals(alertMessage()), ServerTestSupport.WAIT);
        answer(AlertDialog.BUTTON_POSITIVE);
        Activity terms = next(register);
        assertEquals(TermsActivity.class, terms.getClass());
        waitFor(terms, TermsFragment.class);
        Await.until(() -> terms.findViewById(R.id.ll_termsconditions).isShown(), ServerTestSupport.WAIT);
        tap(terms, R.id.lv_agree);

        Await.until(terms::isFinishing, ServerTestSupport.WAIT);
        assertEquals("3", server.user("eve@example.com").eulaVersion);
        assertEquals(1L, new PreferencesManager(app).getValue("eulaAccepted"));
        assertEquals("3", new PreferencesManager(app).getStringValue("eulaLatestAcceptedVersion"));
    }

    /** The app installed afresh: none of its data is on the phone. */
    private void freshInstall() throws Exception {
        DataLayerTestSupport.setUp();
        for (String name : app.databaseList()) {
            app.deleteDatabase(name);
        }
        app.getSharedPreferences(PreferencesManager.PREF_NAME, 0).edit().clear().commit();
        PreferenceManager.getDefaultSharedPreferences(app).edit().clear().commit();
    }

    /**
     * From the start on a new phone through the PIN sign-in: the fingerprint offered is declined,
     * and the server, which knows another phone, has this one linked first.
     */
    private Activity signInOnANewPhone(String email, String pin) throws Exception {
        freshInstall();
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "5d2e7c1a90b3f4e8");
        Activity register = toPinSignIn(email);
        type(register, R.id.ev_enter_pin, pin);
        Await.until(() -> app.getString(R.string.fingerprint_subscription_text).equals(alertMessage()), ServerTestSupport.WAIT);
        answer(AlertDialog.BUTTON_NEGATIVE);
        waitFor(register, LinkPhoneFragment.class);
        return register;
    }

    /** From the start to the PIN sign-in of a user the server knows. */
    private Activity toPinSignIn(String email) throws Exception {
        Activity register = fromSplash();
        tap(register, R.id.lv_login);
        waitFor(register, EmailFragment.class);
        type(register, R.id.ev_email, email);
        tap(register, R.id.lv_continue);
        waitFor(register, EnterPinFragment.class);
        return register;
    }
}
