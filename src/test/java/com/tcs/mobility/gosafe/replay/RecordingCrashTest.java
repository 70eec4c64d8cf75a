package com.tcs.mobility.gosafe.replay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.tcs.mobility.gosafe.ui.R;
import com.tcs.mobility.gosafe.ui.activities.RegisterActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.nio.charset.StandardCharsets;

import replaystandin.ReplayServer;

/**
 * A crash of the app marks its session crashed and sends what it recorded to the replay
 * server (stand-in) at once, without waiting for the scheduler.
 */
public class RecordingCrashTest extends RecordingApp {

    @Test
    public void aCrashMarksTheSessionAndUploadsIt() {
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        tap(register.getWindow().getDecorView(), register.findViewById(R.id.lv_login));
        runQueuedTasks();
        String visitId = session().getVisitId();
        assertFalse(storage().newGetEventsByVisitUseCase().run(visitId).isEmpty());

        // The runtime hands an uncaught exception to the default handler, which tells the host's
        // crash listeners first.
        Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), new IllegalStateException("crash"));
        runQueuedTasks();

        assertTrue(session().getDidCrash());
        assertEquals(1, replay.payloads(ReplayServer.JSON, visitId).size());
        assertTrue(new String(replay.payloads(ReplayServer.JSON, visitId).get(0).payload, StandardCharsets.UTF_8).contains("EmailFragment"));
        assertFalse(replay.payloads(ReplayServer.IMAGE, visitId).isEmpty());
        assertTrue(storage().newGetEventsByVisitUseCase().run(visitId).isEmpty());
        assertTrue(storage().newGetDataJobsByVisitUseCase().run(visitId).isEmpty());
    }
}
