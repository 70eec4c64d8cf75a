package com.tcs.mobility.gosafe.framework.gcm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.tcs.mobility.gosafe.Await;
import com.tcs.mobility.gosafe.framework.database.DbEngine;
import com.tcs.mobility.gosafe.framework.datamodel.BadgeBean;
import com.tcs.mobility.gosafe.framework.webservices.ServerTestSupport;
import com.tcs.mobility.gosafe.framework.webservices.SignedUpDriverTest;
import com.tcs.mobility.gosafe.utilities.PreferencesManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;

/** Pushes as Firebase Messaging hands them to the manifest's messaging service. */
@RunWith(RobolectricTestRunner.class)
public class PushMessagesTest extends SignedUpDriverTest {

    public PushMessagesTest() {
        super("push@example.com", "1357");
    }

    @Test
    public void aBadgesPushUnlocksTheBadgeTheServerGaveAndShowsIt() throws Exception {
        ServerTestSupport.submit(app, "{\"trips\":[" + ServerTestSupport.trip(driverId, "T100",
                System.currentTimeMillis() - 3_600_000, "43.6,-79.4", "43.7,-79.4") + "]}");
        // The badges the app holds: those the server's updates name for a trip without harsh events.
        ArrayList<BadgeBean> badges = new ArrayList<>();
        for (String id : new String[]{"BI003", "BI002", "BI004"}) {
            BadgeBean badge = new BadgeBean();
            badge.setBadgeId(id);
            badge.setName(id);
            badge.setDescription(id);
            badge.setUnlockMessage("Well done");
            badge.setUnlockStatus("false");
            badge.setIsShown("0");
            badges.add(badge);
        }
        DbEngine db = DbEngine.getInstance(app);
        db.insertBadgeList(badges);

        // A data message as Firebase Messaging delivers it (its c2dm RECEIVE intent).
        GoSafeMessagingService service = Robolectric.buildService(GoSafeMessagingService.class).create().get();
        service.handleIntent(new Intent("com.google.android.c2dm.intent.RECEIVE")
                .putExtra("message_type", "gcm").putExtra("google.message_id", "m1").putExtra("BU", "true"));
        Await.until(() -> {
            shadowOf(Looper.getMainLooper()).idle();
            return "1".equals(db.getBadgeById("BI003").getUnlockStatus());
        }, ServerTestSupport.WAIT);

        // Unlocked ("1") with the server's unlock time; the unseen badge is notified once.
        assertEquals("1", db.getBadgeById("BI003").getUnlockStatus());
        assertEquals("BI004", new PreferencesManager(app).getStringValue("unseenbadge"));
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(1, shadowOf(notifications).getAllNotifications().size());
        // The push is kept in the push log.
        assertTrue(new String(Files.readAllBytes(new File(app.getFilesDir(), GoSafeMessagingService.PUSH_LOG_FILE).toPath()))
                .contains("BU=true"));
    }
}
