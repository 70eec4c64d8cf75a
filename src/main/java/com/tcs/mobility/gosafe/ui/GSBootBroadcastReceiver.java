/*
 * Runs setup when a broadcast arrives. It checks that Google Play services report success and that
 * the session is logged in. If both hold, on Android 8.0 and later it starts the application's
 * transition API, and on every such pass it writes two flags to the trip-initiation preferences.
 * Any Exception along the way is caught and only logged, so onReceive does not rethrow it.
 */
package com.tcs.mobility.gosafe.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;

import com.tcs.mobility.gosafe.logs.GSLogger;
import com.tcs.mobility.gosafe.ui.utils.SessionManager;

import com.google.android.gms.common.GoogleApiAvailability;

public class GSBootBroadcastReceiver extends BroadcastReceiver {
    
	private Context mContext;

	@Override
	public void onReceive(Context context, Intent intent) {
		try {
			GSLogger.savePseudoLog("GSBootBroadcastReceiver ","onReceive - GSBootBroadcastReceiver ","Inside BootReceiver", false);		
			mContext = context;
			GSLogger.showLog("Boot Received");
			final GoogleApiAvailability avChecker = GoogleApiAvailability.getInstance();
			// Zero is ConnectionResult.SUCCESS; any other status skips all the work below.
			if (avChecker.isGooglePlayServicesAvailable(context) == 0) {
				if (new SessionManager(context).isLoggedIn()) {
					GSLogger.showLog("booted app - started service");
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
						GosafeApplication.getApp().initializeTransitionAPI();
					}
					updateARClientRespondingFlagInPreference(context);
				}
			}
		} catch (Exception e) {
			GSLogger.savePseudoLog("GSBootBroadcastReceiver ","Exception OnResume ","Inside onReceive() Exception method", false);		
		}

	}

	private void updateARClientRespondingFlagInPreference(Context context) {
		SharedPreferences sharedPreferences = context.getSharedPreferences("com.tcs.mobility.gosafe.tripinitiation",
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putBoolean("isARClientNotification", false);
		editor.putBoolean("isARClientResponding", true);
		// commit writes synchronously, so both flags are stored before onReceive returns.
		editor.commit();
	}
}
