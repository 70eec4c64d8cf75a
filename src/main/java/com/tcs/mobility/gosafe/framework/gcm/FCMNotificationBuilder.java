/*
 * Builds and posts the app's system notifications. createActionableNotification shows a two-button
 * notification for anomalous trips, public transport or trip stitching. Its buttons either open
 * NotificationHandlerActivity or go through ApiIntentService, and the tap target is always the
 * "yes" action. createNonActionableNotification maps a type string to a message, a notification id
 * and DashboardActivity extras, and posts a notification that only opens the app when tapped.
 * Callers set state first: setBadgeDetails supplies the badge id that badge notifications read,
 * and setAlternateRouteDetails fills the static tripId that the score message prints. Because
 * tripId is static, every instance shares it.
 */
package com.tcs.mobility.gosafe.framework.gcm;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;

import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;

import com.tcs.mobility.gosafe.constants.UtilConstants;
import com.tcs.mobility.gosafe.framework.R;
import com.tcs.mobility.gosafe.framework.database.DbEngine;
import com.tcs.mobility.gosafe.framework.datamodel.AlternateRouteDetails;
import com.tcs.mobility.gosafe.framework.datamodel.BadgeBean;
import com.tcs.mobility.gosafe.framework.service.ApiIntentService;

public class FCMNotificationBuilder {
    /**
     * On Android 8.0 and later this is the channel id used by every non-actionable notification.
     */
    private static final String NOTIFICATION_ID = "1248";
    /**
     * The type keys below are matched with equals against the string a caller passes to one of the
     * create methods.
     */
    public static final String GCM_ANOMALOUS_TRIP_NOTIFICATION = "anomalous";
    public static final String GCM_PUBLIC_TRANSPORT_NOTIFICATION = "public_transport";
    public static final String GCM_RESET_PIN_RECEIVED = "reset_pin_received";
    public static final String GCM_APP_UPDATE_NOTIFICATION = "app_update";
    public static final String GCM_EULA_UPDATE_NOTIFICATION = "eula_update";
    public static final String GCM_BADGES_NOTIFICATION = "badges_notification";
    public static final String GEO_FENCE = "geo_fence";
    public static final String GCM_SCORE_RECEIVED_NOTIFICATION = "score_recieved";
    public static final String TRIP_STITCHING= "trip_stitching";
    /**
     * Holds the same string as GEO_FENCE, so either constant matches the same type value.
     */
    public static final String GEO_FENCE1 = "geo_fence";
    public static final String TRIP_DETECTION_ISSUES = "location_or_low_battery_interrupt";
    public static final String BATTERY_LOW = "battery_low_interrupt";
    public static final String LOCATION_DISABLED = "location_disabled_interrupt";
    public static final String LOCAL_PUBLIC_TRANSPORT_UI_NOTIFICATION = "local_public_transport_ui_notification";
    public static final String SYSTEM_TIME_CHANGE_INTERRUPT = "system_time_change_interrupt";
    private final Context mContext;
    private String driverId;
    private String startLocation;
    private String endLocation;
    private AlternateRouteDetails alternateRouteData;
    private String mBadgeId;
    /**
     * Static and shared by all instances; it starts empty, so a score notification shown before
     * setAlternateRouteDetails ends with " : ".
     */
    public static String tripId="";

    public FCMNotificationBuilder(Context context) {
        mContext = context;
    }

    /**
     * The type must be non-null because equals is called on it. For a type outside the three
     * handled here, the message stays empty and both actions stay null. The trip id goes into the
     * intents as tid; the int tripID parameter is not read in this method.
     */
    public void createActionableNotification(String gcmNotification, int tripID, String tid) {
        PendingIntent yesIntent = null;
        PendingIntent noIntent = null;
        NotificationCompat.Action yesAction = null;
        NotificationCompat.Action noAction = null;
        String message = "";
        if (gcmNotification.equals(GCM_ANOMALOUS_TRIP_NOTIFICATION)) {
            Intent yesActivityIntent = new Intent(Intent.ACTION_VIEW);
            yesActivityIntent.setClassName(mContext.getPackageName(), "com.tcs.mobility.gosafe.ui.activities.NotificationHandlerActivity");
            // FLAG_ACTIVITY_NEW_TASK lets the activity start from a context that is not an
            // activity, such as a service or receiver.
            yesActivityIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // The yes and no intents differ only in this extra, which tells
            // NotificationHandlerActivity whether the user confirmed being the driver.
            yesActivityIntent.putExtra("isTheDriver", true);
            yesActivityIntent.putExtra("tripID", tid);

            Intent noActivityIntent = new Intent(Intent.ACTION_VIEW);
            noActivityIntent.setClassName(mContext.getPackageName(), "com.tcs.mobility.gosafe.ui.activities.NotificationHandlerActivity");
            noActivityIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            noActivityIntent.putExtra("isTheDriver", false);
            noActivityIntent.putExtra("tripID", tid);

            // From Android 12 a PendingIntent must state its mutability, so FLAG_MUTABLE is added
            // there. The request codes 0 and 1 keep the two PendingIntents separate: intent
            // matching ignores extras, so with equal codes FLAG_CANCEL_CURRENT would cancel the
            // yes intent when the no intent is created.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                yesIntent = PendingIntent.getActivity(mContext, 0, yesActivityIntent, PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_MUTABLE);
                noIntent = PendingIntent.getActivity(mContext, 1, noActivityIntent, PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_MUTABLE);
            } else {
                yesIntent = PendingIntent.getActivity(mContext, 0, yesActivityIntent, PendingIntent.FLAG_CANCEL_CURRENT);
                noIntent = PendingIntent.getActivity(mContext, 1, noActivityIntent, PendingIntent.FLAG_CANCEL_CURRENT);
            }

            message = mContext.getString(R.string.gcm_builder_anomalous_trip_message);
            yesAction = new NotificationCompat.Action.Builder(R.drawable.icon_notif,
                    mContext.getString(R.string.gcm_builder_action_button_agree), yesIntent).build();
            noAction = new NotificationCompat.Action.Builder(R.drawable.icon_notif,
                    mContext.getString(R.string.gcm_builder_action_button_disagree), noIntent).build();
        } else if (gcmNotification.equals(GCM_PUBLIC_TRANSPORT_NOTIFICATION)) {
            message = mContext.getString(R.string.gcm_builder_public_transport_message);
            // The two answers are told apart by their action strings, which the service receives
            // along with the trip id.
            yesIntent = ApiIntentService.getPendingIntent(mContext, tid, "com.tcs.mobility.gosafe.YES", 0);
            noIntent = ApiIntentService.getPendingIntent(mContext, tid, "com.tcs.mobility.gosafe.NO", 1);

            yesAction = new NotificationCompat.Action.Builder(R.drawable.icon_notif,
                    mContext.getString(R.string.gcm_builder_action_button_public_transport), yesIntent).build();

            noAction = new NotificationCompat.Action.Builder(R.drawable.icon_notif,
                    mContext.getString(R.string.gcm_builder_action_button_iam_driving), noIntent).build();
        } else if (gcmNotification.equals(TRIP_STITCHING)) {
            message = mContext.getString(R.string.gcm_builder_stitched_trip_message);
            // Accepting and undoing a stitched trip follow the same yes/no pattern, with their own
            // action strings.
            yesIntent = ApiIntentService.getPendingIntent(mContext, tid, "com.tcs.mobility.gosafe.ACCEPT_STITCHED_TRIP", 0);
            noIntent = ApiIntentService.getPendingIntent(mContext, tid, "com.tcs.mobility.gosafe.UNDO_STITCHED_TRIP",1);

            yesAction = new NotificationCompat.Action.Builder(R.drawable.icon_notif,
                    mContext.getString(R.string.gcm_builder_action_button_okay), yesIntent).build();

            noAction = new NotificationCompat.Action.Builder(R.drawable.icon_notif,
                    mContext.getString(R.string.gcm_builder_action_button_undo), noIntent).build();
        }

        // From Android 8.0 notifications need a channel; re-creating an existing channel id does
        // not make a duplicate, so this can run on every call.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String NOTIFICATION_CHANNEL_ID = "td_notif_channel_01";
            NotificationChannel notificationChannel = new NotificationChannel(NOTIFICATION_CHANNEL_ID,
                    "td_notification", NotificationManager.IMPORTANCE_HIGH);

            NotificationManager notificationManager = (NotificationManager) mContext.
                    getSystemService(Context.NOTIFICATION_SERVICE);
            if (notificationManager != null) {
                notificationManager.createNotificationChannel(notificationChannel);
            }
            // The .build() at the end of this chain throws its result away; the builder is built
            // again at notify, after the local-only and auto-cancel flags are set.
            NotificationCompat.Builder builder = new NotificationCompat.Builder(mContext, NOTIFICATION_CHANNEL_ID);
            builder.setContentTitle(mContext.getResources().getString(R.string.notification_title))
                    .setContentText(message)
                    .setSmallIcon(R.drawable.gosafe_notification_ic)
                    .setContentIntent(yesIntent)
                    .setPriority(NotificationManager.IMPORTANCE_HIGH)
                    .addAction(yesAction).setColor(ContextCompat.getColor(mContext, R.color.green))
                    .setStyle(new NotificationCompat.BigTextStyle().bigText(message))
                    .setDefaults(NotificationCompat.DEFAULT_ALL)
                    .addAction(noAction)
                    .build();
            builder.setLocalOnly(true);
            builder.setAutoCancel(true);
            if (notificationManager != null) {
                // The fixed id 1 means each new actionable notification replaces the previous one
                // instead of stacking.
                notificationManager.notify(1, builder.build());
            }
        } else {
            // Before Android 8.0 there are no channels, so the older constructor is used and the
            // priority field controls how prominent the notification is.
            NotificationCompat.Builder builder = new NotificationCompat.Builder(mContext);
            builder.setContentTitle(mContext.getResources().getString(R.string.notification_title))
                    .setContentText(message)
                    .setSmallIcon(R.drawable.gosafe_notification_ic)
                    .setContentIntent(yesIntent)
                    .setPriority(NotificationCompat.PRIORITY_LOW)
                    .addAction(yesAction).setColor(ContextCompat.getColor(mContext, R.color.green))
                    .setStyle(new NotificationCompat.BigTextStyle().bigText(message))
                    .setDefaults(NotificationCompat.DEFAULT_ALL)
                    .addAction(noAction)
                    .build();
            NotificationManager notificationManager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
            builder.setLocalOnly(true);
            builder.setAutoCancel(true);
            notificationManager.notify(1, builder.build());
        }
    }

    /**
     * The type must be non-null. An unmatched type still posts a notification, with id 1, an empty
     * message and an intent that names no activity. SuppressWarnings covers the pre-Android 7.0
     * Html.fromHtml call and the priority constant.
     */
    @SuppressWarnings("deprecation")
    public void createNonActionableNotification(String notificationType) {
        int notificationId = 1;
        String messageText = "";
        String CONTENT_TITLE = mContext.getResources().getString(R.string.notification_title);
        Intent notifyIntent = new Intent();
        Notification.Builder notificationBuilder;
        PendingIntent contentIntent;
        // The package name is filled in lazily in a shared static, so once set it is reused by
        // every later call.
        if (UtilConstants.PACKAGE_NAME == null) UtilConstants.PACKAGE_NAME = mContext.getPackageName();
        if (notificationType.equals(GCM_BADGES_NOTIFICATION)) {

            DbEngine dbEngine = new DbEngine(mContext);
            // Needs setBadgeDetails to have been called on this instance first; the badge is read
            // again from the database so the message and the serialized extra carry its current
            // record.
            BadgeBean badgeToShow = dbEngine.getBadgeById(mBadgeId);
            messageText = mContext.getString(R.string.gcm_builder_badge_unlock_message1) + "\n" +
                    badgeToShow.getName() + "\n" + mContext.getString(R.string.gcm_builder_badge_unlock_message2);
            notifyIntent.setClassName(UtilConstants.PACKAGE_NAME, "com.tcs.mobility.gosafe.ui.activities.DashboardActivity");
            // CLEAR_TOP with SINGLE_TOP makes an existing DashboardActivity at the top receive the
            // intent as a new intent instead of a second instance being started.
            notifyIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            Bundle bundle = new Bundle();
            bundle.putBoolean("badgeUnlocked", true);
            bundle.putSerializable("badgeBean", badgeToShow);
            notifyIntent.putExtras(bundle);
            // The ids are 4 for badges, 2 for EULA, 3 for PIN reset, 10 for app update, 13 for
            // score, 14 for trip detection issues and 15 for public transport. Each type replaces
            // only its own earlier notification.
            notificationId = 4;
        } else if (notificationType.equals(GCM_EULA_UPDATE_NOTIFICATION)) {
            messageText = mContext.getString(R.string.eula_version_update);
            notifyIntent.setClassName(UtilConstants.PACKAGE_NAME, "com.tcs.mobility.gosafe.ui.activities.DashboardActivity");
            notifyIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            Bundle bundle = new Bundle();
            bundle.putBoolean("TNC updated", true);
            notifyIntent.putExtras(bundle);
            notificationId = 2;
        } else if (notificationType.equals(GCM_RESET_PIN_RECEIVED)) {
            notificationId = 3;
            messageText = "Tap to reset your pin.";
            notifyIntent.setClassName(UtilConstants.PACKAGE_NAME, "com.tcs.mobility.gosafe.ui.activities.DashboardActivity");
            notifyIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            Bundle bundle = new Bundle();
            bundle.putBoolean("Reset pin push received", true);
            notifyIntent.putExtras(bundle);
        } else if(notificationType.equals(GCM_APP_UPDATE_NOTIFICATION)) {
            messageText = mContext.getResources().getString(R.string.app_version_update_push_text);
            notificationId = 10;
            notifyIntent.setClassName(UtilConstants.PACKAGE_NAME, "com.tcs.mobility.gosafe.ui.activities.DashboardActivity");
            notifyIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            Bundle bundle = new Bundle();
            bundle.putBoolean("App version updated", true);
            notifyIntent.putExtras(bundle);
        } else if (notificationType.equals(GCM_SCORE_RECEIVED_NOTIFICATION)) {
            notificationId = 13;
            // Reads the static tripId, so a value set through any instance appears here; with
            // tripId "T1" the text ends in " : T1".
            messageText = mContext.getResources().getString(R.string.score_recieved) + " : " + tripId;
            notifyIntent.setClassName(UtilConstants.PACKAGE_NAME, "com.tcs.mobility.gosafe.ui.activities.DashboardActivity");
            notifyIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);

        } else if (notificationType.equals(TRIP_DETECTION_ISSUES)) {
            notificationId = 14;
            messageText = mContext.getResources().getString(R.string.trip_not_tracked);
            notifyIntent.setClassName(UtilConstants.PACKAGE_NAME, "com.tcs.mobility.gosafe.ui.activities.DashboardActivity");
            notifyIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        } else if(notificationType.equals(LOCAL_PUBLIC_TRANSPORT_UI_NOTIFICATION)){
            notificationId = 15;
            messageText = mContext.getResources().getString(R.string.public_transport_ui_notification_text);
            notifyIntent.setClassName(UtilConstants.PACKAGE_NAME, "com.tcs.mobility.gosafe.ui.activities.DashboardActivity");
            notifyIntent.putExtra("is_public_transport_notification_identified",true);
            notifyIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        }
        // Each type uses its notification id as request code, so types resolve to separate
        // PendingIntents. FLAG_UPDATE_CURRENT replaces the extras with the latest ones of the
        // same type, and a notification of that type already on screen gets them too.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            contentIntent = PendingIntent.getActivity(mContext, notificationId, notifyIntent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
        } else {
            contentIntent = PendingIntent.getActivity(mContext, notificationId, notifyIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        }
        NotificationManager notificationManager=null;
        NotificationChannel notificationChannel=null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // The channel reuses NOTIFICATION_ID as its id with low importance; on Android 8.0
                // and later the channel importance decides prominence, and the PRIORITY_MAX below
                // has an effect only on older versions.
                String NOTIFICATION_CHANNEL_ID = NOTIFICATION_ID;
                notificationChannel = new NotificationChannel(NOTIFICATION_CHANNEL_ID,
                        mContext.getString(R.string.app_name), NotificationManager.IMPORTANCE_LOW);
                notificationBuilder = new Notification.Builder(mContext, NOTIFICATION_CHANNEL_ID);
        } else{
            notificationBuilder = new Notification.Builder(mContext);
        }
        notificationManager = (NotificationManager)mContext.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            notificationManager.createNotificationChannel(notificationChannel);
        }
        // The two-argument Html.fromHtml exists only from Android 7.0, so older versions use the
        // one-argument form; either way the title is parsed as HTML.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            notificationBuilder.setContentTitle(Html.fromHtml(CONTENT_TITLE, 0))
                    .setContentText(messageText)
                    .setSmallIcon(R.drawable.gosafe_notification_ic)
                    .setPriority(Notification.PRIORITY_MAX)
                    .setContentIntent(contentIntent)
                    .setDefaults(Notification.DEFAULT_ALL)
                    .build();
        } else {
            notificationBuilder.setContentTitle(Html.fromHtml(CONTENT_TITLE))
                    .setContentText(messageText)
                    .setSmallIcon(R.drawable.gosafe_notification_ic)
                    .setPriority(Notification.PRIORITY_MAX)
                    .setContentIntent(contentIntent)
                    .setDefaults(Notification.DEFAULT_ALL)
                    .build();
        }
        // These settings still take effect although they come after the chained build(), because
        // notify builds the notification again from the same builder.
        notificationBuilder.setColor(ContextCompat.getColor(mContext, R.color.green));
        notificationBuilder.setLocalOnly(true);
        notificationBuilder.setAutoCancel(true);
        notificationManager.notify(notificationId, notificationBuilder.build());
    }


    /**
     * The trip id goes into the static field read by the score notification, so it affects every
     * instance; the driver, locations and route data are kept only on this instance.
     */
    public void setAlternateRouteDetails(String driverID, String startLocation, String endLocation,
                                         String tripID, AlternateRouteDetails alternateRouteDetails){
        tripId = tripID;
        this.driverId = driverID;
        this.startLocation = startLocation;
        this.endLocation = endLocation;
        alternateRouteData = alternateRouteDetails;
    }
    /**
     * Must be called before createNonActionableNotification with the badge type, which looks this
     * id up in the database.
     */
    public void setBadgeDetails(String badgeId) {
        mBadgeId = badgeId;
    }
}
