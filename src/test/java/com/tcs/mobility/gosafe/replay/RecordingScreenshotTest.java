package com.tcs.mobility.gosafe.replay;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.view.View;

import com.tcs.mobility.gosafe.ui.R;
import com.tcs.mobility.gosafe.ui.activities.RegisterActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.nio.file.Files;

import app.events.Event;
import app.events.FragmentEvent;

/**
 * A screen of the app is captured with its inputs and text blanked (the default masking
 * configuration) and its screenshot stored as a file of the session.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RecordingScreenshotTest extends RecordingApp {

    private static boolean dark(Bitmap shot, View root, View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        return dark(shot, root, at[0] + view.getWidth() / 2, at[1] + view.getHeight() / 2);
    }

    private static boolean dark(Bitmap shot, View root, int x, int y) {
        int pixel = shot.getPixel(x * shot.getWidth() / root.getWidth(), y * shot.getHeight() / root.getHeight());
        return Color.red(pixel) < 40 && Color.green(pixel) < 40 && Color.blue(pixel) < 40;
    }

    @Test
    public void aScreenIsCapturedMaskedAndStored() throws Exception {
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        tap(register.getWindow().getDecorView(), register.findViewById(R.id.lv_login));
        runQueuedTasks();

        Event shown = null;
        for (Event event : storage().newGetEventsByVisitUseCase().run(session().getVisitId())) {
            if (event instanceof FragmentEvent && "EmailFragment".equals(((FragmentEvent) event).getFragmentName())) {
                shown = event;
            }
        }
        assertNotNull(storage().newGetEventsByVisitUseCase().run(session().getVisitId()).toString(), shown);
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), "screenshots/" + shown.getScreenshotId());
        byte[] stored = Files.readAllBytes(file.toPath());
        Bitmap shot = BitmapFactory.decodeByteArray(stored, 0, stored.length);
        assertNotNull("stored " + file, shot);

        View root = register.getWindow().getDecorView();
        assertTrue("the e-mail input is blanked", dark(shot, root, register.findViewById(R.id.ev_email)));
        assertTrue("the title is blanked", dark(shot, root, register.findViewById(R.id.toolbar_title)));
        assertTrue("the screen's empty bottom is not", !dark(shot, root, root.getWidth() / 2, root.getHeight() - 8));
    }
}
