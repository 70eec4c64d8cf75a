package com.tcs.mobility.gosafe.framework.service;

import android.app.AlarmManager;
import android.app.IntentService;
import android.app.PendingIntent;
import android.content.Intent;
import android.os.SystemClock;

import com.tcs.mobility.gosafe.framework.database.DbEngine;
import com.tcs.mobility.gosafe.logs.GSLogger;

/**
 * A {@link IntentService} subclass for handling asynchronous task requests in
 * a service on a separate handler thread.
 */
public class GeoCoderRetryService extends IntentService {

	public GeoCoderRetryService() {
		super("GeoCoderRetryService");
	}

	private static final int MAX_RETRIES = 10;
	private static final int RETRY_DELAY = 1000; // 1 second
	private static final String EXTRA_FAILED_ATTEMPTS = "com.your.package.EXTRA_FAILED_ATTEMPTS";
	private static final String EXTRA_LAST_DELAY = "com.your.package.EXTRA_LAST_DELAY";

	@Override
	protected final void onHandleIntent(Intent intent) {
		try {
			DbEngine dbEngine = new DbEngine(GeoCoderRetryService.this);
			dbEngine.updateGeoFenceDataInTripTable();
		} catch (IllegalStateException ise) {
			if (ise.getLocalizedMessage() != null) {
				GSLogger.savePseudoLog("GeoCoderRetryService", "onHandleIntent",
						("Exception = " + ise.getLocalizedMessage()), false);
			} else {
				GSLogger.savePseudoLog("GeoCoderRetryService", "onHandleIntent",
						"Exception = null message", false);
			}

		} catch (Exception e) {
			if (e.getLocalizedMessage() != null) {
				GSLogger.savePseudoLog("GeoCoderRetryService", "onHandleIntent",
						("Exception = " + e.getLocalizedMessage()), false);
			} else {
				GSLogger.savePseudoLog("GeoCoderRetryService", "onHandleIntent",
						"Exception = null message", false);
			}
			// Logic to handle the failed attempt and delay
			int failedAttempts = intent.getIntExtra(EXTRA_FAILED_ATTEMPTS, 0);

			// Increment the failed attempts count
			failedAttempts++;

			// From the tenth failure on, the stored count and delay stay unchanged and no retry is
			// set.
			if (failedAttempts < MAX_RETRIES) {
				// Calculate the next delay using an increasing interval
				int lastDelay = intent.getIntExtra(EXTRA_LAST_DELAY, 0);
				// The delay doubles from 1000 ms: the first failure stores 1000, the second 2000,
				// and the ninth 256000.
				int nextDelay = (lastDelay == 0) ? RETRY_DELAY : lastDelay * 2;

				// Save the updated failed attempts and delay on the intent, and start the service
				// again with it once the delay has passed
				intent.putExtra(EXTRA_FAILED_ATTEMPTS, failedAttempts);
				intent.putExtra(EXTRA_LAST_DELAY, nextDelay);
				PendingIntent retry = PendingIntent.getService(this, 0, intent,
						PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
				((AlarmManager) getSystemService(ALARM_SERVICE)).set(AlarmManager.ELAPSED_REALTIME,
						SystemClock.elapsedRealtime() + nextDelay, retry);
			}
		}
	}
}
