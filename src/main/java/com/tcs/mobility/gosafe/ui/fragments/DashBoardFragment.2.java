package com.tcs.mobility.gosafe.ui.fragments;

import android.Manifest;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import com.tcs.mobility.gosafe.analytics.AnalyticsConstants;
import com.tcs.mobility.gosafe.constants.LogConstants;
import com.tcs.mobility.gosafe.framework.webservices.AuthCodeService;
import com.tcs.mobility.gosafe.logs.GSLogger;
import com.tcs.mobility.gosafe.ui.R;
import com.tcs.mobility.gosafe.ui.activities.DashboardActivity;
import com.tcs.mobility.gosafe.ui.core.BaseFragment;
import com.tcs.mobility.gosafe.ui.customviews.GSAlert;
import com.tcs.mobility.gosafe.ui.ensighten.TDAnalytics;
import com.tcs.mobility.gosafe.ui.interfaces.AlertDialogInterface;
import com.tcs.mobility.gosafe.ui.utils.GuiUtils;
import com.tcs.mobility.gosafe.ui.utils.NetworkStateReceiver;
import com.tcs.mobility.gosafe.ui.utils.PrefManager;
import com.tcs.mobility.gosafe.ui.utils.Utils;
import com.tcs.mobility.gosafe.utilities.PreferencesManager;

import java.text.DateFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;

/**
 * Dashboard screen. It handles the trial banner, the expandable item content, token refresh, and
 * the location, activity recognition and battery optimization prompts. It also listens for network
 * state changes.
 */
public class DashBoardFragment extends BaseFragment implements View.OnClickListener, NetworkStateReceiver.NetworkStateReceiverListener {

    /**
     * Holds the trial-ended alert so that later checks can see whether it is still showing.
     */
    Dialog dialog;
    private LinearLayout llNoNetworkLayout, llViewExpansionContainer;

    private RelativeLayout pauseLayout;

    private LinearLayout llTrailAlertLayout;

    private TextView tvAlertText;

    /**
     * Id of the item whose content was last expanded or collapsed. It starts at 0 before any tap.
     */
    private int EXPANDED_VIEW_INDEX = 0;

    private TDAnalytics tdAnalytics;

    /**
     * Trial banner logic applies only when the stored user type equals "TBB", ignoring case. A
     * negative days-left count hides the banner and shows the trial-ended alert. Otherwise the
     * banner shows the days left, unless it is suppressed. Any exception, including the
     * IllegalStateException that getResources() throws when the fragment is not attached, is
     * logged and swallowed, so the banner may keep its previous state.
     */
    private void checkForTrialExpiration() {
        try {
            if (PrefManager.readPrefString("usertype_from_server").equalsIgnoreCase("TBB")) {
                // A missing expiry date is read as 0 before the days left are computed.
                long expiryDate = PrefManager.readPrefLong(mContext, "expiry_date", 0L);
                Calendar calendar = Calendar.getInstance();
                long currentDate = calendar.getTimeInMillis();
                int left = GuiUtils.getCurrentTrialPeriodLeft(currentDate, expiryDate);
                if (left < 0) {
                    llTrailAlertLayout.setVisibility(View.GONE);
                    // Only one trial-ended alert is kept. Repeated calls while it is on screen
                    // reuse it instead of stacking new dialogs.
                    if (!(dialog != null && dialog.isShowing())) {
                        dialog = GSAlert.showAlert(mContext, null, mContext.getString(R.string.trail_ended_message), new AlertDialogInterface() {
                            @Override
                            public void OkPressed() {
                                // OkPressed reads the dialog field, which refers to the alert
                                // assigned just above. Reassigning that field before OK is pressed
                                // would cancel a different dialog.
                                invokeWelcomeActivity();
                                dialog.cancel();
                            }
                        });
                        dialog.show();
                    }
                } else {
                    //Do not display trial alert if network is not connected and user is already paused
                    if (llNoNetworkLayout.getVisibility() == View.VISIBLE && pauseLayout.getVisibility() == View.VISIBLE)
                        llTrailAlertLayout.setVisibility(View.GONE);
                    else {
                        // The banner stays visible in every case except when both the no-network
                        // and pause layouts are visible.
                        llTrailAlertLayout.setVisibility(View.VISIBLE);
                        String bannerText;
                        if (left < 0)
                            bannerText = getResources().getString(R.string.trial_expired_banner_text);
                        else {
                            bannerText = getResources().getString(R.string.trial_expire_text, left) + ". " +
                                    mContext.getResources().getString(R.string.activate_now);
                            // An analytics event carrying the banner text is sent every time the
                            // days-left banner is set.
                            tdAnalytics.trackEvent(AnalyticsConstants.sendExipryLeftTags(bannerText));
                        }
                        tvAlertText.setText(bannerText);
                    }
                }
            } else {
                // Users of any other type never see the trial banner.
                llTrailAlertLayout.setVisibility(View.GONE);
            }
        } catch (IllegalStateException e) {
            if (e.getLocalizedMessage() != null)
                GSLogger.savePseudoLog("DashboardFragment",
                        "checkForTrialExpiration",
                        "Exception = " + e.getLocalizedMessage(), false);
            else
                GSLogger.savePseudoLog("DashboardFragment",
                        "checkForTrialExpiration",
                        "Exception = null message", false);
        } catch (Exception e) {
            if (e.getLocalizedMessage() != null)
                GSLogger.savePseudoLog("DashboardFragment",
                        "checkForTrialExpiration",
                        "Exception = " + e.getLocalizedMessage(), false);
            else
                GSLogger.savePseudoLog("DashboardFragment",
                        "checkForTrialExpiration",
                        "Exception = null message", false);

        }
    }

    /**
     * Expands/Collapses the container of the item pressed
     *
     * @param itemId : Item pressed
     */
    private void expandCollapseContent(final int itemId) {
        // Tapping the item that is already expanded collapses the container. Tapping any other
        // item, or any item while it is collapsed, expands it. The tapped item is remembered in
        // both cases.
        if (llViewExpansionContainer.getVisibility() == View.VISIBLE && itemId == EXPANDED_VIEW_INDEX)
            GuiUtils.collapse(llViewExpansionContainer);
        else {
            GuiUtils.expand(llViewExpansionContainer);
        }
        EXPANDED_VIEW_INDEX = itemId;
    }

    /**
     * Formats a millisecond timestamp as weekday, month, day and year, then the localized "at"
     * string and the 12-hour time. The AM/PM markers are always the literal "AM" and "PM",
     * whatever the default locale.
     */
    private String formatStartDate(long mDate) {
        DateFormatSymbols symbols = new DateFormatSymbols(Locale.getDefault());
        String[] amPmStrings = new String[]{"AM", "PM"};
        symbols.setAmPmStrings(amPmStrings);
        String preFix = mContext.getResources().getString(R.string.date_at_string);

        // The prefix is wrapped in single quotes so it is printed literally. A prefix that
        // contains an apostrophe would end the quoted text early and break the pattern.
        SimpleDateFormat sdf = new SimpleDateFormat("EEEE, MMM dd, yyyy '" + preFix + "' h:mm aa", symbols);
        return sdf.format(mDate);
    }

    //PopUp to get Battery optimization permission
    AlertDialog.Builder BatteryOptimizationPopUp;
    /**
     * Keeps the battery optimization dialog after it is created from the builder above.
     */
    AlertDialog batteryAlertDialog;

    /**
     * This is a password-grant token request built from the stored email and PIN. Empty
     * preferences are sent as they are.
     */
    private void getAuthCode() {
        AuthCodeService authCodeService = new AuthCodeService() {
            @Override
            public void onAuthReceived(boolean isAuthCodeReceived) {
                // This success path runs the same way whether isAuthCodeReceived is true or false.
                // It clears the auth-failed flag before anything is reloaded.
                PreferencesManager.getInstance().setBooleanValue("isuserAuthFailed", false);
                // Dashboard data is reloaded only when authentication had failed for a returning
                // user. Badges, tips and the FAQ are reloaded on every callback.
                if (PreferencesManager.getInstance().getBooleanValue("isAuthFailedForReturningUser")) {
                    DashBoardFragment.this.loadData();
                }
                Utils.loadBadges(DashBoardFragment.this.mContext);
                Utils.loadTips(DashBoardFragment.this.mContext);
                // The FAQ is chosen by the user type stored from the server, the same key that
                // checkForTrialExpiration reads.
                Utils.loadFaq(DashBoardFragment.this.mContext, new PreferencesManager(DashBoardFragment.this.mContext).getStringValue("usertype_from_server"));
            }

            @Override
            public void onReceivedError(String error) {
                DashBoardFragment.this.mContext.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                    }
                });
            }
        };
        HashMap<String, String> params = new HashMap<>();
        params.put("grant_type", "password");
        params.put("client_id", "android");
        params.put("client_secret", "YOUR_CLIENT_SECRET");
        params.put("username", PrefManager.readPrefString("pref_email"));
        params.put("password", PrefManager.readPrefString("pref_pin"));
        authCodeService.getAuthCode(mContext, params);
    }

    /**
     * Every request here uses request code 12. The permission result handler must match that code
     * for all of these combinations. On Android R and later, background location is never bundled
     * into the same request as other permissions, because the system handles it apart. It goes
     * through the explanatory dialog and the app settings page instead. Below R it is requested
     * together with the others.
     */
    private void getLocationMode() {
        // Requests the location and activity recognition permissions that are still missing; from Android R on,
        // background location is explained in a dialog that leads to the app settings
        boolean deviceHasPermission = (ContextCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED);
        // deviceHasPermission holds the fine location grant, and appHasPermission holds the
        // background location grant. The branches below cover each mix of these with activity
        // recognition.
        boolean appHasPermission = (ContextCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_BACKGROUND_LOCATION) == PackageManager.PERMISSION_GRANTED);
        if (deviceHasPermission) {
            if (!appHasPermission) {
                if (ContextCompat.checkSelfPermission(mContext, Manifest.permission.ACTIVITY_RECOGNITION) != PackageManager.PERMISSION_GRANTED) {
                    if (ContextCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                            ActivityCompat.requestPermissions(mContext,
                                    new String[]{Manifest.permission.ACTIVITY_RECOGNITION,
                                            Manifest.permission.ACCESS_FINE_LOCATION}, 12);
                            // The explanatory dialog appears only while the stored answer is
                            // "false" or empty, and background location is still missing. An empty
                            // value means the dialog was never answered. Both buttons store
                            // "true", so it is shown at most once, whichever button is chosen.
                            if ((PreferencesManager.getInstance().getStringValue(LogConstants.BACKGROUND_LOCATION_ALLOWED_FROMALERT).equalsIgnoreCase("false") || PreferencesManager.getInstance().getStringValue(LogConstants.BACKGROUND_LOCATION_ALLOWED_FROMALERT).equals(""))
                                    && ContextCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_BACKGROUND_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                                new AlertDialog.Builder(mContext)
                                        .setTitle(mContext.getResources().getString(R.string.custom_backgroundlocationtext_title))
                                        .setMessage(mContext.getResources().getString(R.string.custom_backgroundlocationtext))
                                        .setPositiveButton(mContext.getResources().getString(R.string.allow), new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                PreferencesManager.getInstance().setStringValue(LogConstants.BACKGROUND_LOCATION_ALLOWED_FROMALERT, "true");
                                                goToAppSettingsPage();
                                            }
                                        })
                                        .setNegativeButton(mContext.getResources().getString(R.string.deny), new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                PreferencesManager.getInstance().setStringValue(LogConstants.BACKGROUND_LOCATION_ALLOWED_FROMALERT, "true");
                                                ((DashboardActivity) mContext).checkBatteryAndLocationAvailability();
                                            }
                                        })
                                        .show();
                            }
                        } else {
                            ActivityCompat.requestPermissions(mContext,
                                    new String[]{Manifest.permission.ACTIVITY_RECOGNITION,
                                            Manifest.permission.ACCESS_BACKGROUND_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION}, 12);
                        }
                    } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                        ActivityCompat.requestPermissions(mContext,
                                new String[]{Manifest.permission.ACTIVITY_RECOGNITION}, 12);
                        if ((PreferencesManager.getInstance().getStringValue(LogConstants.BACKGROUND_LOCATION_ALLOWED_FROMALERT).equalsIgnoreCase("false") || PreferencesManager.getInstance().getStringValue(LogConstants.BACKGROUND_LOCATION_ALLOWED_FROMALERT).equals(""))
                                && ContextCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_BACKGROUND_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                            new AlertDialog.Builder(mContext)
                                    .setTitle(mContext.getResources().getString(R.string.custom_backgroundlocationtext_title))
                                    .setMessage(mContext.getResources().getString(R.string.custom_backgroundlocationtext))
                                    .setPositiveButton(mContext.getResources().getString(R.string.allow), new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            PreferencesManager.getInstance().setStringValue(LogConstants.BACKGROUND_LOCATION_ALLOWED_FROMALERT, "true");
                                            goToAppSettingsPage();
                                        }
                                    })
                                    .setNegativeButton(mContext.getResources().getString(R.string.deny), new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            PreferencesManager.getInstance().setStringValue(LogConstants.BACKGROUND_LOCATION_ALLOWED_FROMALERT, "true");
                                            ((DashboardActivity) mContext).checkBatteryAndLocationAvailability();
                                        }
                                    })
                                    .show();
                        }
                    } else {
                        ActivityCompat.requestPermissions(mContext,
                                new String[]{Manifest.permission.ACTIVITY_RECOGNITION,
                                        Manifest.permission.ACCESS_BACKGROUND_LOCATION}, 12);
                    }
                } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                    if ((PreferencesManager.getInstance().getStringValue(LogConstants.BACKGROUND_LOCATION_ALLOWED_FROMALERT).equalsIgnoreCase("false") || PreferencesManager.getInstance().getStringValue(LogConstants.BACKGROUND_LOCATION_ALLOWED_FROMALERT).equals(""))
                            && ContextCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_BACKGROUND_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                        new AlertDialog.Builder(mContext)
                                .setTitle(mContext.getResources().getString(R.string.custom_backgroundlocationtext_title))
                                .setMessage(mContext.getResources().getString(R.string.custom_backgroundlocationtext))
                                .setPositiveButton(mContext.getResources().getString(R.string.allow), new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        PreferencesManager.getInstance().setStringValue(LogConstants.BACKGROUND_LOCATION_ALLOWED_FROMALERT, "true");
                                        goToAppSettingsPage();
                                    }
                                })
                                .setNegativeButton(mContext.getResources().getString(R.string.deny), new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        PreferencesManager.getInstance().setStringValue(LogConstants.BACKGROUND_LOCATION_ALLOWED_FROMALERT, "true");
                                        ((DashboardActivity) mContext).checkBatteryAndLocationAvailability();
                                    }
                                })
                                .show();
                    }
                } else {
                    ActivityCompat.requestPermissions(mContext,
                            new String[]{Manifest.permission.ACCESS_BACKGROUND_LOCATION}, 12);
                }
            } else if (ContextCompat.checkSelfPermission(mContext, Manifest.permission.ACTIVITY_RECOGNITION) != PackageManager.PERMISSION_GRANTED) {
                if (ContextCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(mContext,
                            new String[]{Manifest.permission.ACTIVITY_RECOGNITION,
                                    Manifest.permission.ACCESS_FINE_LOCATION}, 12);
                } else {
                    ActivityCompat.requestPermissions(mContext,
                            new String[]{Manifest.permission.ACTIVITY_RECOGNITION}, 12);
                }
            } else {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R
                        && (PreferencesManager.getInstance().getStringValue(LogConstants.BACKGROUND_LOCATION_ALLOWED_FROMALERT).equalsIgnoreCase("false") || PreferencesManager.getInstance().getStringValue(LogConstants.BACKGROUND_LOCATION_ALLOWED_FROMALERT).equals(""))
                        && ContextCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_BACKGROUND_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                    new AlertDialog.Builder(mContext)
                            .setTitle(mContext.getResources().getString(R.string.custom_backgroundlocationtext_title))
                            .setMessage(mContext.getResources().getString(R.string.custom_backgroundlocationtext))
                            .setPositiveButton(mContext.getResources().getString(R.string.allow), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    PreferencesManager.getInstance().setStringValue(LogConstants.BACKGROUND_LOCATION_ALLOWED_FROMALERT, "true");
                                    goToAppSettingsPage();
                                }
                            })
                            .setNegativeButton(mContext.getResources().getString(R.string.deny), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    PreferencesManager.getInstance().setStringValue(LogConstants.BACKGROUND_LOCATION_ALLOWED_FROMALERT, "true");
                                    ((DashboardActivity) mContext).checkBatteryAndLocationAvailability();
                                }
                            })
                            .show();
                }
                // This request runs after the dialog is shown, not after it is answered. On R and
                // later the system prompt and the dialog can therefore appear together.
                ActivityCompat.requestPermissions(mContext,
                        new String[]{Manifest.permission.ACCESS_BACKGROUND_LOCATION}, 12);
            }
        } else if (ContextCompat.checkSelfPermission(mContext, Manifest.permission.ACTIVITY_RECOGNITION) != PackageManager.PERMISSION_GRANTED) {
            if (ContextCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_BACKGROUND_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                if (ContextCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(mContext,
                            new String[]{Manifest.permission.ACTIVITY_RECOGNITION,
                                    Manifest.permission.ACCESS_FINE_LOCATION}, 12);
                } else {
                    ActivityCompat.requestPermissions(mContext,
                            new String[]{Manifest.permission.ACTIVITY_RECOGNITION}, 12);
                }
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                ActivityCompat.requestPermissions(mContext,
                        new String[]{Manifest.permission.ACTIVITY_RECOGNITION,
                                Manifest.permission.ACCESS_FINE_LOCATION}, 12);
                if ((PreferencesManager.getInstance().getStringValue(LogConstants.BACKGROUND_LOCATION_ALLOWED_FROMALERT).equalsIgnoreCase("false") || PreferencesManager.getInstance().getStringValue(LogConstants.BACKGROUND_LOCATION_ALLOWED_FROMALERT).equals(""))
                        && ContextCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_BACKGROUND_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                    new AlertDialog.Builder(mContext)
                            .setTitle(mContext.getResources().getString(R.string.custom_backgroundlocationtext_title))
                            .setMessage(mContext.getResources().getString(R.string.custom_backgroundlocationtext))
                            .setPositiveButton(mContext.getResources().getString(R.string.allow), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    PreferencesManager.getInstance().setStringValue(LogConstants.BACKGROUND_LOCATION_ALLOWED_FROMALERT, "true");
                                    goToAppSettingsPage();
                                }
                            })
                            .setNegativeButton(mContext.getResources().getString(R.string.deny), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    PreferencesManager.getInstance().setStringValue(LogConstants.BACKGROUND_LOCATION_ALLOWED_FROMALERT, "true");
                                    ((DashboardActivity) mContext).checkBatteryAndLocationAvailability();
                                }
                            })
                            .show();
                }
            } else {
                ActivityCompat.requestPermissions(mContext,
                        new String[]{Manifest.permission.ACTIVITY_RECOGNITION,
                                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_BACKGROUND_LOCATION}, 12);
            }
        } else if (ContextCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_BACKGROUND_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            if (ContextCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(mContext,
                        new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 12);
            }
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            ActivityCompat.requestPermissions(mContext,
                    new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 12);
            if ((PreferencesManager.getInstance().getStringValue(LogConstants.BACKGROUND_LOCATION_ALLOWED_FROMALERT).equalsIgnoreCase("false") || PreferencesManager.getInstance().getStringValue(LogConstants.BACKGROUND_LOCATION_ALLOWED_FROMALERT).equals(""))
                    && ContextCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_BACKGROUND_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                new AlertDialog.Builder(mContext)
                        .setTitle(mContext.getResources().getString(R.string.custom_backgroundlocationtext_title))
                        .setMessage(mContext.getResources().getString(R.string.custom_backgroundlocationtext))
                        .setPositiveButton(mContext.getResources().getString(R.string.allow), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                PreferencesManager.getInstance().setStringValue(LogConstants.BACKGROUND_LOCATION_ALLOWED_FROMALERT, "true");
                                goToAppSettingsPage();
                            }
                        })
                        .setNegativeButton(mContext.getResources().getString(R.string.deny), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                PreferencesManager.getInstance().setStringValue(LogConstants.BACKGROUND_LOCATION_ALLOWED_FROMALERT, "true");
                                ((DashboardActivity) mContext).checkBatteryAndLocationAvailability();
                                ((DashboardActivity) mContext).checkBatteryAndLocationAvailability();
                            }
                        })
                        .show();
            }
        } else {
            ActivityCompat.requestPermissions(mContext,
                    new String[]{Manifest.permission.ACCESS_FINE_LOCATION,
                            Manifest.permission.ACCESS_BACKGROUND_LOCATION}, 12);
        }
        // This battery optimization prompt runs after whichever permission branch was taken above,
        // so it can appear alongside a permission prompt. It is shown only on API 24 and higher,
        // when checkBatteryOptimized() returns false.
        if (!checkBatteryOptimized() && Build.VERSION.SDK_INT >= 24) {
            // Like the location dialog, this is shown at most once. An empty or "false" flag means
            // it was never answered, and both buttons store "true".
            if ((PreferencesManager.getInstance().getStringValue("is_battery_optimization_alert_showing").equalsIgnoreCase("false") || PreferencesManager.getInstance().getStringValue("is_battery_optimization_alert_showing").equals(""))) {

                BatteryOptimizationPopUp = new AlertDialog.Builder(mContext)
                        .setTitle(mContext.getResources().getString(R.string.custom_backgroundlocationtext_title))
                        .setMessage(mContext.getResources().getString(R.string.battery_optimization_message))
                        .setPositiveButton(mContext.getResources().getString(R.string.allow), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                PreferencesManager.getInstance().setStringValue("is_battery_optimization_alert_showing", "true");
                                dialog.cancel();
                                Intent intent = new Intent();
                                // This action opens the system list of battery optimization
                                // settings. No package URI is attached, so the user must find the
                                // app in that list.
                                intent.setAction(Settings.ACTION_IGNORE_BATTERY_OPTIMIZATION_SETTINGS);
                                mContext.startActivity(intent);
                                GSLogger.savePseudoLog("battery optimizations", "checkBatteryOptimized", mContext.getResources().getString(R.string.battery_optimization_message), false);
                            }
                        })
                        .setNegativeButton(mContext.getResources().getString(R.string.deny), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                PreferencesManager.getInstance().setStringValue("is_battery_optimization_alert_showing", "true");
                                ((DashboardActivity) mContext).checkBatteryAndLocationAvailability();
                                // Denying makes the activity check battery and location again,
                                // then rechecks permissions here.
                                isPermissionsGranted();
                            }
                        });

                batteryAlertDialog = BatteryOptimizationPopUp.create();
                batteryAlertDialog.show();
            }
        }
    }
}
