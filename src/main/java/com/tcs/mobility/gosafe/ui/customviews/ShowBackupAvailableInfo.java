/*
 * Runs the trip backup check for an activity as soon as an instance is built. With no network it
 * shows an OK-only notice. With a connected Wi-Fi network it starts a BackUpService. Otherwise it
 * asks once whether to back up over the cellular network. The service reports back through
 * mBackUpInterface, which opens a non-cancelable progress dialog, rewrites its message on each
 * count, and on completion dismisses it, records status 3 unless cancelled and broadcasts
 * TRIP_UPDATE locally; pgBar and backUpService are shared between those callbacks and the Skip
 * button.
 */
package com.tcs.mobility.gosafe.ui.customviews;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkInfo;

import com.tcs.mobility.gosafe.constants.UtilConstants;
import com.tcs.mobility.gosafe.framework.database.DbEngine;
import com.tcs.mobility.gosafe.framework.webservices.BackUpService;
import com.tcs.mobility.gosafe.framework.webservices.IBackUpInterface;
import com.tcs.mobility.gosafe.logs.GSLogger;
import com.tcs.mobility.gosafe.ui.R;
import com.tcs.mobility.gosafe.ui.utils.GuiUtils;
import com.tcs.mobility.gosafe.utilities.PreferencesManager;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

/**
 * The constructor is the only non-private member, so creating an instance with a live Activity is
 * what starts the whole flow.
 */
public class ShowBackupAvailableInfo {

    /**
     * TRIP UPDATE INTERNAL BUADCAST MESSAGE CONSTANT
     */
    private static final String TRIP_UPDATE = "TRIP_UPDATE";

    /**
     * This variable denotes the current Activity context
     */
    Activity context;

    /**
     * Service that retrieves the trip backup
     */
    BackUpService backUpService;

    /**
     * PROGRESS BAR
     */
    private ProgressDialog pgBar;

    /**
     * CREATE INSTANCE
     */
    public ShowBackupAvailableInfo(Activity context) {
        this.context = context;
        // mBackUpInterface is already set here even though it is declared further down, because
        // field initializers run before the constructor body; context must be assigned first since
        // every dialog and service below reads it.
        showBackUpInfo();
    }

    /**
     * Starts the backup on Wi-Fi, otherwise asks the user whether to use the cellular network
     */
    private void isNetworkAvailable() {

        try {
            // Getting the connectivity manager..
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (cm != null) {
                boolean wifiNetworkConnected = false;

                // Every network the ConnectivityManager knows is checked, not just the default
                // one.
                for (Network network : cm.getAllNetworks()) {
                    NetworkInfo nInfo = cm.getNetworkInfo(network);

                    // A network counts only if its NetworkInfo is non-null, CONNECTED and of Wi-Fi
                    // type; other types and states are passed over.
                    if (nInfo != null && nInfo.getState().equals(NetworkInfo.State.CONNECTED) && nInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                        //Initiate Backup if Backup Service instance is null or not running
                        if (backUpService == null || !backUpService.isRunning()) {
                            DbEngine dbEngine = DbEngine.getInstance(context);
                            String customerId = dbEngine.getCustomerId();
                            // The last argument is true on this Wi-Fi path and false on the
                            // cellular path started from the Yes button.
                            backUpService = new BackUpService(context, mBackUpInterface, customerId, true);
                            // The flag is set only when this loop creates a service, so a Wi-Fi
                            // network whose service is already running leaves it false.
                            wifiNetworkConnected = true;
                        }
                    }
                }

                if (!wifiNetworkConnected) {
                    // The stored flag stops a second copy of the cellular question from opening
                    // while one is pending; it is set before the dialog is built and cleared only
                    // by Yes or No.
                    if (!PreferencesManager.getInstance().getBooleanValue("is_trip_backup_alert_showing")) {
                        PreferencesManager.getInstance().setBooleanValue("is_trip_backup_alert_showing", true);
                        //Display alert if Wi-Fi is not available
                        // Show the alert
                        AlertDialog.Builder builder = new AlertDialog.Builder(context);
                        builder.setTitle(R.string.app_name);
                        builder.setMessage(context.getResources().getString(R.string.not_connected_to_wifi) + "\n\n"
                                + context.getResources().getString(R.string.cellular_network_question)
                                + "\n\n" + context.getResources().getString(R.string.not_using_wifi));
                        // Not cancelable, so the user must press Yes or No, the only handlers that
                        // reset the stored flag.
                        builder.setCancelable(false);
                        builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                PreferencesManager.getInstance().setBooleanValue("is_trip_backup_alert_showing", false);
                                DbEngine dbEngine = DbEngine.getInstance(context);
                                String customerId = dbEngine.getCustomerId();
                                // Clears the stored flag, then starts the backup with false;
                                // unlike No, this button leaves
                                // UtilConstants.IS_BACKUP_ALERT_SHOWING unchanged.
                                backUpService = new BackUpService(context, mBackUpInterface, customerId, false);
                            }
                        }).setNegativeButton("No", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                PreferencesManager.getInstance().setBooleanValue("is_trip_backup_alert_showing", false);
                                // cancel() closes the dialog and invokes the empty cancel listener
                                // set below, so the reset here is the only effect of No.
                                dialog.cancel();
                                UtilConstants.IS_BACKUP_ALERT_SHOWING = false;
                            }
                        });
                        builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
                            @Override
                            public void onCancel(DialogInterface dialogInterface) {

                            }
                        });
                        // Create the alert dialog
                        AlertDialog mNetConnectivityDialog = builder.create();
                        mNetConnectivityDialog.show();

                    }
                }
            }
        } catch (IllegalStateException ise) {
            // When the exception carries no message, the fixed text "null message" is logged
            // instead, so a log entry is always written.
            if (ise.getLocalizedMessage() != null) {
                GSLogger.savePseudoLog("ShowBackupAvailableInfo", "isNetworkAvailable", "Exception = " + ise.getLocalizedMessage(), false);
            } else {
                GSLogger.savePseudoLog("ShowBackupAvailableInfo", "isNetworkAvailable", "Exception = null message", false);
            }
        } catch (Exception e) {
            if (e.getLocalizedMessage() != null) {
                GSLogger.savePseudoLog("ShowBackupAvailableInfo", "isNetworkAvailable", "Exception = " + e.getLocalizedMessage(), false);
            } else {
                GSLogger.savePseudoLog("ShowBackupAvailableInfo", "isNetworkAvailable", "Exception = null message", false);
            }
        }
    }

    /**
     * This method shows the trip backup information based on the network status
     */
    private void showBackUpInfo() {
        try {
            //Check and intimate user if network isn't available and return
            if (!GuiUtils.isNetworkAvailable(context)) {
                // Shown when GuiUtils reports no network; no backup is attempted on this path.
                try {
                    AlertDialog.Builder builder = new AlertDialog.Builder(context);
                    builder.setMessage(context.getResources().getString(R.string.no_network_title));
                    builder.setCancelable(false);
                    // OK closes the notice and clears UtilConstants.IS_BACKUP_ALERT_SHOWING, the
                    // same global flag the No and Skip buttons reset.
                    builder.setNeutralButton(R.string.ok,
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    dialog.cancel();
                                    UtilConstants.IS_BACKUP_ALERT_SHOWING = false;
                                }
                            }).show();
                } catch (IllegalStateException ise) {
                    if (ise.getLocalizedMessage() != null) {
                        GSLogger.savePseudoLog("ShowBackupAvailableInfo", "showBackUpInfo", "Exception = " + ise.getLocalizedMessage(), false);
                    } else {
                        GSLogger.savePseudoLog("ShowBackupAvailableInfo", "showBackUpInfo", "Exception = null message", false);
                    }
                } catch (Exception e) {
                    if (e.getLocalizedMessage() != null) {
                        GSLogger.savePseudoLog("ShowBackupAvailableInfo", "showBackUpInfo", "Exception = " + e.getLocalizedMessage(), false);
                    } else {
                        GSLogger.savePseudoLog("ShowBackupAvailableInfo", "showBackUpInfo", "Exception = null message", false);
                    }
                }

            } else {
                // A network is present, so Wi-Fi versus cellular is decided there.
                isNetworkAvailable();
            }
        } catch (IllegalStateException ise) {
            if (ise.getLocalizedMessage() != null) {
                GSLogger.savePseudoLog("ShowBackupAvailableInfo", "showBackUpInfo", "Exception = " + ise.getLocalizedMessage(), false);
            } else {
                GSLogger.savePseudoLog("ShowBackupAvailableInfo", "showBackUpInfo", "Exception = null message", false);
            }
        } catch (Exception e) {
            if (e.getLocalizedMessage() != null) {
                GSLogger.savePseudoLog("ShowBackupAvailableInfo", "showBackUpInfo", "Exception = " + e.getLocalizedMessage(), false);
            } else {
                GSLogger.savePseudoLog("ShowBackupAvailableInfo", "showBackUpInfo", "Exception = null message", false);
            }


        }
    }

    /**
     * INSTANCE OF IBackUpInterface
     */
    IBackUpInterface mBackUpInterface = new IBackUpInterface() {
        // Holds the trip total from onBackUpInitiated for onBackUpProgress; it stays 0 if progress
        // arrives before any initiation.
        int totalBackUpAvailable = 0;

        @Override
        public void onBackUpCompleted(final boolean wasCancelled) {
            try {
                // pgBar may be the backup dialog or the please-wait dialog created by Skip; either
                // one is closed here, and an IllegalArgumentException from dismiss is only logged.
                if (pgBar != null && pgBar.isShowing()) {
                    pgBar.dismiss();
                }
            } catch (IllegalArgumentException ise) {
                GSLogger.showLog(ise.getMessage());
            }
            //Save trip backup completed status in preference; a Skip keeps the status it stored
            if (!wasCancelled) {
                // Status 3 is written only for a backup that was not cancelled.
                new PreferencesManager(context).setValue("user_trip_backup_status", 3L);
            }

            //Broadcast an intent to update the trip list
            context.runOnUiThread(new Runnable() {
                public void run() {
                    // Posted through runOnUiThread, so the local TRIP_UPDATE broadcast is sent on
                    // the activity's main thread whichever thread called onBackUpCompleted.
                    Intent commuteIntent = new Intent();
                    commuteIntent.setAction(TRIP_UPDATE);
                    LocalBroadcastManager.getInstance(context).sendBroadcast(commuteIntent);
                }
            });
        }

        @Override
        public void onBackUpInitiated(int totalBackUpTrips) {
            //Notify before initiating backup
            pgBar = new ProgressDialog(context);
            // Back and outside touches do not close the dialog; only Skip or onBackUpCompleted
            // does.
            pgBar.setCancelable(false);
            pgBar.setButton(ProgressDialog.BUTTON_NEGATIVE, context.getResources().getString(R.string.skip), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    // Skip first closes the running progress dialog before recording status 4.
                    if (pgBar != null && pgBar.isShowing()) {
                        pgBar.dismiss();
                    }
                    //Save trip backup skipped status in preference
                    new PreferencesManager(context).setValue("user_trip_backup_status", 4L);

                    //Instantiate progress dialog
                    pgBar = new ProgressDialog(context);
                    // The replacement dialog is assigned to pgBar, so it is the one
                    // onBackUpCompleted later dismisses once cancelBackup finishes.
                    pgBar.setCancelable(false);
                    pgBar.show();
                    // The message is set after show, then cancelBackup is called on the service
                    // stored by isNetworkAvailable; backUpService is not null-checked, as this
                    // button exists only on a dialog that service triggered.
                    pgBar.setMessage(context.getResources().getString(R.string.please_wait));

                    //Stop backup
                    backUpService.cancelBackup();

                    //Update flag
                    UtilConstants.IS_BACKUP_ALERT_SHOWING = false;


                }
            });
            // The total is stored after the dialog is shown so onBackUpProgress can use it in its
            // message.
            pgBar.show();
            totalBackUpAvailable = totalBackUpTrips;
        }

        @Override
        public void onBackUpProgress(int backUpRetrievedCount) {
            String tripText;
            // Chooses the plural wording for totals above 1; for example a total of 5 with 2
            // retrieved gives the retrieving text, then 2, the of text, then 5 and the more_trips
            // text, while a total of 1 or 0 uses the trips text.
            if (totalBackUpAvailable > 1) {
                tripText = context.getResources().getString(R.string.more_trips);
            } else {
                tripText = context.getResources().getString(R.string.trips);
            }
            String symbolText = context.getString(R.string.new_device_updated_message) + "\n\n"
                    + context.getResources().getString(R.string.retrieving) + " " + backUpRetrievedCount + " "
                    + context.getResources().getString(R.string.of) + " " + totalBackUpAvailable + " " + tripText;
            // Requires onBackUpInitiated to have created pgBar; after Skip the message lands on
            // the please-wait dialog instead.
            pgBar.setMessage(symbolText);
        }
    };
}
