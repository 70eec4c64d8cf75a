package com.tcs.mobility.gosafe.framework.webservices;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;


import com.tcs.mobility.gosafe.Await;
import com.tcs.mobility.gosafe.framework.utils.FrameworkBuildSettings;
import com.tcs.mobility.gosafe.framework.webservices.okhttp.OKHttpHelper;
import com.tcs.mobility.gosafe.framework.webservices.requestmodels.DeviceActivityRequest;
import com.tcs.mobility.gosafe.framework.webservices.requestmodels.LowBattery;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import okhttp3.Call;

/** The uploads (device activity log, log files) against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class UploadsTest extends SignedUpDriverTest {

    public UploadsTest() {
        super("fa@example.com", "1470");
    }

    @Test
    public void deviceActivityAndLogFilesReachTheServer() throws Exception {
        // As the daily task reports a low-battery period.
        LowBattery lowBattery = new LowBattery();
        lowBattery.setStartTime("1700000000000");
        lowBattery.setEndTime("1700000600000");
        DeviceActivityRequest report = new DeviceActivityRequest();
        report.setDriverId(driverId);
        report.setDeviceType("android");
        report.setLowBattery(Collections.singletonList(lowBattery));
        AtomicReference<Boolean> uploaded = new AtomicReference<>();
        new DeviceActivityUploadService(app, new DeviceActivityUploadService.iDeviceActivityUploadListener() {
            public void onSuccess() {
                uploaded.set(true);
            }

            public void onError() {
                uploaded.set(false);
            }
        }).initService(report);
        Await.until(() -> uploaded.get() != null, ServerTestSupport.WAIT);
        assertTrue(uploaded.get());
        assertEquals(1, server.activityLogs.size());
        assertEquals("1700000600000", server.activityLogs.get(0).getAsJsonArray("lowBattery")
                .get(0).getAsJsonObject().get("endTime").getAsString());

        // As the raw data uploader sends a log file.
        File log = new File(app.getFilesDir(), "raw_1700000000000.txt");
        Files.write(log.toPath(), "t,lat,lon\n1,43.64,-79.38\n".getBytes());
        Map<String, String> params = new HashMap<>();
        new OKHttpHelper(new OKHttpHelper.WebserviceCallback() {
            public void onSuccess(Call call, Object model) {
            }

            public void onError(Call call, Object model) {
            }

            public void onSuccess(Object model) {
            }

            public void onError(Object model) {
            }
        }).doUploadMultiPart(app, FrameworkBuildSettings.GOSAFE_DOMAIN + "/log", log, "logFile", params, driverId);
        Await.until(() -> !server.logs.isEmpty(), ServerTestSupport.WAIT);
        assertEquals(driverId, server.logs.get(0).get("driverId"));
        assertEquals("raw_1700000000000.txt", server.logs.get(0).get("fileName"));
        assertEquals(String.valueOf(log.length()), server.logs.get(0).get("size"));
    }
}
