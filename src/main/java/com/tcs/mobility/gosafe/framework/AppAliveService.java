/*
 * Keeps the app in the foreground with a persistent notification. onCreate, and onStartCommand
 * with the matching start action, both go through startServiceWithNotification. That method builds
 * a notification that opens DashboardActivity when tapped, then promotes the service with
 * startForeground. The static isServiceRunning flag stops the notification being posted twice and
 * is cleared when the service is stopped or destroyed. Any other start command, including a null
 * intent, stops the service.
 */
package com.tcs.mobility.gosafe.framework;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;

import androidx.core.app.NotificationCompat;

import com.tcs.mobility.gosafe.constants.UtilConstants;

public class AppAliveService extends Service {

    /**
     * Static, so it is shared by every instance and readable by other classes; it is set true
     * before the notification is built and stays true until stopMyService or onDestroy clears it.
     */
    public static boolean isServiceRunning;
    /**
     * The same id is used in both branches, so stopForeground(true) removes whichever notification
     * was posted.
     */
    static final int NOTIFICATION_ID = 543;


    @Override
    public IBinder onBind(Intent intent) {
        // Binding is not supported; the service is only started.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Entering the foreground here means the service is already promoted when onStartCommand
        // runs; a later start call then returns early at the flag check.
        startServiceWithNotification();
    }

    @Override
    public void onDestroy() {
        isServiceRunning = false;
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The system passes a null intent when it recreates a sticky service, and that case takes
        // the else branch and stops the service.
        if (intent != null && intent.getAction().equals("com.td.myadvantage.appAliveServiceStart")) {
            startServiceWithNotification();
        } else {
            stopMyService();
        }
        // START_STICKY asks the system to recreate the service after it is killed, which leads to
        // the null-intent case above.
        return START_STICKY;
    }

    void startServiceWithNotification() {
        // Guard so repeated start commands do not rebuild the notification or call startForeground
        // again.
        if (isServiceRunning) return;
        isServiceRunning = true;
        Intent notificationIntent = new Intent();
        notificationIntent.setClassName(UtilConstants.PACKAGE_NAME, "com.tcs.mobility.gosafe.ui.activities.DashboardActivity");
        notificationIntent.setAction("app_alive_notif_clicked");
        // A new-task flag is needed because the activity is launched from a notification rather
        // than from an activity.
        notificationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        notificationIntent.putExtra("from_appAlive_notif", 1);
        PendingIntent pendingIntent = null;
        // From API 31 every PendingIntent must declare its mutability; FLAG_UPDATE_CURRENT with
        // request code 1 replaces the extras of an existing matching PendingIntent instead of
        // creating a second one.
        if (Build.VERSION.SDK_INT >= 31) {
            pendingIntent = PendingIntent.getActivity(getApplicationContext(), 1, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE);
        } else {
            pendingIntent = PendingIntent.getActivity(getApplicationContext(), 1, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        }
        Notification notification = null;
       // Notification channels exist from API 26 on; creating a channel whose id already exists
       // does not reset it, so repeating this call is harmless.
       if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
           NotificationChannel channel = new NotificationChannel("td_notif_channel_01", "example_notification", NotificationManager.IMPORTANCE_HIGH);
           channel.setShowBadge(false);
           NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
           if (manager != null) {
               manager.createNotificationChannel(channel);
           }
           notification = new NotificationCompat.Builder(this,"td_notif_channel_01")
                   .setContentTitle("Example Drive is running")
                   .setSmallIcon(R.drawable.gosafe_notification_ic)
                   .setContentIntent(pendingIntent)
                   .setAutoCancel(true)
                   .setSound(null)
                   .build();
           // FLAG_NO_CLEAR keeps the notification from being removed by the user's clear-all
           // action while the service runs.
           notification.flags |= Notification.FLAG_NO_CLEAR;
           startForeground(NOTIFICATION_ID, notification);
        } else {
           // Before API 26 the builder is created without a channel id, and no sound setting is
           // applied.
           notification = new NotificationCompat.Builder(this)
                    .setContentTitle("Example Drive is running")
                    .setSmallIcon(R.drawable.gosafe_notification_ic)
                    .setContentIntent(pendingIntent)
                    .setAutoCancel(true)
                    .build();
                    notification.flags |= Notification.FLAG_NO_CLEAR;
           startForeground(NOTIFICATION_ID, notification);
       }
    }

    void stopMyService() {
        // Removing the notification before stopSelf takes the service out of the foreground first.
        stopForeground(true);
        stopSelf();
        // The flag is cleared here as well as in onDestroy, so a new start request right after a
        // stop is not ignored.
        isServiceRunning = false;
    }

}
