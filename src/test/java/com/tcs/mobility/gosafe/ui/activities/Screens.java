package com.tcs.mobility.gosafe.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.balysv.materialripple.MaterialRippleLayout;
import com.tcs.mobility.gosafe.Await;
import com.tcs.mobility.gosafe.framework.webservices.ServerTestSupport;
import com.tcs.mobility.gosafe.ui.R;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/** Drives the sign-up and sign-in screens as a user does: taps, typing, and the screen shown next. */
final class Screens {

    private Screens() {
    }

    /** Launches the splash, lets its 3 s pass and starts the activity it opens. */
    static Activity fromSplash() {
        // A new process: no dashboard of an earlier test holds its tabs (BaseActivity's back
        // handling reads them).
        DashboardActivity.bottomNavigationView = null;
        Activity splash = Robolectric.buildActivity(GuiSplashActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        return next(splash);
    }

    /** Starts the activity that the given one started last. */
    static Activity next(Activity from) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("no activity started from " + from.getClass().getSimpleName(), intent);
        try {
            return Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName())
                    .asSubclass(Activity.class), intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Waits (running the main looper) until the activity starts another, and starts that one. */
    static Activity nextWhenStarted(Activity from) throws InterruptedException {
        Await.until(() -> shadowOf(from).peekNextStartedActivity() != null, ServerTestSupport.WAIT);
        return next(from);
    }

    /** Waits until the activity starts another, of the given class. */
    static void assertStarted(Activity from, Class<? extends Activity> started) throws InterruptedException {
        Await.until(() -> shadowOf(from).peekNextStartedActivity() != null, ServerTestSupport.WAIT);
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(started.getName(), intent == null ? null : intent.getComponent().getClassName());
    }

    /** The fragment shown in the activity's content. */
    static Fragment shown(Activity activity) {
        return ((FragmentActivity) activity).getSupportFragmentManager().findFragmentById(R.id.llBaseContainer);
    }

    /** Waits (running the main looper) until the given screen is shown, and returns it. */
    static <T extends Fragment> T waitFor(Activity activity, Class<T> screen) throws InterruptedException {
        Await.until(() -> screen.isInstance(shown(activity)), ServerTestSupport.WAIT);
        Fragment shown = shown(activity);
        assertEquals(screen, shown == null ? null : shown.getClass());
        return screen.cast(shown);
    }

    /** Taps a view; a ripple button hands its clicks to the view it wraps. */
    static void tap(Activity activity, int id) {
        shadowOf(Looper.getMainLooper()).idle();
        View view = activity.findViewById(id);
        (view instanceof MaterialRippleLayout ? ((MaterialRippleLayout) view).getChildView() : view).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Types into a field, which has the focus as it does under the user's finger. */
    static void type(Activity activity, int id, String text) {
        EditText field = activity.findViewById(id);
        field.requestFocus();
        // Robolectric's activity answers getCurrentFocus from what it was told.
        shadowOf(activity).setCurrentFocus(field);
        field.setText(text);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The message of the dialog shown last. */
    static String alertMessage() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        TextView message = dialog == null ? null : dialog.findViewById(android.R.id.message);
        return message == null ? null : message.getText().toString();
    }

    /** Answers the alert shown last with one of its buttons. */
    static void answer(int button) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        (dialog instanceof AlertDialog ? ((AlertDialog) dialog).getButton(button)
                : ((androidx.appcompat.app.AlertDialog) dialog).getButton(button)).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
