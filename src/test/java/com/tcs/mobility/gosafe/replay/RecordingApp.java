package com.tcs.mobility.gosafe.replay;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.dynatrace.android.norlavo.core.executor.services.QueuedWork;
import com.dynatrace.android.norlavo.core.executor.services.UseCaseQueueJobIntentService;
import com.tcs.mobility.gosafe.ui.GosafeApplication;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.IOException;
import java.time.Duration;
import java.util.List;

import agent.HostAgent;
import app.events.Session;
import app.factory.AppComponent;
import app.factory.UseCaseFactory2;
import replaystandin.ReplayServer;

/**
 * The app started with the session recorder's host (agent.HostAgent) and the replay server
 * stand-in: the setting points the host's beacon URL at the stand-in before the application is
 * created. The recorder's tasks, queued for UseCaseQueueJobIntentService, are handed to it as the
 * system would. The recorder is one per process: each subclass runs in a JVM of its own (pom).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = GosafeApplication.class, shadows = QueuedWork.class)
public abstract class RecordingApp {
    protected static ReplayServer replay;
    private UseCaseQueueJobIntentService service;

    @BeforeClass
    public static void startReplayServer() throws IOException {
        replay = new ReplayServer(0);
        System.setProperty(HostAgent.BEACON_URL, replay.beaconUrl());
    }

    @AfterClass
    public static void closeReplayServer() {
        System.clearProperty(HostAgent.BEACON_URL);
        replay.close();
    }

    protected void runQueuedTasks() {
        shadowOf(Looper.getMainLooper()).idle();
        if (service == null) {
            service = QueuedWork.createService();
        }
        while (QueuedWork.handNext(service)) {
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    protected static UseCaseFactory2 storage() {
        return AppComponent.Companion.getInstance().getOperationsFactory();
    }

    /** The one session the host started at the app's start. */
    protected static Session session() {
        List<Session> sessions = storage().newGetAllSessionsHandler().start();
        if (sessions.size() != 1) throw new AssertionError("sessions: " + sessions);
        return sessions.get(0);
    }

    /** A tap on the view, as the screen's input sends it to the window. */
    protected static void tap(View root, View target) {
        int[] at = new int[2];
        target.getLocationInWindow(at);
        float x = at[0] + target.getWidth() / 2f, y = at[1] + target.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        root.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        root.dispatchTouchEvent(MotionEvent.obtain(now, now + 80, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }
}
