package com.tcs.mobility.gosafe.framework.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.google.gson.Gson;
import com.tcs.mobility.gosafe.framework.datamodel.BadgeBean;
import com.tcs.mobility.gosafe.framework.datamodel.BluetoothBean;
import com.tcs.mobility.gosafe.framework.datamodel.ContactBean;
import com.tcs.mobility.gosafe.framework.datamodel.DeviceActivityBean;
import com.tcs.mobility.gosafe.framework.datamodel.GeofenceBean;
import com.tcs.mobility.gosafe.framework.datamodel.TipBean;
import com.tcs.mobility.gosafe.framework.datamodel.config.defaultvalues.BackupServiceBean;
import com.tcs.mobility.gosafe.framework.utils.FrameworkUtils;
import com.tcs.mobility.gosafe.framework.webservices.responsemodels.FaqContent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DataStoresTest {

    private Application app;
    private DbEngine db;

    @Before
    public void setUp() throws Exception {
        app = DataLayerTestSupport.setUp();
        db = DbEngine.getInstance(app);
    }

    private static BadgeBean badge(String id, String status, String unlockTime) {
        BadgeBean badge = new BadgeBean();
        badge.setBadgeId(id);
        badge.setName("Badge " + id);
        badge.setDescription("Drive 5 trips without harsh braking");
        badge.setUnlockMessage("You earned 15 points");
        badge.setUnlockStatus(status);
        badge.setUnlockTime(unlockTime);
        return badge;
    }

    @Test
    public void badgesUnlockAndAreShownOnce() {
        db.insertBadgeList(new ArrayList<>(Arrays.asList(
                badge("B1", "false", null), badge("B2", "false", null), badge("B3", "false", null))));
        assertEquals(3, db.getBadgesCount());
        assertNull(db.getAllUnlockedBadges());

        db.updateUnlockedBadges(new ArrayList<>(Arrays.asList(
                badge("B1", "true", "2026-01-02T10:00:00"), badge("B2", "true", "2026-01-05T10:00:00"))));
        assertEquals(2, db.getAllUnlockedBadges().size());
        assertEquals("B2", FrameworkUtils.getRecentUnShownBadge(app));

        db.setBadgeAsShown("B2");
        assertEquals("B1", FrameworkUtils.getRecentUnShownBadge(app));
        assertEquals(1, db.getUnlockedBadges().size());
        db.setBadgeAsShown("B1");
        assertNull(FrameworkUtils.getRecentUnShownBadge(app));
        assertEquals(2, db.getUnlockedBadges().size());
        assertEquals("Drive <b>5</b> trips without harsh braking", db.getBadgeById("B3").getDescription());
    }

    @Test
    public void tipsFaqsAndContactNumbersAreKept() {
        TipBean tip = new TipBean();
        tip.setTipId("7");
        tip.setDescription("Keep your distance");
        tip.setType("braking");
        tip.setLanguageCode("en");
        db.insertTipList(new ArrayList<>(Arrays.asList(tip)));
        assertEquals(1, db.getTipsCount());
        assertEquals("Keep your distance", db.getTipById("7").getDescription());

        FaqContent faq = new Gson().fromJson("{\"categoryDesc\":\"Trips\",\"categoryType\":\"1\",\"questions\":"
                + "[{\"questionText\":\"Why was my trip missed?\",\"answerText\":\"GPS was off.\"}]}", FaqContent.class);
        db.insertFaqList(Arrays.asList(faq));
        List<FaqContent> faqs = db.getAllFaqs();
        assertEquals(1, faqs.size());
        assertEquals("Trips", faqs.get(0).getCategoryDesc());
        assertEquals("GPS was off.", faqs.get(0).getQuestions().get(0).getAnswerText());

        ContactBean claims = new ContactBean();
        claims.setTitle("Claims");
        claims.setPhoneNumber("1-800-555-0100");
        claims.setLanguageCode("EN");
        db.updateClaimContactDetails(claims);
        assertEquals("1-800-555-0100", db.getAllClaimContacts().get(0).getPhoneNumber());
        db.truncateNewClaimContactTable();
        assertTrue(db.getAllClaimContacts() == null || db.getAllClaimContacts().isEmpty());
    }

    @Test
    public void bluetoothDevicesAndGeofencesAreKept() {
        BluetoothBean car = new BluetoothBean();
        car.setDeviceAddress("00:11:22:33:44:55");
        car.setDeviceName("My car");
        car.setMemberShipID("CUST9");
        car.setIsSelected("1");
        db.insertSingleBluetooth(car);
        assertTrue(db.checkBluetoothDevice("00:11:22:33:44:55"));
        assertEquals("My car", db.getAllBlueToothDevices().get(0).getDeviceName());
        // A device paired with no vehicle names no vehicle.
        assertNull(db.getVehicleForBluetoothDevice("00:11:22:33:44:55"));
        db.removeBlueTooth("00:11:22:33:44:55");
        assertFalse(db.checkBluetoothDevice("00:11:22:33:44:55"));

        GeofenceBean home = new GeofenceBean();
        home.setGeoFence("1", 43.65, -79.38, "1 Front St", 200f, -1, 3, true, "gps_1.txt");
        db.insertGeoFence(home);
        List<GeofenceBean> fences = db.getAllGeoFences();
        assertEquals(1, fences.size());
        assertEquals(43.65, fences.get(0).getLatitude(), 1e-9);
        assertEquals("1 Front St", fences.get(0).getAddress());
    }

    @Test
    public void deviceActivityIsClosedWhenItEnds() {
        DeviceActivityBean battery = new DeviceActivityBean();
        battery.setDeviceActivityName("battery");
        battery.setActivityDisabledTime("1000");
        battery.setActivityEnabledTime("not_updated");
        db.insertDeviceActivity(battery);

        DeviceActivityBean open = db.getActivityBean("battery");
        assertEquals("1000", open.getActivityDisabledTime());
        open.setActivityEnabledTime("5000");
        db.updateActivityBean(open);
        assertNull(db.getActivityBean("battery"));
        assertEquals("5000", db.getAllActivityList().get(0).getActivityEnabledTime());
    }

    @Test
    public void failedWebServiceCallsQueueUntilSent() {
        db.insertBackupService(backup("delete", "{\"tripId\":\"T1\"}", "trip_delete"));

        List<BackupServiceBean> queue = db.selectBackupService();
        assertEquals(1, queue.size());
        assertEquals("{\"tripId\":\"T1\"}", queue.get(0).getBackupPayload());
        assertEquals(1, db.deleteBackupService(queue.get(0)));
        List<BackupServiceBean> left = db.selectBackupService();
        assertTrue(left == null || left.isEmpty());
    }

    private static BackupServiceBean backup(String path, String payload, String status) {
        BackupServiceBean call = new BackupServiceBean();
        call.setBackupUrl("http://127.0.0.1:8080/trips/" + path);
        call.setBackupPayload(payload);
        call.setBackupStatus(status);
        call.setBackupdateTime("Jan 2, 2026 10:00:00 AM");
        return call;
    }

    @Test
    public void taggingMergesQueuedTripsEvenWhenTheTaggedTripIsLastInOne() {
        // The tagged trip ends a queued payload; trip A's queued call must not be lost in the merge.
        db.insertBackupService(backup("tag", "{\"tripDetails\":[{\"tripId\":\"A\"}]}", "trip_tag"));
        db.insertBackupService(backup("tag", "{\"tripDetails\":[{\"tripId\":\"B\"},{\"tripId\":\"T1\"}]}", "trip_tag"));
        db.insertBackupService(backup("tag", "{\"tripDetails\":[{\"tripId\":\"T1\"}]}", "tagging"));

        List<BackupServiceBean> queue = db.selectBackupService();
        assertEquals(1, queue.size());
        assertTrue(queue.get(0).getBackupPayload().contains("\"A\""));
        assertTrue(queue.get(0).getBackupPayload().contains("\"B\""));
    }
}
