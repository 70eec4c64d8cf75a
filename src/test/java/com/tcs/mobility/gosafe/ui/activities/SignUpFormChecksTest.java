package com.tcs.mobility.gosafe.ui.activities;

import static com.tcs.mobility.gosafe.ui.activities.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.os.Looper;
import android.widget.TextView;

import com.tcs.mobility.gosafe.framework.webservices.ServerTestSupport;
import com.tcs.mobility.gosafe.ui.R;
import com.tcs.mobility.gosafe.ui.core.BaseActivity;
import com.tcs.mobility.gosafe.ui.fragments.EmailFragment;
import com.tcs.mobility.gosafe.ui.fragments.PinConfirmFragment;
import com.tcs.mobility.gosafe.ui.fragments.PinFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import serverstandin.GoSafeServer;

/** The checks the sign-up screens make before anything is sent: the e-mail address and the PIN. */
@RunWith(RobolectricTestRunner.class)
public class SignUpFormChecksTest {

    private Application app;
    private GoSafeServer server;
    private Activity register;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        server = ServerTestSupport.start(app);
        register = fromSplash();
    }

    @After
    public void tearDown() throws Exception {
        ServerTestSupport.close(server);
    }

    @Test
    public void anEmptyOrMalformedAddressIsRefusedOnTheScreen() throws Exception {
        tap(register, R.id.lv_activation);
        waitFor(register, EmailFragment.class);
        TextView error = register.findViewById(R.id.tvRegError);

        type(register, R.id.ev_email, "   ");
        tap(register, R.id.lv_continue);
        assertTrue(register.findViewById(R.id.llRegisterError).isShown());
        assertEquals(app.getString(R.string.alert_email_address_empty), error.getText().toString());

        type(register, R.id.ev_email, "nia@example");
        tap(register, R.id.lv_continue);
        assertEquals(app.getString(R.string.err_invalid_email), error.getText().toString());
        assertFalse(server.requests.contains("/piiservices/user/authenticatetdi"));
    }

    @Test
    public void aPinThatIsARunOfDigitsOrDoesNotMatchItsConfirmationIsRefused() throws Exception {
        ((BaseActivity) register).changeContentFragment(PinFragment.class, null, true);
        waitFor(register, PinFragment.class);
        type(register, R.id.ev_pin, "1234");
        tap(register, R.id.lv_continue);
        assertEquals(PinFragment.class, shown(register).getClass());
        assertEquals(app.getString(R.string.pin_repeat_error),
                ((TextView) register.findViewById(R.id.tvPaaswordWrongAlertText)).getText().toString());

        // A moment later (the screen ignores taps within half a second), a PIN that will do.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        type(register, R.id.ev_pin, "2580");
        tap(register, R.id.lv_continue);
        waitFor(register, PinConfirmFragment.class);
        type(register, R.id.ev_pin_confirm, "2581");
        assertEquals(app.getString(R.string.message_pin_invalid), alertMessage());
        // OK goes back to choosing the PIN.
        answer(AlertDialog.BUTTON_POSITIVE);
        waitFor(register, PinFragment.class);
    }
}
