/*
 * Posts a local system notification for one of three interrupt events: battery low, system time
 * changed or location disabled. A tap opens the dashboard activity. The caller constructs the
 * builder with a Context and calls createNonActionableNotification with one of the key constants.
 * The key picks the text, notification id and intent flags; the method then wraps the intent in a
 * PendingIntent and posts it through NotificationManager. On Android O and later it posts through
 * a high-importance channel created on each call, while older releases set the priority on the
 * notification itself.
 */
package com.tcs.mobility.gosafe.framework.utils;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.Html;

import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;

import com.tcs.mobility.gosafe.constants.UtilConstants;
import com.tcs.mobility.gosafe.framework.R;

/**
 * Holds only a Context; each call builds and posts a notification afresh.
 */
public class LocalNotificationBuilder {

    /**
     * These keys select a case in createNonActionableNotification and are matched with equals, so
     * only these exact strings take effect.
     */
    public static final String LOCATION_DISABLED = "location_disabled_interrupt";

    public static final String SYSTEM_TIME_CHANGE_INTERRUPT = "system_time_change_interrupt";

    public static final String BATTERY_LOW = "battery_low_interrupt";

    /**
     * Used for string and colour resources, the package name, the notification system service and
     * PendingIntent creation.
     */
    private final Context mContext;

    public LocalNotificationBuilder(Context mContext) {
        this.mContext = mContext;
    }

    /**
     * postfix must be non-null because equals is called on it. An unknown key still posts a
     * notification with empty text, id 1 and an intent naming no activity.
     */
    public void createNonActionableNotification(String postfix) {

        String notificationText = "";
        Intent notificatoinIntent = new Intent();
        int notificationId = 1;
        // The package name is cached in a shared static field on first use, so later readers of
        // that field see this value.
        if (UtilConstants.PACKAGE_NAME == null) {
            UtilConstants.PACKAGE_NAME = mContext.getPackageName();
        }

        if (postfix.equals(BATTERY_LOW)) {
            // Battery-low and time-change both use id 1, so posting one replaces the other.
            // Location-disabled uses 11 and can show alongside either of them.
            notificationId = 1;
            notificationText = mContext.getString(R.string.battery_low);
            notificatoinIntent.setClassName(UtilConstants.PACKAGE_NAME, "com.tcs.mobility.gosafe.ui.activities.DashboardActivity");
            // CLEAR_TOP with SINGLE_TOP reuses a dashboard already on the back stack instead of
            // stacking a new copy. The time-change case sets no flags.
            notificatoinIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |
                    Intent.FLAG_ACTIVITY_SINGLE_TOP);
        } else if (postfix.equals(SYSTEM_TIME_CHANGE_INTERRUPT)) {
            notificationId = 1;
            notificationText = mContext.getString(R.string.system_time_changed);
            notificatoinIntent.setClassName(UtilConstants.PACKAGE_NAME, "com.tcs.mobility.gosafe.ui.activities.DashboardActivity");
        } else if (postfix.equals(LOCATION_DISABLED)) {
            notificationId = 11;
            notificationText = mContext.getString(R.string.location_disabled);
            notificatoinIntent.setClassName(UtilConstants.PACKAGE_NAME, "com.tcs.mobility.gosafe.ui.activities.DashboardActivity");
            notificatoinIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |
                    Intent.FLAG_ACTIVITY_SINGLE_TOP);
        }
        String NOTIFICATION_CHANNEL_ID = "td_notif_channel_01";
        // All three cases target the same component with request code 1, and Intent flags play no
        // part in PendingIntent matching. They therefore share one PendingIntent, which
        // FLAG_UPDATE_CURRENT refreshes.
        int requestCode = 1;
        PendingIntent notificationPendingIntent = null;

        // Android 12 (S) and later reject a PendingIntent that has no explicit mutability flag, so
        // FLAG_IMMUTABLE is added there.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            notificationPendingIntent = PendingIntent.getActivity(mContext,
                    requestCode, notificatoinIntent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
        } else {
            notificationPendingIntent = PendingIntent.getActivity(mContext,
                    requestCode, notificatoinIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

            int importance = NotificationManager.IMPORTANCE_HIGH;
            // Creating a channel whose id already exists is allowed, so this runs on every call.
            // The importance set at first creation stays in force for later posts.
            NotificationChannel mChannel = new NotificationChannel(
                    NOTIFICATION_CHANNEL_ID, "td_notification", importance);

            NotificationManager notificationManager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
            if (notificationManager != null) {
                notificationManager.createNotificationChannel(mChannel);
            }
            NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(mContext, NOTIFICATION_CHANNEL_ID);

            // The result of the build() ending this chain is discarded. The builder keeps these
            // settings, and the notification actually posted comes from the second build(), after
            // ongoing and auto-cancel are set.
            notificationBuilder.
                    setContentTitle(mContext.getResources().getString(R.string.notification_title))
                    .setContentText(notificationText)
                    .setSmallIcon(R.drawable.gosafe_notification_ic)
                    .setContentIntent(notificationPendingIntent)
                    .setColor(ContextCompat.getColor(mContext, R.color.green))
                    .setStyle(new NotificationCompat.BigTextStyle().bigText(notificationText))
                    .setDefaults(NotificationCompat.DEFAULT_ALL)
                    .build();
            // Ongoing stops the user from swiping the notification away, while auto-cancel removes
            // it once it is tapped.
            notificationBuilder.setOngoing(true);
            notificationBuilder.setAutoCancel(true);
            if (notificationManager != null) {
                notificationManager.notify(notificationId, notificationBuilder.build());
            }
        } else {
            // Before O there are no channels, so the single-argument builder is used and
            // PRIORITY_MAX takes the place of channel importance.
            NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(mContext);

            // The two-argument Html.fromHtml exists from N onward. Flag 0 is legacy mode, matching
            // the one-argument form used on older releases.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                notificationBuilder.
                        setContentTitle(Html.fromHtml(mContext.getResources().getString(R.string.notification_title), 0))
                        .setContentText(notificationText)
                        .setSmallIcon(R.drawable.gosafe_notification_ic)
                        .setPriority(NotificationCompat.PRIORITY_MAX)
                        .setContentIntent(notificationPendingIntent)
                        .setColor(ContextCompat.getColor(mContext, R.color.green))
                        .setStyle(new NotificationCompat.BigTextStyle().bigText(notificationText))
                        .setDefaults(NotificationCompat.DEFAULT_ALL)
                        .build();
            } else {
                notificationBuilder.
                        setContentTitle(Html.fromHtml(mContext.getResources().getString(R.string.notification_title)))
                        .setContentText(notificationText)
                        .setSmallIcon(R.drawable.gosafe_notification_ic)
                        .setPriority(NotificationCompat.PRIORITY_MAX)
                        .setContentIntent(notificationPendingIntent)
                        .setColor(ContextCompat.getColor(mContext, R.color.green))
                        .setStyle(new NotificationCompat.BigTextStyle().bigText(notificationText))
                        .setDefaults(NotificationCompat.DEFAULT_ALL)
                        .build();
            }
            NotificationManager notificationManager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
            notificationBuilder.setOngoing(true);
            notificationBuilder.setAutoCancel(true);
            notificationManager.notify(notificationId, notificationBuilder.build());
        }

    }
}
