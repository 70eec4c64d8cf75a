/*
 * Shared helpers for the locale code, notifications, version comparison and Base64 text. The two
 * notification builders follow one path. Each stores the NotificationManager in the static
 * mNotificationManager and wraps an intent for a screen in the app's package in a PendingIntent.
 * On Android O and later it creates a channel; it then posts the notification under the caller's
 * id and returns a freshly built copy. clearNotification cancels by that same id, encryptAuth and
 * decryptAuth are a plain Base64 encode/decode pair, and versionCompare orders dotted numeric
 * strings.
 */
package com.tcs.mobility.gosafe.utilities;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.util.Base64;

import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;

import com.tcs.mobility.gosafe.gsbuildsettings.BuildSettings;
import com.tcs.mobility.gosafe.gsbuildsettings.R;
import com.tcs.mobility.gosafe.logs.GSLogger;

import java.util.Locale;

public class GSUtil {
    /**
     * Reassigned on every send call, so it holds the manager from the latest context;
     * clearNotification fetches its own instead.
     */
    private static NotificationManager mNotificationManager;
    public static final int START_FOREGROUND_NOTIFICATION_ID = 2000;
    public static String TRIPSTATE = "tripstate";
    public static final String ISEXISTING_USER = "isExistingUser";
    public static final String PUBLIC_TRANSPORT_DATA_VERSION= "public_transport_data_version";
    public static final String ISACTIVITY_TRANSITION_REGISTERED = "activity_trasition_registered";
    public static final String ISDISTRACTIONSENSING_CONFIGURED = "DISTRACTION_SENSING_CONFIGURED";
    public static final String REALTIME_ALERT_INVOKE_TIME = "realTimeAlertInvokeTimeInMillis";
    public static final String IS_REAUTH_DONE = "IS_REAUTH_DONE";
    /**
     * This method is used to get the current language location
     *
     * @return location
     */
    public static String getCurrentLocale(Context context) {
        Locale locale ;
        // Android N introduced a locale list; its first entry is the user's top preference, while
        // older releases expose a single locale field.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            locale = context.getResources().getConfiguration().getLocales().get(0);
        } else {
            locale =  context.getResources().getConfiguration().locale;
        }
        // Only exactly fr_CA or fr_FR gives "CNF". Other French variants such as fr_BE, or plain
        // fr, fall back to "EN", as does every other language.
        if (locale.toString()!=null && (locale.toString().equalsIgnoreCase("fr_CA") || locale.toString().equalsIgnoreCase("fr_FR")))
            return "CNF";
        else
            return "EN";
    }

    /**
     * to send notification to user
     * @param context
     * @param contentText
     * @return
     */
    public static Notification sendNotification(Context context, String contentText, int id) {
        mNotificationManager = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);
        // The String constructor sets the intent action to the package-name prefix plus
        // ".activities.HomeActivity", and setPackage keeps resolution inside this app.
        Intent intent = new Intent(BuildSettings.GOSAFE_PACKGE_NAME + ".activities.HomeActivity");
        intent.setPackage(context.getPackageName());
        intent.putExtra("activity", 0);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        PendingIntent pendingIntent;
        // Android 12 (S) requires an explicit mutability flag on each PendingIntent, hence
        // FLAG_IMMUTABLE there.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            // Request code 0 is shared with sendUpdateChallenge, but the two intents have
            // different actions, so their PendingIntents stay distinct. FLAG_UPDATE_CURRENT
            // refreshes the extras of an existing one.
            pendingIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        } else {
            pendingIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        }
        int icon = R.drawable.gosafe_notification_ic;
        // Channels exist from Android O onward. Creating one with an id that already exists reuses
        // it rather than duplicating it, so calling this for every notification is fine.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            final String GROUP_KEY_GOSAFE_NOTIF = "td_notif_channel_03";
            NotificationChannel mChannel = new NotificationChannel(GROUP_KEY_GOSAFE_NOTIF,"td_notification3", NotificationManager.IMPORTANCE_DEFAULT);
            if (mNotificationManager != null) {
                mNotificationManager.createNotificationChannel(mChannel);
            }
            NotificationCompat.Builder summaryNotification = new NotificationCompat.Builder(context, GROUP_KEY_GOSAFE_NOTIF)
                    .setContentTitle(context.getResources().getString(R.string.notification_title))
                    .setSmallIcon(icon)
                    .setContentText(contentText);

            summaryNotification.setContentIntent(pendingIntent);
            summaryNotification.setAutoCancel(true);
            summaryNotification.setColor(ContextCompat.getColor(context, R.color.blue));
            //create the notification.
            if(mNotificationManager!=null) {
                // Posting with an id that is already shown replaces that notification instead of
                // adding another.
                mNotificationManager.notify(id, summaryNotification.build());
            }
            // build() runs again, so the returned Notification is a separate object with the same
            // content, not the one that was posted.
            return summaryNotification.build();
        } else {
            // Before O, the single-argument builder, which takes no channel, is used.
            NotificationCompat.Builder summaryNotification = new NotificationCompat.Builder(context)
                    .setContentTitle(context.getResources().getString(R.string.notification_title))
                    .setSmallIcon(icon)
                    .setContentText(contentText);

            summaryNotification.setContentIntent(pendingIntent);
            summaryNotification.setAutoCancel(true);
            summaryNotification.setColor(ContextCompat.getColor(context, R.color.blue));

            //create the notification.
            if(mNotificationManager!=null) {
                mNotificationManager.notify(id, summaryNotification.build());
            }
            return summaryNotification.build();
        }
    }

    /**
     * to send notification to user
     * @param context
     * @param contentText
     * @return
     */
    public static Notification sendUpdateChallenge(Context context, String contentText, int id) {
        mNotificationManager = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);
        // Same flow as sendNotification, but the intent targets ".activities.StatisticsActivity"
        // with extra activity=2, and the notification goes on channel td_notif_channel_04.
        Intent intent = new Intent(BuildSettings.GOSAFE_PACKGE_NAME + ".activities.StatisticsActivity");
        intent.setPackage(context.getPackageName());
        intent.putExtra("activity", 2);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        PendingIntent pendingIntent;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            pendingIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        } else {
            pendingIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        }
        int icon = R.drawable.gosafe_notification_ic;
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            final String GROUP_KEY_DRIVE_NOTIFY = "td_notif_channel_04";
            NotificationChannel mChannel = new NotificationChannel(GROUP_KEY_DRIVE_NOTIFY,
                    "td_notification4", NotificationManager.IMPORTANCE_DEFAULT);
            if (mNotificationManager != null) {
                mNotificationManager.createNotificationChannel(mChannel);
            }
            NotificationCompat.Builder summaryNotification = new NotificationCompat.Builder(context, GROUP_KEY_DRIVE_NOTIFY)
                    .setContentTitle(context.getResources().getString(R.string.notification_title))
                    .setSmallIcon(icon)
                    .setContentText(contentText);

            summaryNotification.setContentIntent(pendingIntent);
            summaryNotification.setAutoCancel(true);
            summaryNotification.setColor(ContextCompat.getColor(context, R.color.blue));
            //create the notification.
            if(mNotificationManager!=null) {
                mNotificationManager.notify(id, summaryNotification.build());
            }
            return summaryNotification.build();
        } else {
            NotificationCompat.Builder summaryNotification = new NotificationCompat.Builder(context)
                    .setContentTitle(context.getResources().getString(R.string.notification_title))
                    .setSmallIcon(icon)
                    .setContentText(contentText);

            summaryNotification.setContentIntent(pendingIntent);
            summaryNotification.setAutoCancel(true);
            summaryNotification.setColor(ContextCompat.getColor(context, R.color.blue));

            //create the notification.
            mNotificationManager.notify(id, summaryNotification.build());
            return summaryNotification.build();
        }
    }


    /**
     * Returns -1, 0 or 1 by comparing dot-separated parts as integers. For "1.2.10" against
     * "1.2.9", it skips the equal 1 and 2, compares 10 with 9, and returns 1. If either string is
     * empty it returns 0; a non-numeric part that gets compared throws NumberFormatException.
     */
    public static int versionCompare(String str1, String str2) {
        String[] vals1 = str1.split("\\.");
        String[] vals2 = str2.split("\\.");
        int i = 0;
        // set index to first non-equal ordinal or length of shortest version string
        if(str1.length()>0 && str2.length()>0){
            while (i < vals1.length&&i<vals2.length && vals1[i].equals(vals2[i])) {
                i++;
            }
            // compare first non-equal ordinal number
            if (i<vals1.length && i<vals2.length) {
                return Integer.signum(Integer.valueOf(vals1[i]).compareTo(Integer.valueOf(vals2[i])));
            }
            // When one version is a prefix of the other, the remaining parts of the longer one
            // decide. "1.2" against "1.2.0" gives 0 because "0" matches 0+, while "1.2" against
            // "1.2.1" gives signum(2 - 3) = -1.
            String[] longer = vals1.length > vals2.length ? vals1 : vals2;
            for (int j = i; j < longer.length; j++) {
                if (!longer[j].matches("0+")) {
                    return Integer.signum(vals1.length - vals2.length);
                }
            }
            return 0;

        }
        return 0;
    }

    /**
     * Cancels by id on the manager from the given context; any exception is caught and logged
     * rather than thrown.
     */
    public static void clearNotification(final Context context, int notificationId) {
        GSLogger.savePseudoLog("GSUTIL", "clearNotification", " inside clearNotification() method", false);
        try {
            NotificationManager mNotifMgr = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            mNotifMgr.cancel(notificationId);
            GSLogger.showLog("Notification cleared for id " + notificationId);
        } catch (Exception e) {
            GSLogger.savePseudoLog("GSUTIL", "clearNotification", " issue while clearing notification " + e.getMessage(), false);
        }
    }

    /**
     * encrypt the values using BASE64 algorithm
     *
     * @param value
     * @return
     */
    public static String encryptAuth(String value) {
        // Null or empty input returns null. DEFAULT flags add line breaks and a trailing newline,
        // so "abc" gives "YWJj\n", unlike NO_WRAP output.
        if (value != null && value.length() > 0)
            return Base64.encodeToString(value.getBytes(), Base64.DEFAULT);
        else
            return null;
    }

    /**
     * decrypt the auth encoded value
     *
     * @param value
     * @return
     */
    public static String decryptAuth(String value) {
        // Inverse of encryptAuth. DEFAULT decoding ignores the line breaks that encryptAuth adds,
        // and malformed input throws IllegalArgumentException. Bytes are read with the platform
        // default charset, which matches the getBytes() call in encryptAuth.
        return new String(Base64.decode(value, Base64.DEFAULT));
    }
}
