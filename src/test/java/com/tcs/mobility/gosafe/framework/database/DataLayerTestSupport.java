package com.tcs.mobility.gosafe.framework.database;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.tcs.mobility.gosafe.utilities.PreferencesManager;

import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

/** Sets up what the database's encryption reads, and drops the DbEngine and preferences of an earlier test. */
public final class DataLayerTestSupport {

    private DataLayerTestSupport() {
    }

    public static Application setUp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId("356938035643809");
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "9774d56d682e549c");
        Field preferences = PreferencesManager.class.getDeclaredField("sInstance");
        preferences.setAccessible(true);
        preferences.set(null, null);
        PreferencesManager.initializeInstance(app);
        Field engine = DbEngine.class.getDeclaredField("_dbEngine");
        engine.setAccessible(true);
        engine.set(null, null);
        // Made at once for this application: a thread an earlier test left running would
        // otherwise make it for that test's database.
        DbEngine.getInstance(app);
        return app;
    }
}
