package agent;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Proxy;
import java.util.Random;

import app.config.AgentVersion;
import app.config2.ConfigurationWrapper;
import app.configuration.RemoteConfiguration;
import app.events.RecordingType;
import app.listeners.NorlaVoHooks;
import app.listeners.NorlaVoVersion;
import app.tracking2.TrackingManager;
import kotlin.Unit;
import norlavo.NorlaVoAgent;
import norlavo.NotificationFormatter;
import norlavo.Recorder;
import norlavo.SessionController;
import rum.RumSession;
import serverconfig.ServerConfiguration;
import serverconfig.SessionConfig;

/**
 * Stand-in for the host monitoring agent's start (the agent that starts the session recorder is
 * not part of this project). ClickGuard.install hands it the application first in onCreate. Once
 * configured with the replay server's beacon URL (setting norlavo.beaconUrl) it does the host's
 * part: it starts the recorder, if its version is the recorder's, with its configuration, and a
 * session whose server configuration asks for capture; and it hands the recorder what the agent's
 * instrumentation would: each activity's touch and key events and each fragment's new view as it
 * enters. Without the setting the agent is absent and nothing starts.
 */
public final class HostAgent {
    /** The setting (a system property) with the replay server's beacon URL. */
    public static final String BEACON_URL = "norlavo.beaconUrl";

    private HostAgent() {
    }

    public static void start(Application application) {
        String beaconUrl = System.getProperty(BEACON_URL);
        if (beaconUrl == null || !AgentVersion.getVersion().equals(NorlaVoVersion.getVersion())) {
            return;
        }
        RemoteConfiguration configuration = new RemoteConfiguration(application.getPackageName(), beaconUrl, false, true);
        Recorder recorder = NorlaVoAgent.INSTANCE.getLifecycleStateMachine();
        recorder.startRecording(application, new ConfigurationWrapper(configuration));
        recorder.start();
        application.registerActivityLifecycleCallbacks(new Instrumentation());

        RumSession session = new RumSession(new Random().nextLong() & Long.MAX_VALUE, 1, null, false);
        SessionController sessions = NorlaVoAgent.INSTANCE.getStateMachine();
        sessions.onNewSession(session.visitorId, session.sessionNumber, session.sequenceNumber);
        sessions.handleNotification(NotificationFormatter.NotificationType.NEW_SESSION,
                new ServerConfiguration(new SessionConfig(true, true, true, 100)), session, (state, code) -> {
                    sessions.onSessionStateChanged(state.getCapture() ? RecordingType.FULL : RecordingType.RECORDING);
                    return Unit.INSTANCE;
                });
    }

    /** What the agent's instrumentation of activities and fragments hands on to the recorder. */
    private static final class Instrumentation implements Application.ActivityLifecycleCallbacks {
        @Override
        public void onActivityCreated(@NonNull Activity activity, Bundle savedInstanceState) {
            if (activity instanceof FragmentActivity) {
                ((FragmentActivity) activity).getSupportFragmentManager().registerFragmentLifecycleCallbacks(
                        new FragmentManager.FragmentLifecycleCallbacks() {
                            @Override
                            public void onFragmentViewCreated(@NonNull FragmentManager manager, @NonNull Fragment fragment,
                                                              @NonNull View view, Bundle savedInstanceState) {
                                NorlaVoHooks.onFragmentViewCreated(fragment, view, savedInstanceState);
                                // Then it enters, as a fragment without an animation of its own.
                                NorlaVoHooks.onFragmentAnimator(fragment, 0, true, 0, view.getContext());
                            }
                        }, true);
            }
        }

        @Override
        public void onActivityStarted(@NonNull Activity activity) {
        }

        @Override
        public void onActivityResumed(@NonNull Activity activity) {
            // After onCreate: the activity's toolbar may have set the window's callback again.
            Window window = activity.getWindow();
            Window.Callback app = window.getCallback();
            if (app == null || Proxy.isProxyClass(app.getClass())) {
                return;
            }
            window.setCallback((Window.Callback) Proxy.newProxyInstance(Window.Callback.class.getClassLoader(),
                    new Class<?>[]{Window.Callback.class}, (proxy, method, args) -> {
                        if (method.getName().equals("dispatchTouchEvent")) {
                            TrackingManager.INSTANCE.trackMotionEvent((MotionEvent) args[0]);
                        } else if (method.getName().equals("dispatchKeyEvent")) {
                            TrackingManager.INSTANCE.trackKeyEvent((KeyEvent) args[0]);
                        }
                        try {
                            return method.invoke(app, args);
                        } catch (InvocationTargetException e) {
                            throw e.getCause();
                        }
                    }));
        }

        @Override
        public void onActivityPaused(@NonNull Activity activity) {
        }

        @Override
        public void onActivityStopped(@NonNull Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(@NonNull Activity activity) {
        }
    }
}
