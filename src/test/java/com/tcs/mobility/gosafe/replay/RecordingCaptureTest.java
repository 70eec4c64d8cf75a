package com.tcs.mobility.gosafe.replay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.ScrollView;

import androidx.fragment.app.DialogFragment;

import com.tcs.mobility.gosafe.ui.R;
import com.tcs.mobility.gosafe.ui.activities.RegisterActivity;
import com.tcs.mobility.gosafe.ui.activities.TripInProgressActivity;
import com.tcs.mobility.gosafe.ui.fragments.ContactUsFragment_1;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import app.events.CompoundButtonEvent;
import app.events.DisplayViewEvent;
import app.events.Event;
import app.events.FragmentEvent;
import app.events.InputStartEvent;
import app.events.KeystrokeEvent;
import app.events.NavigationEvent;
import app.events.ScrollEvent;
import app.events.TouchEvent;

/**
 * With recording on, the app's screens' taps, clicks, key input, scrolls, checked changes
 * and fragment views become events of the session.
 */
public class RecordingCaptureTest extends RecordingApp {

    private List<Event> events() {
        runQueuedTasks();
        return storage().newGetEventsByVisitUseCase().run(session().getVisitId());
    }

    private static <T> List<T> of(List<Event> events, Class<T> type) {
        List<T> out = new ArrayList<>();
        for (Event event : events) if (type.isInstance(event)) out.add(type.cast(event));
        return out;
    }

    @Test
    public void screensInputBecomesEvents() throws Exception {
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        View root = register.getWindow().getDecorView();
        tap(root, register.findViewById(R.id.lv_login));

        EditText email = register.findViewById(R.id.ev_email);
        email.requestFocus();
        for (int key : new int[]{KeyEvent.KEYCODE_A, KeyEvent.KEYCODE_B}) {
            root.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, key));
            root.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, key));
        }
        assertEquals("ab", email.getText().toString());
        root.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        root.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));

        List<Event> events = events();
        List<String> fragments = new ArrayList<>();
        for (FragmentEvent each : of(events, FragmentEvent.class)) fragments.add(each.getFragmentName());
        assertTrue(fragments.toString(), fragments.contains("WelcomeFragment") && fragments.contains("EmailFragment"));
        assertEquals(1, of(events, TouchEvent.class).size());
        // The screen shown, and the click on it (ClickGuard, as the screens' handlers call it).
        assertEquals(2, of(events, DisplayViewEvent.class).size());
        assertEquals(1, of(events, InputStartEvent.class).size());
        assertTrue(of(events, KeystrokeEvent.class).size() >= 2);
        assertEquals(1, of(events, NavigationEvent.class).size());

        // The contact screen, as the settings and the dashboard open it: its scroll view scrolled.
        register.changeContentFragment(ContactUsFragment_1.class, null, true);
        shadowOf(Looper.getMainLooper()).idle();
        ScrollView contacts = (ScrollView) register.getSupportFragmentManager().findFragmentById(R.id.llBaseContainer).requireView();
        contacts.scrollTo(0, 40);
        // The next frame's draw pass tells the window's scroll listeners (no surface draws here).
        java.lang.reflect.Method scrolled = ViewTreeObserver.class.getDeclaredMethod("dispatchOnScrollChanged");
        scrolled.setAccessible(true);
        scrolled.invoke(contacts.getViewTreeObserver());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(1, of(events(), ScrollEvent.class).size());

        // The stop dialog of a trip in progress: a checked reason is an event, and the dialog's own
        // listener still takes the reason.
        TripInProgressActivity trip = Robolectric.buildActivity(TripInProgressActivity.class).setup().get();
        trip.findViewById(R.id.stopTripLyt).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment stop = (DialogFragment) trip.getSupportFragmentManager().findFragmentByTag("stop");
        RadioButton radio = stop.requireView().findViewById(R.id.reasonTwo);
        radio.setChecked(true);
        // The radio's check animation runs as the screen draws it (in software here).
        radio.draw(new android.graphics.Canvas(android.graphics.Bitmap.createBitmap(100, 100, android.graphics.Bitmap.Config.ARGB_8888)));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Field reason = stop.getClass().getDeclaredField("reasonCode");
        reason.setAccessible(true);
        assertTrue((int) reason.get(stop) != 100);
        assertEquals(1, of(events(), CompoundButtonEvent.class).size());
    }
}
