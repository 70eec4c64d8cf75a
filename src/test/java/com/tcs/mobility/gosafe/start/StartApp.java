package com.tcs.mobility.gosafe.start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.tcs.mobility.gosafe.framework.database.DbEngine;
import com.tcs.mobility.gosafe.framework.webservices.ServerTestSupport;
import com.tcs.mobility.gosafe.ui.GosafeApplication;
import com.tcs.mobility.gosafe.ui.activities.DashboardTest;
import com.tcs.mobility.gosafe.ui.activities.GuiSplashActivity;
import com.tcs.mobility.gosafe.ui.utils.PrefManager;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.time.Duration;

import agent.HostAgent;
import norlavo.NorlaVoAgent;
import replaystandin.ReplayServer;
import serverstandin.GoSafeServer;

/**
 * The start command (README): starts the app in its host, Robolectric, with the server stand-in
 * running, as Android would: creates GosafeApplication, launches the launcher activity, lets its
 * 3 s pass and follows the screens it opens, leaving under target/start a PNG of each screen and
 * its view tree as text: a new user (start) reaches registration, a signed-in driver
 * (startSignedIn, -Dtest=StartApp#startSignedIn) the dashboard. Session recording is on: the
 * replay server stand-in runs and the host agent's beacon URL setting points at it before the
 * application is created. Not part of the test run (pom: surefire excludes it).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    private final File out = new File("target/start");
    private static ReplayServer replay;

    @BeforeClass
    public static void startRecordingHost() throws Exception {
        replay = new ReplayServer(0);
        System.setProperty(HostAgent.BEACON_URL, replay.beaconUrl());
    }

    @AfterClass
    public static void closeReplayServer() {
        System.clearProperty(HostAgent.BEACON_URL);
        replay.close();
    }

    @Test
    public void start() throws Exception {
        follow(ServerTestSupport.start(org.robolectric.RuntimeEnvironment.getApplication()));
    }

    /**
     * A signed-in driver with a trip: signed up against the stand-in, with what the app walk and
     * the first dashboard leave; the splash goes to the dashboard.
     */
    @Test
    public void startSignedIn() throws Exception {
        Application app = org.robolectric.RuntimeEnvironment.getApplication();
        GoSafeServer server = ServerTestSupport.start(app);
        String driverId = ServerTestSupport.signUp(app, server, "driver@example.com", "1357");
        DashboardTest.signedIn(app, driverId);
        PrefManager.savePrefBoolean("pref_first_run", false);
        long start = System.currentTimeMillis() - 3_600_000;
        ServerTestSupport.submit(app, "{\"trips\":[" + ServerTestSupport.trip(driverId, "S1", start, "43.6480,-79.3810", "43.6500,-79.3800") + "]}");
        DbEngine.getInstance(app).insertOrUpdateTrip(DashboardTest.storedTrip(driverId, "S1", start, 93));
        follow(server);
    }

    private void follow(GoSafeServer server) throws Exception {
        out.mkdirs();
        try {
            Activity screen = Robolectric.buildActivity(GuiSplashActivity.class).setup().get();
            for (int i = 1; screen != null && i <= 4; i++) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
                leave(i, screen);
                Intent next = shadowOf(screen).getNextStartedActivity();
                screen = next == null ? null : (Activity) Robolectric
                        .buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next)
                        .setup().get();
            }
            System.out.println("Recording: " + (NorlaVoAgent.INSTANCE.getLifecycleStateMachine().isRecording() ? "on" : "off")
                    + ", beacons to " + replay.beaconUrl());
        } finally {
            ServerTestSupport.close(server);
        }
    }

    private void leave(int index, Activity screen) throws Exception {
        View root = screen.getWindow().getDecorView();
        String name = index + "-" + screen.getClass().getSimpleName();
        int width = Math.max(root.getWidth(), 1), height = Math.max(root.getHeight(), 1);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream png = new FileOutputStream(new File(out, name + ".png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
        }
        try (PrintWriter tree = new PrintWriter(new File(out, name + ".txt"))) {
            dump(tree, root, "");
        }
        System.out.println("Screen " + name + " left in " + out);
    }

    private static void dump(PrintWriter tree, View view, String indent) {
        String id = "";
        if (view.getId() != View.NO_ID) {
            try {
                id = " id=" + view.getResources().getResourceEntryName(view.getId());
            } catch (android.content.res.Resources.NotFoundException generated) {
                id = " id=#" + Integer.toHexString(view.getId());
            }
        }
        String text = view instanceof android.widget.TextView ? " text=\"" + ((android.widget.TextView) view).getText() + "\"" : "";
        tree.println(indent + view.getClass().getName() + id + text + (view.getVisibility() == View.VISIBLE ? "" : " (hidden)"));
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                dump(tree, ((ViewGroup) view).getChildAt(i), indent + "  ");
            }
        }
    }
}
