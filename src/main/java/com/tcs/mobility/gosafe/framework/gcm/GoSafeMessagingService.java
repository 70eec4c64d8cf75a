package com.tcs.mobility.gosafe.framework.gcm;

import android.os.Bundle;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.tcs.mobility.gosafe.constants.LogConstants;
import com.tcs.mobility.gosafe.logs.GSLogger;

import java.util.Map;

/**
 * The push entry: Firebase Messaging hands each message here, and its data goes to the handlers
 * by the keys they read ("BU" for the badges, "missingTrip" and "Tid" for a missing trip).
 */
public class GoSafeMessagingService extends FirebaseMessagingService {

    public static final String PUSH_LOG_FILE = "GoSafePush.txt";

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        Bundle bundle = new Bundle();
        for (Map.Entry<String, String> entry : remoteMessage.getData().entrySet()) {
            bundle.putString(entry.getKey(), entry.getValue());
        }
        GSLogger.savePseudoLog("GoSafeMessagingService", "onMessageReceived", LogConstants.PUSH_RECEIVED + bundle, false);
        new LogWriter(getApplicationContext(), PUSH_LOG_FILE).writeToFile(LogConstants.PUSH_RECEIVED + remoteMessage.getData());
        new FCMBadgesNotificationHandler(getApplicationContext()).fetchBadgeDetailsFromServer(bundle.getString("BU"));
        new MissingTripDetailsFetchHandler(getApplicationContext(), bundle).start();
    }
}
