package com.dynatrace.android.norlavo.core.executor.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.os.SystemClock;
import android.text.InputType;
import android.view.MotionEvent;
import android.widget.EditText;
import android.widget.LinearLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import app.config2.ConfigurationWrapper;
import app.config2.ReplayConfigStore;
import app.event.SaveEventUseCase;
import app.events.CustomEvent;
import app.events.Event;
import app.events.EventType;
import app.events.InputStartEvent;
import app.events.RecordingType;
import app.events.Session;
import app.events.TouchEvent;
import app.factory.AppComponent;
import app.factory.UseCaseFactory2;
import app.messenger.StopMode;
import app.repository.ImageRepository;
import app.session2.SaveSessionUseCase;
import app.tracking2.TrackingManager;
import norlavo.NorlaVoAgent;
import norlavo.Recorder;

/**
 * The recorder as its host starts it: the agent queues its tasks for UseCaseQueueJobIntentService,
 * which runs them here as the system would, one work item after the other.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = QueuedWork.class)
public class RecorderAgentTest {
    private UseCaseQueueJobIntentService service;

    private void runQueuedTasks() {
        shadowOf(Looper.getMainLooper()).idle();
        if (service == null) {
            service = QueuedWork.createService();
        }
        while (QueuedWork.handNext(service)) {
        }
    }

    private static UseCaseFactory2 storage() {
        return AppComponent.Companion.getInstance().getOperationsFactory();
    }

    /** A session an earlier run left, with one event at the given time unless null. */
    private static void saveOldSession(String visitId, RecordingType state, Date eventDate) {
        storage().newSaveSessionUseCase().invoke(new SaveSessionUseCase.SaveSessionParams(
                new Session("9", visitId, 2400, 1080, false, false, null, state)));
        if (eventDate != null) storage().newSaveEventUseCase().invoke(
                new SaveEventUseCase.SaveEventParams(new CustomEvent("tap", "e-" + visitId, eventDate, null, 0, null), visitId));
    }

    @Test
    public void agentRunsItsJobsThroughItsTaskService() throws Exception {
        Application application = RuntimeEnvironment.getApplication();
        Recorder recorder = NorlaVoAgent.INSTANCE.getLifecycleStateMachine();
        recorder.startRecording(application, new ConfigurationWrapper("app-7", "http://127.0.0.1:9/beacon", false, true));
        recorder.start();
        runQueuedTasks();

        ReplayConfigStore config = new ReplayConfigStore(application);
        assertEquals("app-7", config.getAppId());
        assertEquals("http://127.0.0.1:9/beacon", config.getServerUrl());

        // A new session: the sessions earlier runs left expired, crashed without a crash, or empty are cleaned.
        saveOldSession("9_expired", RecordingType.FULL, new Date(1_000));
        saveOldSession("9_crashed", RecordingType.CRASH, new Date());
        saveOldSession("9_empty", RecordingType.FULL, null);
        NorlaVoAgent.INSTANCE.getStateMachine().onNewSession(42L, 3L, null);
        runQueuedTasks();
        List<Session> sessions = storage().newGetAllSessionsHandler().start();
        assertEquals(1, sessions.size());
        assertEquals("42_3", sessions.get(0).getVisitId());

        // A screen shown: the UI layer reports it with a screenshot, which lands with the event;
        // at the storage limit, screenshots no event refers to are purged to make room.
        File orphan = new File(application.getFilesDir(), "screenshots/orphan");
        orphan.getParentFile().mkdirs();
        try (RandomAccessFile file = new RandomAccessFile(orphan, "rw")) {
            file.setLength(ImageRepository.MB10);
        }
        Robolectric.buildActivity(Activity.class).setup();
        runQueuedTasks();
        assertFalse(orphan.exists());

        // The host renames the session and changes its state; its events follow it.
        NorlaVoAgent.INSTANCE.getStateMachine().updateSession(42L, 3L, 1);
        NorlaVoAgent.INSTANCE.getStateMachine().onSessionStateChanged(RecordingType.FULL);
        runQueuedTasks();
        sessions = storage().newGetAllSessionsHandler().start();
        assertEquals("42_3-1", sessions.get(0).getVisitId());
        assertEquals(RecordingType.FULL, sessions.get(0).getSessionState());
        String visitId = sessions.get(0).getVisitId();
        List<Event> events = storage().newGetEventsByVisitUseCase().run(visitId);
        Event shown = null;
        for (Event event : events) {
            if (event.getType() == EventType.DISPLAY_VIEW) shown = event;
        }
        assertNotNull("screen shown: " + events, shown);
        assertNotNull(shown.getScreenshotId());
        assertTrue(shown.getScreenshotSize() > 0);
        assertTrue(new File(application.getFilesDir(), "screenshots/" + shown.getScreenshotId()).exists());

        // Text input: the interceptors report each field's input start, masked by the default
        // configuration, and a password field's without its text.
        ActivityController<Activity> form = Robolectric.buildActivity(Activity.class).create();
        LinearLayout layout = new LinearLayout(form.get());
        EditText name = new EditText(form.get());
        name.setText("Ada");
        EditText pin = new EditText(form.get());
        pin.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
        pin.setText("1234");
        layout.addView(name);
        layout.addView(pin);
        form.get().setContentView(layout);
        form.start().postCreate(null).resume().visible();
        name.requestFocus();
        pin.requestFocus();
        runQueuedTasks();
        List<String> inputs = new ArrayList<>();
        for (Event event : storage().newGetEventsByVisitUseCase().run(visitId)) {
            if (event instanceof InputStartEvent) inputs.add(((InputStartEvent) event).getValue());
        }
        inputs.sort(null);
        assertEquals(List.of("", "***"), inputs);

        // Rage taps: three taps in one place are stored as touches, and the host's count flags them.
        long from = SystemClock.uptimeMillis();
        for (long tap = from; tap < from + 300; tap += 100) {
            TrackingManager.INSTANCE.trackMotionEvent(MotionEvent.obtain(tap, tap, MotionEvent.ACTION_DOWN, 40, 60, 0));
            TrackingManager.INSTANCE.trackMotionEvent(MotionEvent.obtain(tap, tap + 50, MotionEvent.ACTION_UP, 40, 60, 0));
        }
        runQueuedTasks();
        NorlaVoAgent.INSTANCE.reportSessionStats(from, from + 300, 3);
        runQueuedTasks();
        int pressed = 0;
        for (Event event : storage().newGetEventsByVisitUseCase().run(visitId)) {
            if (event instanceof TouchEvent && ((TouchEvent) event).isPressed()) pressed++;
        }
        assertEquals(3, pressed);

        // A stop of the current session goes through the messenger service to the agent.
        AppComponent.Companion.getInstance().getSessionStopHandler().dispatch(StopMode.STOP_CURRENT);
        runQueuedTasks();
        assertTrue(storage().newGetEventsByVisitUseCase().run(visitId).isEmpty());
        assertTrue(storage().newGetAllSessionsHandler().start().isEmpty());

        // Recording again, an emergency stop cleans all data.
        recorder.start();
        NorlaVoAgent.INSTANCE.getStateMachine().onNewSession(42L, 4L, null);
        runQueuedTasks();
        assertEquals(1, storage().newGetAllSessionsHandler().start().size());
        AppComponent.Companion.getInstance().getSessionStopHandler().dispatch(StopMode.STOP_EMERGENCY);
        runQueuedTasks();
        assertTrue(storage().newGetAllSessionsHandler().start().isEmpty());
    }
}
