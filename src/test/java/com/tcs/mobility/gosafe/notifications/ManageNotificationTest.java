package com.tcs.mobility.gosafe.notifications;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import com.tcs.mobility.gosafe.notifications.utility.NotificationConstants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ManageNotificationTest {

    @Test
    public void speedingPlaysTheSafeDrivingToneThroughItsRawResource() {
        Application app = RuntimeEnvironment.getApplication();
        Uri tone = Uri.parse("android.resource://" + app.getPackageName() + "/" + com.td.myadvantage.R.raw.safe_driving);
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, tone), new ShadowMediaPlayer.MediaInfo(600, 0));
        List<ShadowMediaPlayer> players = new ArrayList<>();
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));

        new ManageNotification(app).notifyEvents(NotificationConstants.EventNotificationsIDS.SPEEDING);
        shadowOf(Looper.getMainLooper()).idle();
        AudioManager audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
        assertTrue(audio.isSpeakerphoneOn());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));

        assertEquals(1, players.size());
        ShadowMediaPlayer player = players.get(0);
        assertEquals(ShadowMediaPlayer.State.STARTED, player.getState());
        assertEquals(DataSource.toDataSource(app, tone), player.getDataSource());
        assertNotNull(app.getResources().openRawResource(com.td.myadvantage.R.raw.safe_driving));
    }
}
