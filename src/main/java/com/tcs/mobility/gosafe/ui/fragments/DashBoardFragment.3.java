package com.tcs.mobility.gosafe.ui.fragments;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import com.tcs.mobility.gosafe.constants.LogConstants;
import com.tcs.mobility.gosafe.logs.GSLogger;
import com.tcs.mobility.gosafe.ui.R;
import com.tcs.mobility.gosafe.ui.activities.DashboardActivity;
import com.tcs.mobility.gosafe.ui.core.BaseFragment;
import com.tcs.mobility.gosafe.ui.utils.NetworkStateReceiver;
import com.tcs.mobility.gosafe.utilities.PreferencesManager;

// This file is an excerpt of a larger class. It holds the location and battery
// optimization permission prompts of the dashboard fragment. Members used here
// but declared elsewhere in the class:
//   private void goToAppSettingsPage()
//   public void isPermissionsGranted()
//   boolean checkBatteryOptimized()
public class DashBoardFragment extends BaseFragment implements View.OnClickListener, NetworkStateReceiver.NetworkStateReceiverListener
{
    /**
     * These fields hold the most recently built builders. Every call makes new ones and overwrites
     * these references.
     */
    AlertDialog.Builder LocationPopUp,LocationPopUpInit, BatteryOptimizationPopUp;
    /**
     * Each show overwrites the matching field. A dialog shown by an earlier call is neither
     * dismissed nor referenced any more from here.
     */
    AlertDialog alertDialog, batteryAlertDialog,alertDialogInit;


    /**
     * Walks the grant state of fine location, background location and activity recognition, asks
     * the system for whichever are missing, and on Android 11 (R) and later may show a custom
     * dialog that sends the user to the app settings for background location. The battery
     * optimization check at the end runs whatever path was taken. mContext must be a
     * DashboardActivity, because it is passed to requestPermissions as the activity and cast in
     * every Deny handler.
     */
    private void getLocationMode1() {

        boolean foreground =
                ContextCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_FINE_LOCATION) ==
                        PackageManager.PERMISSION_GRANTED;
        if (foreground) {
            boolean background = ContextCompat.checkSelfPermission(mContext,
                    Manifest.permission.ACCESS_BACKGROUND_LOCATION) ==
                    PackageManager.PERMISSION_GRANTED;
            isPermissionsGranted();
            if (!background) {
                if (ContextCompat.checkSelfPermission(mContext, Manifest.permission.ACTIVITY_RECOGNITION) != PackageManager.PERMISSION_GRANTED) {

                    if (ContextCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                            // On R and later, background location is left out of the system
                            // request. The platform grants it only from the settings page, which
                            // is why the custom dialog below sends the user there through
                            // goToAppSettingsPage.
                            ActivityCompat.requestPermissions(mContext,
                                    new String[]{Manifest.permission.ACTIVITY_RECOGNITION, Manifest.permission.ACCESS_FINE_LOCATION},
                                    12);
                            // requestPermissions returns before the user answers, so this
                            // isPermissionsGranted call sees the grants as they were before the
                            // request. The answers arrive later under request code 12, which every
                            // request in this method shares.
                            isPermissionsGranted();
                            // The background dialog counts as not yet offered when the stored flag
                            // is "false" in any letter case, or empty. Any other value, such as
                            // "true", skips the dialog entirely.
                            if(PreferencesManager.getInstance().getStringValue(LogConstants.BACKGROUND_LOCATION_ALLOWED_FROMALERT).equalsIgnoreCase("false")
                                    || PreferencesManager.getInstance().getStringValue(LogConstants.BACKGROUND_LOCATION_ALLOWED_FROMALERT).equals("")) {
                                // The flag is written before the dialog is built. The dialog is
                                // therefore offered at most once, even if the user dismisses it
                                // without pressing a button, and even when background location
                                // turns out to be granted already at the check below.
                                PreferencesManager.getInstance().setStringValue(LogConstants.BACKGROUND_LOCATION_ALLOWED_FROMALERT, "true");
                                if (ContextCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_BACKGROUND_LOCATION)
                                        != PackageManager.PERMISSION_GRANTED) {
                                    LocationPopUp = new AlertDialog.Builder(mContext);
                                    LocationPopUp.setTitle(mContext.getResources().getString(R.string.custom_backgroundlocationtext_title))
                                            .setMessage(mContext.getResources().getString(R.string.custom_backgroundlocationtext))
                                            .setPositiveButton(mContext.getResources().getString(R.string.allow), new DialogInterface.OnClickListener() {
                                                public void onClick(DialogInterface dialog, int which) {
                                                    // Both buttons leave the flag at "true", so neither
                                                    // choice brings the dialog back. Allow goes to
                                                    // settings, while Deny hands control back to the
                                                    // activity's availability check.
                                                    PreferencesManager.getInstance().setStringValue(LogConstants.BACKGROUND_LOCATION_ALLOWED_FROMALERT, "true");
                                                    goToAppSettingsPage();
                                                    GSLogger.savePseudoLog("DashBoardFragment", "getLocationMode", "allow at version>=R", false);
                                                }
                                            })
                                            .setNegativeButton(mContext.getResources().getString(R.string.deny), new DialogInterface.OnClickListener() {
                                                public void onClick(DialogInterface dialog, int which) {
                                                    PreferencesManager.getInstance().setStringValue(LogConstants.BACKGROUND_LOCATION_ALLOWED_FROMALERT, "true");
                                                    ((DashboardActivity) mContext).checkBatteryAndLocationAvailability();
                                                    GSLogger.savePseudoLog("DashBoardFragment", "getLocationMode", "deny at version>=R", false);
                                                    isPermissionsGranted();
                                                }
                                            });

                                    alertDialog = LocationPopUp.create();
                                    alertDialog.show();
                                }
                            }
                        } else {
                            // Below R, all three permissions go into one system request, so no
                            // custom dialog is needed on this path.
                            ActivityCompat.requestPermissions(mContext,
                                    new String[]{Manifest.permission.ACTIVITY_RECOGNITION, Manifest.permission.ACCESS_BACKGROUND_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION},
                                    12);
                            isPermissionsGranted();
                        }

                    } else {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                            ActivityCompat.requestPermissions(mContext,
                                    new String[]{Manifest.permission.ACTIVITY_RECOGNITION},
                                    12);
                            // Same check-then-set order as above: the flag becomes "true" before
                            // the dialog exists.
                            if (PreferencesManager.getInstance().getStringValue(LogConstants.BACKGROUND_LOCATION_ALLOWED_FROMALERT).equalsIgnoreCase("false")
                                    || PreferencesManager.getInstance().getStringValue(LogConstants.BACKGROUND_LOCATION_ALLOWED_FROMALERT).equals("")) {
                                PreferencesManager.getInstance().setStringValue(LogConstants.BACKGROUND_LOCATION_ALLOWED_FROMALERT, "true");
                                if (ContextCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_BACKGROUND_LOCATION)
                                        != PackageManager.PERMISSION_GRANTED) {
                                    LocationPopUp = new AlertDialog.Builder(mContext);
                                    LocationPopUp.setTitle(mContext.getResources().getString(R.string.custom_backgroundlocationtext_title))
                                            .setMessage(mContext.getResources().getString(R.string.custom_backgroundlocationtext))
                                            .setPositiveButton(mContext.getResources().getString(R.string.allow), new DialogInterface.OnClickListener() {
                                                public void onClick(DialogInterface dialog, int which) {
                                                    PreferencesManager.getInstance().setStringValue(LogConstants.BACKGROUND_LOCATION_ALLOWED_FROMALERT, "true");
                                                    goToAppSettingsPage();
                                                    GSLogger.savePseudoLog("DashBoardFragment", "getLocationMode", "allow", false);
                                                }
                                            })
                                            .setNegativeButton(mContext.getResources().getString(R.string.deny), new DialogInterface.OnClickListener() {
                                                public void onClick(DialogInterface dialog, int which) {
                                                    PreferencesManager.getInstance().setStringValue(LogConstants.BACKGROUND_LOCATION_ALLOWED_FROMALERT, "true");
                                                    ((DashboardActivity) mContext).checkBatteryAndLocationAvailability();
                                                    GSLogger.savePseudoLog("DashBoardFragment", "getLocationMode", "deny", false);
                                                    isPermissionsGranted();
                                                }
                                            });

                                    alertDialog = LocationPopUp.create();
                                    alertDialog.show();
                                }
                            }

                        } else {
                            // Below R, background location is requested alongside activity
                            // recognition in the system dialog.
                            ActivityCompat.requestPermissions(mContext,
                                    new String[]{Manifest.permission.ACTIVITY_RECOGNITION, Manifest.permission.ACCESS_BACKGROUND_LOCATION},
                                    12);
                            isPermissionsGranted();
                        }
                    }

                } else {
                    // Reached when activity recognition is granted but background location is not.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {

                        // An empty branch means the dialog was already offered, so on R nothing is
                        // requested or shown.
                        if (!(PreferencesManager.getInstance().getStringValue(LogConstants.BACKGROUND_LOCATION_ALLOWED_FROMALERT).equalsIgnoreCase("false") ||
                                PreferencesManager.getInstance().getStringValue(LogConstants.BACKGROUND_LOCATION_ALLOWED_FROMALERT).equals(""))) {

                        } else {
                            if (ContextCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_BACKGROUND_LOCATION)
                                    != PackageManager.PERMISSION_GRANTED) {
                                // Unlike the paths above, the flag is written only from the
                                // buttons. If the dialog is dismissed without a button, the flag
                                // stays unset and the dialog returns on the next call.
                                LocationPopUp = new AlertDialog.Builder(mContext);
                                LocationPopUp.setTitle(mContext.getResources().getString(R.string.custom_backgroundlocationtext_title))
                                        .setMessage(mContext.getResources().getString(R.string.custom_backgroundlocationtext))
                                        .setPositiveButton(mContext.getResources().getString(R.string.allow), new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int which) {
                                                PreferencesManager.getInstance().setStringValue(LogConstants.BACKGROUND_LOCATION_ALLOWED_FROMALERT, "true");
                                                GSLogger.savePseudoLog("DashBoardFragment", "getLocationMode", "allow at version>=R inside activity granted else check", false);
                                                goToAppSettingsPage();
                                            }
                                        })
                                        .setNegativeButton(mContext.getResources().getString(R.string.deny), new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int which) {
                                                PreferencesManager.getInstance().setStringValue(LogConstants.BACKGROUND_LOCATION_ALLOWED_FROMALERT, "true");
                                                GSLogger.savePseudoLog("DashBoardFragment", "getLocationMode", "deny at version>=R inside activity granted else check", false);

                                                ((DashboardActivity) mContext).checkBatteryAndLocationAvailability();
                                                isPermissionsGranted();
                                            }
                                        });

                                alertDialog = LocationPopUp.create();
                                alertDialog.show();
                            }
                        }
                    } else {
                        ActivityCompat.requestPermissions(mContext,
                                new String[]{Manifest.permission.ACCESS_BACKGROUND_LOCATION},
                                12);
                    }
                    // Runs after both the R and pre-R branches.
                    isPermissionsGranted();
                }
            } else {
                // Reached with fine and background location both granted.
                if (ContextCompat.checkSelfPermission(mContext, Manifest.permission.ACTIVITY_RECOGNITION) != PackageManager.PERMISSION_GRANTED) {

                    if (ContextCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                        ActivityCompat.requestPermissions(mContext,
                                new String[]{Manifest.permission.ACTIVITY_RECOGNITION, Manifest.permission.ACCESS_FINE_LOCATION},
                                12);
                        isPermissionsGranted();
                    } else {
                        ActivityCompat.requestPermissions(mContext,
                                new String[]{Manifest.permission.ACTIVITY_RECOGNITION},
                                12);
                        isPermissionsGranted();
                    }
                } else {

                    // The dialog needs R or later and a flag that is still unset. The request
                    // below runs either way.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R && (PreferencesManager.getInstance().getStringValue(LogConstants.BACKGROUND_LOCATION_ALLOWED_FROMALERT).equalsIgnoreCase("false") ||
                            PreferencesManager.getInstance().getStringValue(LogConstants.BACKGROUND_LOCATION_ALLOWED_FROMALERT).equals(""))) {

                        if (ContextCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_BACKGROUND_LOCATION)
                                != PackageManager.PERMISSION_GRANTED) {
                            LocationPopUp = new AlertDialog.Builder(mContext);
                            LocationPopUp.setTitle(mContext.getResources().getString(R.string.custom_backgroundlocationtext_title))
                                    .setMessage(mContext.getResources().getString(R.string.custom_backgroundlocationtext))
                                    .setPositiveButton(mContext.getResources().getString(R.string.allow), new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int which) {
                                            PreferencesManager.getInstance().setStringValue(LogConstants.BACKGROUND_LOCATION_ALLOWED_FROMALERT, "true");
                                            GSLogger.savePseudoLog("DashBoardFragment", "getLocationMode", "allow at version>=R inside background location permission approved", false);
                                            goToAppSettingsPage();
                                        }
                                    })
                                    .setNegativeButton(mContext.getResources().getString(R.string.deny), new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int which) {
                                            PreferencesManager.getInstance().setStringValue(LogConstants.BACKGROUND_LOCATION_ALLOWED_FROMALERT, "true");
                                            ((DashboardActivity) mContext).checkBatteryAndLocationAvailability();
                                            GSLogger.savePseudoLog("DashBoardFragment", "getLocationMode", "deny at version>=R inside background location permission approved", false);
                                            isPermissionsGranted();
                                        }
                                    });

                            alertDialog = LocationPopUp.create();
                            alertDialog.show();
                        }
                    }

                    // Runs on every SDK level, including right after the dialog above is shown.
                    ActivityCompat.requestPermissions(mContext,
                            new String[]{Manifest.permission.ACCESS_BACKGROUND_LOCATION},
                            12);
                    isPermissionsGranted();
                }
            }
        } else {
            // Fine location is not granted on this path. isPermissionsGranted runs before any
            // request is made.
            isPermissionsGranted();
            if (ContextCompat.checkSelfPermission(mContext, Manifest.permission.ACTIVITY_RECOGNITION) != PackageManager.PERMISSION_GRANTED) {

                // Background location is already granted, so only activity recognition, plus fine
                // location if it is missing, is requested.
                if (ContextCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_BACKGROUND_LOCATION) == PackageManager.PERMISSION_GRANTED) {

                    if (ContextCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                        ActivityCompat.requestPermissions(mContext,
                                new String[]{Manifest.permission.ACTIVITY_RECOGNITION, Manifest.permission.ACCESS_FINE_LOCATION},
                                12);
                        isPermissionsGranted();
                    } else {
                        ActivityCompat.requestPermissions(mContext,
                                new String[]{Manifest.permission.ACTIVITY_RECOGNITION},
                                12);
                        isPermissionsGranted();
                    }
                } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                    ActivityCompat.requestPermissions(mContext,
                            new String[]{Manifest.permission.ACTIVITY_RECOGNITION, Manifest.permission.ACCESS_FINE_LOCATION},
                            12);

                    isPermissionsGranted();
                    // The flag is read here but never written before the dialog is shown. Only a
                    // button press sets it, so a dismissal leaves it unset.
                    if (PreferencesManager.getInstance().getStringValue(LogConstants.BACKGROUND_LOCATION_ALLOWED_FROMALERT).equalsIgnoreCase("false") ||
                            PreferencesManager.getInstance().getStringValue(LogConstants.BACKGROUND_LOCATION_ALLOWED_FROMALERT).equals("")) {

                        if (ContextCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_BACKGROUND_LOCATION)
                                != PackageManager.PERMISSION_GRANTED) {
                            // This path uses its own builder and dialog fields. Showing this
                            // dialog does not replace the alertDialog reference used by the other
                            // paths.
                            LocationPopUpInit = new AlertDialog.Builder(mContext);
                            LocationPopUpInit.setTitle(mContext.getResources().getString(R.string.custom_backgroundlocationtext_title))
                                    .setMessage(mContext.getResources().getString(R.string.custom_backgroundlocationtext))
                                    .setPositiveButton(mContext.getResources().getString(R.string.allow), new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int which) {
                                            PreferencesManager.getInstance().setStringValue(LogConstants.BACKGROUND_LOCATION_ALLOWED_FROMALERT, "true");
                                            goToAppSettingsPage();
                                            GSLogger.savePseudoLog("DashBoardFragment", "getLocationMode", "allow at version>=R inside permissionAccessFineLocationApproved", false);
                                        }
                                    })
                                    .setNegativeButton(mContext.getResources().getString(R.string.deny), new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int which) {
                                            PreferencesManager.getInstance().setStringValue(LogConstants.BACKGROUND_LOCATION_ALLOWED_FROMALERT, "true");

                                            ((DashboardActivity) mContext).checkBatteryAndLocationAvailability();
                                            GSLogger.savePseudoLog("DashBoardFragment", "getLocationMode", "deny at version>=R inside permissionAccessFineLocationApproved", false);

                                            isPermissionsGranted();
                                        }
                                    });

                            alertDialogInit = LocationPopUpInit.create();
                            alertDialogInit.show();
                        }

                    }


                } else {
                    // Below R, all three permissions go into a single system request.
                    ActivityCompat.requestPermissions(mContext,
                            new String[]{Manifest.permission.ACTIVITY_RECOGNITION, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_BACKGROUND_LOCATION},
                            12);

                    isPermissionsGranted();
                }
            } else if (ContextCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_BACKGROUND_LOCATION) == PackageManager.PERMISSION_GRANTED) {

                isPermissionsGranted();
                if (ContextCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(mContext,
                            new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                            12);
                }

            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                ActivityCompat.requestPermissions(mContext,
                        new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                        12);
                if (PreferencesManager.getInstance().getStringValue(LogConstants.BACKGROUND_LOCATION_ALLOWED_FROMALERT).equalsIgnoreCase("false") ||
                        PreferencesManager.getInstance().getStringValue(LogConstants.BACKGROUND_LOCATION_ALLOWED_FROMALERT).equals("")) {
                    if (ContextCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_BACKGROUND_LOCATION)
                            != PackageManager.PERMISSION_GRANTED) {
                        LocationPopUp = new AlertDialog.Builder(mContext);
                        LocationPopUp.setTitle(mContext.getResources().getString(R.string.custom_backgroundlocationtext_title))
                                .setMessage(mContext.getResources().getString(R.string.custom_backgroundlocationtext))
                                .setPositiveButton(mContext.getResources().getString(R.string.allow), new DialogInterface.OnClickListener() {
                                    // These buttons log nothing, unlike the other background
                                    // location dialogs. They set the same flag.
                                    public void onClick(DialogInterface dialog, int which) {
                                        PreferencesManager.getInstance().setStringValue(LogConstants.BACKGROUND_LOCATION_ALLOWED_FROMALERT, "true");
                                        goToAppSettingsPage();
                                    }
                                })
                                .setNegativeButton(mContext.getResources().getString(R.string.deny), new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        PreferencesManager.getInstance().setStringValue(LogConstants.BACKGROUND_LOCATION_ALLOWED_FROMALERT, "true");
                                        ((DashboardActivity) mContext).checkBatteryAndLocationAvailability();
                                        isPermissionsGranted();
                                    }
                                });

                        alertDialog = LocationPopUp.create();
                        alertDialog.show();
                    }
                }


            } else {
                // Below R, fine and background location are requested together. Activity
                // recognition is already granted on this path.
                ActivityCompat.requestPermissions(mContext,
                        new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_BACKGROUND_LOCATION},
                        12);

                isPermissionsGranted();
            }
        }


        // Reached after every location path above. On R, a location dialog and this battery dialog
        // can be open together, with this one shown last.
        if (!checkBatteryOptimized()) {
            // Shown only on Android 7 (N) and later, and only while the stored flag is "false" in
            // any case or empty. This flag is shared with getLocationModeForeP, so the dialog is
            // offered once across both methods.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && (PreferencesManager.getInstance().getStringValue("is_battery_optimization_alert_showing").equalsIgnoreCase("false") ||
                    PreferencesManager.getInstance().getStringValue("is_battery_optimization_alert_showing").equals(""))) {
                BatteryOptimizationPopUp = new AlertDialog.Builder(mContext);
                // Reuses the background location title string. Only the message is specific to
                // battery optimization.
                BatteryOptimizationPopUp.setTitle(mContext.getResources().getString(R.string.custom_backgroundlocationtext_title))
                        .setMessage(mContext.getResources().getString(R.string.battery_optimization_message))
                        .setPositiveButton(mContext.getResources().getString(R.string.allow), new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                // Both buttons set the flag to "true". Dismissing without a button
                                // leaves it unset, so the dialog comes back on the next call.
                                PreferencesManager.getInstance().setStringValue("is_battery_optimization_alert_showing", "true");
                                // The dialog is cancelled before the settings screen is started,
                                // so it is not left behind when the user returns.
                                dialog.cancel();
                                Intent intent = new Intent();
                                // Opens the system list of battery optimization exemptions rather
                                // than a prompt for this app alone. The user has to pick the app
                                // there.
                                intent.setAction(android.provider.Settings.ACTION_IGNORE_BATTERY_OPTIMIZATION_SETTINGS);
                                mContext.startActivity(intent);
                                GSLogger.savePseudoLog("battery optimizations", "checkBatteryOptimized", mContext.getResources().getString(R.string.battery_optimization_message), false);
                            }
                        })
                        .setNegativeButton(mContext.getResources().getString(R.string.deny), new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                PreferencesManager.getInstance().setStringValue("is_battery_optimization_alert_showing", "true");
                                ((DashboardActivity) mContext).checkBatteryAndLocationAvailability();
                                isPermissionsGranted();
                            }
                        });

                batteryAlertDialog = BatteryOptimizationPopUp.create();
                batteryAlertDialog.show();
            }
        }
    }

    /**
     * Asks only for fine location, under request code 3 rather than 12, and then runs the same
     * battery optimization check as getLocationMode1. Activity recognition and background location
     * are not touched here.
     */
    private void getLocationModeForeP() {

        boolean foreground =
                ContextCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_FINE_LOCATION) ==
                        PackageManager.PERMISSION_GRANTED;
        if (!foreground) {
            // requestPermissions returns before the user answers. The battery dialog below may
            // therefore be shown while the system permission prompt is still pending.
            ActivityCompat.requestPermissions(mContext,
                    new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                    3);
        }

        // Runs whether or not the request above was made.
        if (!checkBatteryOptimized()) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && (PreferencesManager.getInstance().getStringValue("is_battery_optimization_alert_showing").equalsIgnoreCase("false") ||
                    PreferencesManager.getInstance().getStringValue("is_battery_optimization_alert_showing").equals(""))) {
                BatteryOptimizationPopUp = new AlertDialog.Builder(mContext);
                BatteryOptimizationPopUp.setTitle(mContext.getResources().getString(R.string.custom_backgroundlocationtext_title))
                        .setMessage(mContext.getResources().getString(R.string.battery_optimization_message))
                        .setPositiveButton(mContext.getResources().getString(R.string.allow), new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                // This is the same preference key as in getLocationMode1. Pressing
                                // a button in either method stops the dialog from being offered
                                // again by both.
                                PreferencesManager.getInstance().setStringValue("is_battery_optimization_alert_showing", "true");
                                dialog.cancel();
                                Intent intent = new Intent();
                                intent.setAction(android.provider.Settings.ACTION_IGNORE_BATTERY_OPTIMIZATION_SETTINGS);
                                mContext.startActivity(intent);
                                GSLogger.savePseudoLog("battery optimizations", "checkBatteryOptimized", mContext.getResources().getString(R.string.battery_optimization_message), false);
                            }
                        })
                        .setNegativeButton(mContext.getResources().getString(R.string.deny), new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                PreferencesManager.getInstance().setStringValue("is_battery_optimization_alert_showing", "true");
                                ((DashboardActivity) mContext).checkBatteryAndLocationAvailability();
                                isPermissionsGranted();
                            }
                        });

                batteryAlertDialog = BatteryOptimizationPopUp.create();
                batteryAlertDialog.show();
            }
        }
    }
}
