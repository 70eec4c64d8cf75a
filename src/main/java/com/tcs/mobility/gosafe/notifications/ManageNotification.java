/*
 * Turns integer notification IDs into voice alerts and cancels posted notifications. Each public
 * notify method passes its ID to createSpecifiedNotification. That method looks up the alert text,
 * logs the ID, and sends any positive ID that maps to a bundled raw audio resource on to
 * playTheUri. playTheUri posts playback to the main thread, where one TonePlayer is created on
 * first use and reused for later alerts. Only SPEEDING has an audio mapping, so every other ID
 * only produces log output.
 */
package com.tcs.mobility.gosafe.notifications;

import android.app.NotificationManager;
import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.tcs.mobility.gosafe.logs.GSLogger;
import com.tcs.mobility.gosafe.notifications.audioplayer.TonePlayer;
import com.tcs.mobility.gosafe.notifications.utility.NotificationConstants;
import com.td.myadvantage.R;

/**
 * Plays voice alerts for pre-defined notification IDs and clears
 * notifications.
 */
public class ManageNotification {

	public static final int NOTIFICATION_ID = 1000;
	private static final String TAG = "ManageNotification";

	private TonePlayer tonePlayer;

	private Handler handler;
	private Context appContext;

	public ManageNotification(Context appContext) {
		this.appContext = appContext;
	}

	private void createSpecifiedNotification(int type) {

		getText(type);
		GSLogger.showLog(TAG, "ID value:" + type);
		GSLogger.savePseudoLog(TAG, "createSpecifiedNotification", "relatime voice alert for:" + type, false);
		// Zero and negative IDs skip the audio lookup entirely.
		if (type > 0) {
			// getUri returns null for everything except SPEEDING (17), so for example TRIP_START
			// (2) from notifyTripStarted is logged but plays nothing.
			Uri uriPath = getUri(type);

			if (uriPath != null) {
				playTheUri(uriPath);
			}
		}
	}


	/**
	 * Maps IDs to string resources, and ENABLE_GPS and LOCATION_INTERRUPT_ID share one message;
	 * any unlisted ID yields null.
	 */
	private String getText(int id) {
		String text;
		switch (id) {

		case NotificationConstants.EventNotificationsIDS.LOW_BATTERY_ID:
			text = appContext.getString(R.string.battery_low);
			break;
		case NotificationConstants.TripRelatedNotificationsIDS.ENABLE_GPS:
		case NotificationConstants.EventNotificationsIDS.LOCATION_INTERRUPT_ID:
			text = appContext.getString(R.string.gps_off_interrupt);
			break;
		case NotificationConstants.TripRelatedNotificationsIDS.TRIP_TIME_CHANGE_INTERRUPT:
			text = appContext.getString(R.string.time_change_interrupt);
			break;
		default:
			text = null;
			break;
		}
		return text;
	}
	private Uri getUri(int id) {
		Uri uri;
		switch (id) {

			case  NotificationConstants.EventNotificationsIDS.SPEEDING:
				uri = Uri.parse("android.resource://" + appContext.getPackageName() + "/" + R.raw.safe_driving);
				break;
			default:
				uri = null;
				break;
		}
		return uri;

	}

	private void playTheUri(final Uri uri) {
		// Run on Main Thread.
		handler = new Handler(Looper.getMainLooper());
		// Every run posts to the single main looper, so the lazy creation of tonePlayer below
		// never runs on two threads at once.
		handler.post(new Runnable() {

			@Override
			public void run() {

				if (tonePlayer != null) {
					// Passing false makes TonePlayer enforce its gap: an alert arriving within
					// 300000 ms of the last stored start time is dropped.
					tonePlayer.play(appContext, uri,false);
				} else {
					tonePlayer = new TonePlayer();
					tonePlayer.play(appContext, uri,false);
				}

			}
		});
	}

	/**
	 * Clear notification.
	 * 
	 * @param id
	 *            the id
	 */
	public void clearNotification(int id) {
		NotificationManager notificationManager = (NotificationManager) appContext
				.getSystemService(Context.NOTIFICATION_SERVICE);
		// Cancels whatever this app posted under the given ID; the constant NOTIFICATION_ID is one
		// such value callers can pass.
		notificationManager.cancel(id);
		GSLogger.showLog(TAG, "Notification cleared");

	}

	/**
	 * Notification of trip start.
	 */
	public void notifyTripStarted() {

		createSpecifiedNotification(NotificationConstants.TripRelatedNotificationsIDS.TRIP_START);
	}

	/**
	 * Notification ended.
	 */
	public void notifyTripEnded(int tripAction) {

		// The caller's trip action ID is used as-is, so only IDs that getUri knows produce sound.
		createSpecifiedNotification(tripAction);
	}

	/**
	 * Notification of events like acceleration, braking,
	 * cornering,speeding,emergency,traffic,incident.
	 */
	public void notifyEvents(int eventType) {

		createSpecifiedNotification(eventType);
	}

	/**
	 * Notification of alerts like rain,snow and speed limit.
	 */
	public void notifyAlerts(int alertType) {

		createSpecifiedNotification(alertType);
	}

}
