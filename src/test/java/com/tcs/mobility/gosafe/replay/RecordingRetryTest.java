package com.tcs.mobility.gosafe.replay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.tcs.mobility.gosafe.ui.R;
import com.tcs.mobility.gosafe.ui.activities.RegisterActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import norlavo.NorlaVoAgent;
import replaystandin.ReplayServer;
import tasks.TaskEnqueuer;
import tasks.TaskFactory;

/**
 * Failed sends are kept and sent later: a crashed session's beacons wait as data jobs while the
 * replay server is down and go with the next round; events wait for the next round; after three
 * retries the next server error deletes the data and stops recording.
 */
public class RecordingRetryTest extends RecordingApp {

    private void round(String visitId) {
        new TaskEnqueuer().enqueue(RuntimeEnvironment.getApplication(), TaskFactory.INSTANCE.flowScheduler(visitId));
        runQueuedTasks();
    }

    @Test
    public void failedSendsAreSentLaterUntilTheRetriesRunOut() {
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        tap(register.getWindow().getDecorView(), register.findViewById(R.id.lv_login));
        runQueuedTasks();
        String visitId = session().getVisitId();

        replay.setDown(true);
        Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), new IllegalStateException("crash"));
        runQueuedTasks();
        assertFalse("kept as data jobs", storage().newGetDataJobsByVisitUseCase().run(visitId).isEmpty());
        assertTrue(replay.beacons().isEmpty());

        replay.setDown(false);
        round(visitId);
        assertTrue(storage().newGetDataJobsByVisitUseCase().run(visitId).isEmpty());
        assertEquals(1, replay.payloads(ReplayServer.JSON, visitId).size());

        // New input while the server is down again: each failing round keeps the events.
        tap(register.getWindow().getDecorView(), register.findViewById(R.id.ev_email));
        runQueuedTasks();
        replay.setDown(true);
        int rounds = 0;
        while (NorlaVoAgent.INSTANCE.getLifecycleStateMachine().isRecording() && rounds < 6) {
            assertFalse("round " + rounds, storage().newGetEventsByVisitUseCase().run(visitId).isEmpty());
            round(visitId);
            rounds++;
        }
        assertEquals(4, rounds);
        assertFalse(NorlaVoAgent.INSTANCE.getLifecycleStateMachine().isRecording());
        assertTrue(storage().newGetAllSessionsHandler().start().isEmpty());
    }
}
