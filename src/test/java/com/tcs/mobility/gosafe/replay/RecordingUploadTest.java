package com.tcs.mobility.gosafe.replay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.tcs.mobility.gosafe.Await;
import com.tcs.mobility.gosafe.ui.R;
import com.tcs.mobility.gosafe.ui.activities.RegisterActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.nio.charset.StandardCharsets;
import java.util.HashSet;
import java.util.Set;

import app.events.Event;
import replaystandin.ReplayServer;

/**
 * The recorder's scheduler, 30 s after the app came to the foreground, builds beacons of
 * the session's events and screenshots and sends them to the replay server (stand-in); what was
 * sent is deleted.
 */
public class RecordingUploadTest extends RecordingApp {

    @Test
    public void theSchedulerSendsTheSessionToTheReplayServer() throws Exception {
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        tap(register.getWindow().getDecorView(), register.findViewById(R.id.lv_login));
        runQueuedTasks();
        String visitId = session().getVisitId();
        Set<String> screenshots = new HashSet<>();
        for (Event event : storage().newGetEventsByVisitUseCase().run(visitId)) {
            if (event.getScreenshotId() != null) screenshots.add(event.getScreenshotId());
        }
        assertFalse(screenshots.isEmpty());

        Await.until(() -> {
            runQueuedTasks();
            return !replay.payloads(ReplayServer.JSON, visitId).isEmpty();
        }, 45_000);
        ReplayServer.Beacon events = replay.payloads(ReplayServer.JSON, visitId).get(0);
        assertEquals("com.td.myadvantage", events.query.get("appId"));
        assertEquals(visitId, events.query.get("visitId"));
        Set<String> images = new HashSet<>();
        for (ReplayServer.Beacon image : replay.payloads(ReplayServer.IMAGE, visitId)) images.add(image.imageId);
        assertEquals(screenshots, images);
        // The JSON beacon is the session JSON: the screen's events are its first window's views.
        JSONArray views = new JSONObject(new String(events.payload, StandardCharsets.UTF_8))
                .getJSONArray("windows").getJSONObject(0).getJSONArray("views");
        boolean emailFragment = false;
        for (int i = 0; i < views.length(); i++) {
            JSONObject event = views.getJSONObject(i).getJSONArray("events").getJSONObject(0);
            emailFragment |= "fragment".equals(event.getString("type"))
                    && "EmailFragment".equals(event.optString("name"))
                    && images.contains(event.optString("screenshotId"));
        }
        assertTrue(emailFragment);
        // What was sent is deleted: the events and the screenshots' jobs.
        assertTrue(storage().newGetEventsByVisitUseCase().run(visitId).isEmpty());
        assertTrue(storage().newGetSessionScreenshots().execute(visitId).isEmpty());
    }
}
