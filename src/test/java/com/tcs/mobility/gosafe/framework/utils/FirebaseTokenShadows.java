package com.tcs.mobility.gosafe.framework.utils;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.installations.FirebaseInstallations;
import com.google.firebase.installations.InstallationTokenResult;
import com.google.firebase.messaging.FirebaseMessaging;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;

/**
 * The Firebase host's part, absent under Robolectric (the app ships no Firebase project and its
 * servers are not called): the installation and messaging tokens that it issues to the app.
 * Use with instrumentedPackages "com.google.firebase.installations" and
 * "com.google.firebase.messaging".
 */
public final class FirebaseTokenShadows {

    /** The messaging token the host issues to this device. */
    public static final String TOKEN = "test-device-token";

    private FirebaseTokenShadows() {
    }

    @Implements(FirebaseMessaging.class)
    public static class Messaging {
        @Implementation
        protected static FirebaseMessaging getInstance() {
            return Shadow.newInstanceOf(FirebaseMessaging.class);
        }

        @Implementation
        protected Task<String> getToken() {
            return Tasks.forResult(TOKEN);
        }
    }

    @Implements(FirebaseInstallations.class)
    public static class Installations {
        @Implementation
        protected static FirebaseInstallations getInstance() {
            return Shadow.newInstanceOf(FirebaseInstallations.class);
        }

        @Implementation
        protected Task<InstallationTokenResult> getToken(boolean forceRefresh) {
            long now = System.currentTimeMillis() / 1000;
            return Tasks.forResult(InstallationTokenResult.builder().setToken("test-installation-token")
                    .setTokenCreationTimestamp(now).setTokenExpirationTimestamp(now + 3600).build());
        }
    }
}
