package com.tcs.mobility.gosafe.replay;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.tcs.mobility.gosafe.ui.R;
import com.tcs.mobility.gosafe.ui.activities.RegisterActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import norlavo.NorlaVoAgent;
import tasks.TaskEnqueuer;
import tasks.TaskFactory;

/**
 * The replay server's 429 (too many requests) to a beacon stops recording and deletes all that
 * was recorded.
 */
public class RecordingStopTest extends RecordingApp {

    @Test
    public void aTooManyRequestsAnswerStopsRecording() {
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        tap(register.getWindow().getDecorView(), register.findViewById(R.id.lv_login));
        runQueuedTasks();
        String visitId = session().getVisitId();
        assertFalse(storage().newGetEventsByVisitUseCase().run(visitId).isEmpty());

        replay.setQuota(0);
        // A round of the scheduler, as it queues it every 30 s.
        new TaskEnqueuer().enqueue(RuntimeEnvironment.getApplication(), TaskFactory.INSTANCE.flowScheduler(visitId));
        runQueuedTasks();

        assertFalse(NorlaVoAgent.INSTANCE.getLifecycleStateMachine().isRecording());
        assertTrue(storage().newGetAllSessionsHandler().start().isEmpty());
        assertTrue(storage().newGetEventsByVisitUseCase().run(visitId).isEmpty());
        assertTrue(replay.beacons().isEmpty());
    }
}
