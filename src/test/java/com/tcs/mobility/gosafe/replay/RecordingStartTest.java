package com.tcs.mobility.gosafe.replay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import app.config2.ReplayConfigStore;
import app.events.RecordingType;
import norlavo.NorlaVoAgent;

/** The app's start starts the recorder with the host's configuration, and a session. */
public class RecordingStartTest extends RecordingApp {

    @Test
    public void appStartStartsTheRecorderAndASession() {
        runQueuedTasks();
        assertTrue(NorlaVoAgent.INSTANCE.getLifecycleStateMachine().isRecording());
        ReplayConfigStore config = new ReplayConfigStore(RuntimeEnvironment.getApplication());
        assertEquals(replay.beaconUrl(), config.getServerUrl());
        assertEquals("com.td.myadvantage", config.getAppId());
        assertEquals(RecordingType.FULL, session().getSessionState());
    }
}
