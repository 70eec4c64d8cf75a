package com.tcs.mobility.gosafe.utilities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import org.robolectric.RuntimeEnvironment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FrameworkEncryptionTest {

    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId("356938035643809");
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "9774d56d682e549c");
        PreferencesManager.initializeInstance(app);
        PreferencesManager.getInstance().setBooleanValue("encryption_lockout", false);
    }

    @Test
    public void databaseValuesRoundTrip() {
        String plain = "trip 42, 43.65,-79.38";
        String cipher = FrameworkEncryption.encrypt(app, plain);
        assertNotEquals(plain, cipher);
        assertEquals(cipher, FrameworkEncryption.encrypt(app, plain));
        assertEquals(plain, FrameworkEncryption.decrypt(app, cipher));

        String token = FrameworkKeyGenerator.encrypt(app, plain);
        assertNotEquals(plain, token);
        assertEquals(plain, FrameworkKeyGenerator.decrypt(app, token));
        assertFalse(PreferencesManager.getInstance().getBooleanValue("encryption_lockout"));
    }

    @Test
    public void undecryptableValueSetsTheLockout() {
        FrameworkEncryption.decrypt(app, "bm90IGEgY2lwaGVyIHRleHQ=");
        assertTrue(PreferencesManager.getInstance().getBooleanValue("encryption_lockout"));
    }
}
