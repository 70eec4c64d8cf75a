/*
 * Turns activity transition results into in-process broadcasts. Intents without a transition
 * result are ignored. For each event in a result, the receiver may clear the stored
 * is_vehicle_movement_identified flag. It then logs the activity and transition codes and relays
 * both codes as extras on a local broadcast with the location transition action.
 */
package com.tcs.mobility.gosafe.ar;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.android.gms.location.ActivityTransition;
import com.google.android.gms.location.ActivityTransitionEvent;
import com.google.android.gms.location.ActivityTransitionResult;
import com.google.android.gms.location.DetectedActivity;
import com.tcs.mobility.gosafe.logs.GSLogger;
import com.tcs.mobility.gosafe.utilities.PreferencesManager;

import java.util.List;

public class TransitionDetectionReceiver extends BroadcastReceiver {

    public TransitionDetectionReceiver() {
        Log.d("TransitionDetectionReceiver","inside");
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (ActivityTransitionResult.hasResult(intent)) {
            ActivityTransitionResult result = ActivityTransitionResult.extractResult(intent);

            // Get list of all transition events
            List<ActivityTransitionEvent> transitionEvents = result.getTransitionEvents();

            // Loop through each event
            for (ActivityTransitionEvent event : transitionEvents) {

                // The flag is cleared on leaving a vehicle or on starting to walk, stand still or
                // cycle. Entering a vehicle or exiting the other activities leaves it unchanged.
                // UserActivityReceiver reads this flag before counting vehicle readings.
                if ((event.getActivityType() == DetectedActivity.IN_VEHICLE && event.getTransitionType() == ActivityTransition.ACTIVITY_TRANSITION_EXIT)
                        || (event.getActivityType() == DetectedActivity.WALKING && event.getTransitionType() == ActivityTransition.ACTIVITY_TRANSITION_ENTER)
                        || (event.getActivityType() == DetectedActivity.STILL && event.getTransitionType() == ActivityTransition.ACTIVITY_TRANSITION_ENTER)
                        || (event.getActivityType() == DetectedActivity.ON_BICYCLE && event.getTransitionType() == ActivityTransition.ACTIVITY_TRANSITION_ENTER)
                ) {
                    PreferencesManager preferencesManager = PreferencesManager.getInstance();
                    preferencesManager.setBooleanValue("is_vehicle_movement_identified", false);
                }
                GSLogger.savePseudoLog("TransitionDetectionReceiver", "onReceive", "Inside onReceive - Activity:=" + event.getActivityType() + " -- " + event.getTransitionType(), false);

                // One broadcast is sent per event, so a result with three events produces three
                // broadcasts in list order. Each carries activity_type and transition_type as int
                // extras.
                Intent intentStart = new Intent("com.tcs.mobility.gosafe.location.transition");
                intentStart.putExtra("activity_type", event.getActivityType());
                intentStart.putExtra("transition_type", event.getTransitionType());
                intentStart.setAction("com.tcs.mobility.gosafe.location.transition");
                LocalBroadcastManager.getInstance(context).sendBroadcast(intentStart);

            }
        }
    }
}
