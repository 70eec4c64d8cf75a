package com.tcs.mobility.gosafe.framework.webservices;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.preference.PreferenceManager;

import com.tcs.mobility.gosafe.Await;
import com.tcs.mobility.gosafe.framework.database.DbEngine;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.atomic.AtomicReference;

/** The configuration calls (getEnvSettings) against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ConfigurationTest extends SignedUpDriverTest {

    public ConfigurationTest() {
        super("di@example.com", "4321");
    }

    /** Runs one environment-settings call in the given mode; returns what the listener heard. */
    public static String environment(Application app, String driverId, int mode) throws InterruptedException {
        AtomicReference<String> heard = new AtomicReference<>();
        new EnvironmentSettingsService(app, new IEnvironmentInterface() {
            public void onUserExpired() {
                heard.set("expired");
            }

            public void onLogFileFlagRecieved(boolean logFileFlag) {
            }

            public void onRawDataFlagRecieved(String rawData) {
                heard.set("raw " + rawData);
            }

            public void onConfigurationFetched(String config) {
                heard.set("config " + config);
            }

            public void onEnvironmentSettingsFailed() {
                heard.set("failed");
            }

            public void onUserNotExpired() {
                heard.set("valid");
            }
        }, mode).getEnvironmentSettings(driverId);
        Await.until(() -> heard.get() != null, ServerTestSupport.WAIT);
        return heard.get();
    }

    @Test
    public void theServersConfigurationReplacesTheDefaults() throws Exception {
        assertEquals("config " + driverId, environment(app, driverId, EnvironmentSettingsService.CONFIG_CALL));

        DbEngine db = DbEngine.getInstance(app);
        assertEquals(1200f, db.retrieveDrivingEngineConfigBean().getTripMaxDistance(), 0f);
        assertEquals(-0.2f, db.retrieveDrivingEngineConfigBean().getBrakingThresholdType1(), 1e-6f);
        assertEquals(15f, db.retrieveTripInitConfigBean().getTripStartThreshold(), 0f);
        assertEquals(7, PreferenceManager.getDefaultSharedPreferences(app).getInt("GoSafeConfigPref", 0));
        assertEquals("raw 0", environment(app, driverId, EnvironmentSettingsService.RAWFLAG_CALL));
        assertEquals("valid", environment(app, driverId, EnvironmentSettingsService.USER_EXPIRY_CALL));
    }
}
