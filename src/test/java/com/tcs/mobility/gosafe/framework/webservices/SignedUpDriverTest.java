package com.tcs.mobility.gosafe.framework.webservices;

import android.app.Application;

import org.junit.After;
import org.junit.Before;
import org.robolectric.RuntimeEnvironment;

import serverstandin.GoSafeServer;

/**
 * Base of the tests that need a signed-up driver: starts the server stand-in, points the app at
 * it and signs the driver up before each test; closes the stand-in once it is quiet afterwards.
 */
public abstract class SignedUpDriverTest {

    protected Application app;
    protected GoSafeServer server;
    protected String driverId;
    private final String email;
    private final String pin;

    protected SignedUpDriverTest(String email, String pin) {
        this.email = email;
        this.pin = pin;
    }

    @Before
    public void startServerAndSignUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        server = ServerTestSupport.start(app);
        driverId = ServerTestSupport.signUp(app, server, email, pin);
    }

    @After
    public void closeServer() throws Exception {
        ServerTestSupport.close(server);
    }
}
