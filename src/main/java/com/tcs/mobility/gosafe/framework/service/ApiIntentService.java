/*
 * Handles the buttons on a trip notification. It does this on IntentService's worker thread. Each
 * PendingIntent built by getPendingIntent carries an action and a trip id, and onHandleIntent
 * cancels notification 1 and then branches on the action. Confirm and not-my-ride send driver
 * feedback to a web service, and not-my-ride also marks the trip removed locally. Undo-stitch only
 * flags the trip when offline; otherwise it resets the child trips and calls the undo service,
 * whose callbacks flag or delete the trip. Any other action only cancels the notification.
 */
package com.tcs.mobility.gosafe.framework.service;

import android.app.IntentService;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.tcs.mobility.gosafe.framework.config.Config;
import com.tcs.mobility.gosafe.framework.database.DbEngine;
import com.tcs.mobility.gosafe.framework.database.tables.TripTable;
import com.tcs.mobility.gosafe.framework.webservices.AnomalousTripsUpdateDriverFeedback;
import com.tcs.mobility.gosafe.framework.webservices.UndoStitchingService;
import com.tcs.mobility.gosafe.logs.GSLogger;

public class ApiIntentService extends IntentService {

	public ApiIntentService() {
		super("ApiIntentService");
	}

	private static final String TRIP_ID = "tripID";

	public static final String ACTION_CONFIRM_DRIVER = "com.tcs.mobility.gosafe.YES";
	public static final String ACTION_NOT_MY_RIDE = "com.tcs.mobility.gosafe.NO";
	public static final String ACTION_UNDO_STITCHED_TRIP = "com.tcs.mobility.gosafe.UNDO_STITCHED_TRIP";
	public static final String ACTION_ACCEPT_STITCHED_TRIP = "com.tcs.mobility.gosafe.ACCEPT_STITCHED_TRIP";

	/**
	 * FLAG_CANCEL_CURRENT replaces an existing pending intent with the same request code, so the
	 * newest trip id is delivered. From Android 12 (S) a mutability flag is required, so
	 * FLAG_MUTABLE is added only there.
	 */
	public static PendingIntent getPendingIntent(Context context, String tripId, String action, int requestCode) {
		int flag;
		Intent intent = new Intent(context, ApiIntentService.class);
		intent.setAction(action);
		intent.putExtra(TRIP_ID, tripId);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
			flag = PendingIntent.FLAG_MUTABLE;
		} else {
			flag = 0;
		}
		return PendingIntent.getService(context, requestCode, intent, flag | PendingIntent.FLAG_CANCEL_CURRENT);
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		if (intent != null) {
			final NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
			// Runs before the action check, so even an unrecognised action clears notification 1.
			notificationManager.cancel(1);

			String action = intent.getAction();
			String tripId = intent.getStringExtra(TRIP_ID);

			if (ACTION_CONFIRM_DRIVER.equals(action)) {
				//User feedback Yes
				int value = -1;
				// Confirming sends -1 with isValid true, while not-my-ride sends 1 with isValid
				// false.
				updateUserFeedback(tripId, value, true);
			} else if (ACTION_NOT_MY_RIDE.equals(action)) {
				//User feedback No
				int value = 1;
				updateUserFeedback(tripId, value, false);
			} else if (ACTION_UNDO_STITCHED_TRIP.equals(action)) {
				// When offline, only the dummy flag is set; child trips are left alone and no
				// request is sent.
				if (Config.isNetworkAvailable(this)) {

					updateStitchTripAction(tripId, "N");
				} else {
					DbEngine.getInstance(this).undoStitchingSetDummyFlag(tripId);
				}
			}
		}
	}

	private void updateStitchTripAction(String tripId, final String value) {

		// Child trips get their stitched flag updated before they are reset and before the
		// request, so the local state changes whether or not the call succeeds.
		undoStitchedTripLocally(tripId);

		final DbEngine dbEngine = DbEngine.getInstance(ApiIntentService.this);
		dbEngine.undoStitchingResetChilsTrips(tripId);


		UndoStitchingService undoStitchingService = new UndoStitchingService(this) {

			@Override
			public void onError(String message) {
				// On failure the trip keeps its dummy flag; on success the parent trip row is
				// deleted.
				dbEngine.undoStitchingSetDummyFlag(tripId);
			}

			@Override
			public void onUserUndoStitching(boolean responseObject) {
				dbEngine.deleteTrip(tripId);
			}
		};
		undoStitchingService.undoStitching(tripId, value);

	}


	private void updateUserFeedback(String tripId, int userFeedBackValue, boolean isValid) {

		AnomalousTripsUpdateDriverFeedback anomalousTripsUpdateDriverFeedback = new AnomalousTripsUpdateDriverFeedback(this) {
			@Override
			public void onAnomalousTripResponseUpdate(String result) {
			}
		};

		// The response callback is empty, so the result of this call is ignored.
		anomalousTripsUpdateDriverFeedback.publicTransportTripDelete(DbEngine.getInstance(getApplicationContext()).getCustomerId(), tripId, isValid, userFeedBackValue);

		/*
		 * Change removal status as well in trip table.
		 * Only in case the feedback is '1' (i.e. Not my Ride).
		 * */
		if (userFeedBackValue == 1) {
			// The feedback is stored as the string "1".
			DbEngine.getInstance(this).updateTripRemovalStatus(true, tripId, "" + userFeedBackValue);
		}

	}

	public void undoStitchedTripLocally(String tripId) {
		DbEngine dbEngine = DbEngine.getInstance(this);
		dbEngine.undoStitchingSetDummyFlag(tripId);
		// The childTripIds value is split on commas, so "a,b" updates trips a and b; the trip and
		// this value must be non-null.
		String[] chilsTripIds = dbEngine.getTrip(tripId).getchildTripIds().split(",");
		TripTable tripTable = new TripTable(this);

		for (int i = 0; i < chilsTripIds.length; i++) {
			GSLogger.showLog("chils trip IDs : " + chilsTripIds[i]);
			tripTable.updateHasStitchedFlagForChildTrips(chilsTripIds[i]);
		}
	}

}
