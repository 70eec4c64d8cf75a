/*
 * Relays activity recognition results inside the app. onReceive keeps only intents that carry an
 * ActivityRecognitionResult, gives them a fixed action and resends the same intent object, extras
 * included, through LocalBroadcastManager.
 */
package com.tcs.mobility.gosafe.ar;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.android.gms.location.ActivityRecognitionResult;
import com.tcs.mobility.gosafe.logs.GSLogger;

/**
 * Receiver that forwards activity recognition results as a local broadcast
 */

public class ActivityRecognitionService extends BroadcastReceiver  {

	/**
	 * Default constructor
	 */
	public ActivityRecognitionService() {
		GSLogger.showLog("ActivityRecognitionService starts.");
	}

	@Override
	public void onReceive(Context context, Intent intent){
		if (ActivityRecognitionResult.hasResult(intent)) {
			// Replacing the action lets in-process receivers registered for this action pick up
			// the result.
			intent.setAction("com.tcs.mobility.gosafe.engine.ar.ACTIVITY_RECOGNITION_DATA");
			LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
		}
	}
}
