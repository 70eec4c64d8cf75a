package norlavo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

import activitytracking.ActivityTrackerConfig;
import app.config2.ConfigurationWrapper;
import app.viewconfig.ConfigurationHolder;
import app.support.DiceSimulator;
import app.support.DiceSimulatorImpl;
import kotlin.Unit;
import lifecycle.ActivityLifecycleTracker;
import norlavo.config.SessionStateConfiguration;

@RunWith(RobolectricTestRunner.class)
public class RecorderRulesTest {

    @Test
    public void recorderStartsOnceRecordsAndStopsInOrder() {
        List<String> calls = new ArrayList<>();
        Recorder recorder = Recorder.Companion.newBuilder()
                .setOnStart((application, config) -> { calls.add("start " + config.getAppId()); return Unit.INSTANCE; })
                .setOnRecord(() -> { calls.add("record"); return Unit.INSTANCE; })
                .setOnStop(clean -> { calls.add("stop " + clean); return Unit.INSTANCE; })
                .build();
        Application application = RuntimeEnvironment.getApplication();

        recorder.start();
        assertFalse(recorder.isNotPending());
        recorder.startRecording(application, new ConfigurationWrapper("app-1", "http://127.0.0.1:9", false, true));
        recorder.startRecording(application, new ConfigurationWrapper("app-2", "http://127.0.0.1:9", false, true));
        recorder.start();
        assertTrue(recorder.isRecording());
        recorder.stop(CleanConfig.CURRENT);
        recorder.stop(CleanConfig.ALL);
        recorder.start();

        assertEquals(List.of("start app-1", "record", "stop CURRENT", "record"), calls);
    }

    private SessionStateConfiguration state(boolean trimCrash, boolean fullConfig, boolean capture,
                                            boolean crash, int traffic, DiceSimulator.DiceResult dice) {
        return new SessionStateConfiguration(trimCrash, false, fullConfig, capture, crash, traffic, dice);
    }

    @Test
    public void notificationCodesFollowTheSessionFlags() {
        SessionStateNotifier notifier = new SessionStateNotifier();

        assertEquals("0c", notifier.formatNotification(NotificationFormatter.NotificationType.NEW_SESSION,
                state(true, false, false, false, 0, DiceSimulator.DiceResult.PENDING)));
        assertEquals("13", notifier.formatNotification(NotificationFormatter.NotificationType.NEW_SESSION,
                state(false, true, false, false, 0, DiceSimulator.DiceResult.PENDING)));
        // A session the dice left out of the sample reports 2.
        assertEquals("1kf2", notifier.formatNotification(NotificationFormatter.NotificationType.STATUS_CHANGED,
                state(false, true, true, true, 10, DiceSimulator.DiceResult.FAILED)));
        assertEquals("0", notifier.formatNotification(NotificationFormatter.NotificationType.STATUS_CHANGED,
                state(false, false, false, false, 0, DiceSimulator.DiceResult.PENDING)));
    }

    @Test
    public void trafficControlPercentageIsClampedAndTheDiceIsNotRolledWithoutScreenRecording() {
        SessionStateConfiguration config = new SessionStateConfiguration.Builder((sides, threshold) -> DiceSimulator.DiceResult.FAILED)
                .setTrafficControlPercentage(150)
                .setCapture(true)
                .build();
        assertEquals(100, config.getTrafficControlPercentage());
        assertEquals(DiceSimulator.DiceResult.PENDING, config.getDiceResult());

        // The dice samples a session when it lands below the percentage: 29 is in a 30 % sample, not in a 29 % one.
        DiceSimulatorImpl lands29 = new DiceSimulatorImpl(new java.util.Random() {
            @Override public int nextInt(int bound) { return 29; }
        });
        assertEquals(DiceSimulator.DiceResult.SUCCESS, lands29.roll(100, 30));
        assertEquals(DiceSimulator.DiceResult.FAILED, lands29.roll(100, 29));
    }

    @Test
    public void appGoesToTheBackgroundWhenItsLastActivityStopsButNotWhenOneIsRecreated() {
        List<String> calls = new ArrayList<>();
        ActivityLifecycleTracker tracker = new ActivityLifecycleTracker(new ActivityTrackerConfig());
        tracker.addListener(new LifecycleCallbacks() {
            @Override public void onBackground() { calls.add("background"); }
            @Override public void onForeground() { calls.add("foreground"); }
        });
        Application application = RuntimeEnvironment.getApplication();
        application.registerActivityLifecycleCallbacks(tracker);

        ActivityController<Activity> first = Robolectric.buildActivity(Activity.class).setup();
        ActivityController<Activity> second = Robolectric.buildActivity(Activity.class).setup();
        first.pause().stop();
        second.recreate();
        assertEquals(List.of("foreground"), calls);
        second.pause().stop();
        second.start();
        application.unregisterActivityLifecycleCallbacks(tracker);

        assertEquals(List.of("foreground", "background", "foreground"), calls);
    }

    @Test
    public void defaultViewConfigurationLeavesOutInputsImagesWebAndComposeViews() {
        config.ViewConfiguration configuration = new ConfigurationHolder().getConfiguration();

        assertEquals(java.util.Set.of(android.widget.EditText.class, android.widget.RadioGroup.class,
                android.widget.CompoundButton.class, android.widget.TextView.class,
                android.widget.ImageView.class, android.webkit.WebView.class,
                com.google.android.material.textfield.TextInputLayout.class,
                androidx.compose.ui.platform.ComposeView.class), configuration.getExcludedViewClasses());
        assertTrue(configuration.getIgnoredResourceIds().isEmpty());
    }
}
