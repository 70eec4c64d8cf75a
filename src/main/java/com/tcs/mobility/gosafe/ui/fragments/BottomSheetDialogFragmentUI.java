/*
 * Shows a bottom sheet listing device conditions that are not yet met and lets the user tap each
 * row to fix it. The conditions are: location off or not in high-accuracy mode, missing fine,
 * background or activity-recognition permission, low battery, and battery optimization still
 * applied. setupDialog inflates the layout, binds the rows and attaches their click handlers.
 * Those handlers open system settings screens, request runtime permissions, or start a
 * location-settings resolution through enableLocation. Each onResume re-reads every condition,
 * shows or hides each row with its divider, counts the shown rows to size the scroll view, and
 * dismisses the sheet once no row is left. onResume and onDismiss write two preference flags about
 * whether the sheet is showing, and isdonepressed decides whether the second flag is cleared.
 */
package com.tcs.mobility.gosafe.ui.fragments;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentSender;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.PowerManager;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.GoogleApi;
import com.google.android.gms.common.api.ResolvableApiException;
import com.google.android.gms.location.LocationRequest;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.tcs.mobility.gosafe.constants.LogConstants;
import com.tcs.mobility.gosafe.drivingengine.utils.DEUtilities;
import com.tcs.mobility.gosafe.framework.utils.FrameworkBuildSettings;
import com.tcs.mobility.gosafe.framework.utils.FrameworkUtils;
import com.tcs.mobility.gosafe.logs.GSLogger;
import com.tcs.mobility.gosafe.ui.R;
import com.tcs.mobility.gosafe.ui.customviews.CustomTextView;
import com.tcs.mobility.gosafe.ui.utils.GuiUtils;
import com.tcs.mobility.gosafe.utilities.GSUtil;
import com.tcs.mobility.gosafe.utilities.PreferencesManager;

import instrumentation.ClickGuard;

import app.location.LocationResultHolder;
import app.location.LocationServices;
import app.location.LocationSettingsRequest;

public class BottomSheetDialogFragmentUI extends BottomSheetDialogFragment {

    /**
     * Read from the content view's parent layout params in setupDialog; when it is a
     * BottomSheetBehavior the sheet skips the collapsed state and reports state changes to
     * mBottomSheetBehaviorCallback.
     */
    private CoordinatorLayout.Behavior behavior;
    /**
     * The dialog passed to setupDialog and returned by getCurrentDialog; it is null until
     * setupDialog has run.
     */
    private Dialog currentDialog;
    LinearLayout bottom_sheet;
    DashBoardFragment dashBoardFragment;
    /**
     * Stored in onAttach. The permission click handlers cast it to Activity, so the host context
     * must be an Activity or those casts throw ClassCastException.
     */
    private Context mContext;
    private RelativeLayout relativeLayoutEnableLocation;
    /**
     * Each condition row has a divider view listed below; onResume sets a row and its divider to
     * the same visibility, and the GONE state of the rows alone decides when the sheet dismisses
     * itself.
     */
    private RelativeLayout relativeLayoutEnableBackgroundLocation, relativeLayoutActivityRecognition, relativeLayoutEnablePermissionLocation;
    private TextView textViewActivityRecognition;
    private RelativeLayout relativeLayoutBattery,relativeLayoutBatteryoptimization;
    private CustomTextView tripNotRecordedHeading;
    private Button doneTextView;
    private CustomTextView textViewBatteryLevel, textViewLocation;
    private View viewBelowBackgroundLocation, viewActivityRecognition, viewPermissionLocation;
    private View viewBelowBattery;
    private View viewBelowLocation;
    View viewBatteryOptimization;
    private ImageView img_battery_optimization_flow;
    /**
     * Set to true only by the done button. onDismiss reads it to leave the
     * "isAlertBottomsheetsVisible" preference as onResume left it (true). Nothing in this class
     * sets it back to false, so later dismissals of the same instance also skip clearing that
     * flag.
     */
    boolean isdonepressed=false;
    private ImageView img_location_flow, img_physical_activity_flow;
    private GoogleApi locationGoogleApi;
    /**
     * Its height is set at the end of onResume from the number of rows counted as displayed.
     */
    private ScrollView bottomSheetScrollView;
    private String TAG="BottomSheet";

    /**
     * Reset to false in setupDialog and onResume, and set to true after the done button dismisses
     * the dialog.
     */
    private Boolean trips_focused = false;

    /**
     * Handler for the location row. When GPS is off it goes straight to enableLocation, logs, and
     * clears notification 2000. When GPS is on, it also calls enableLocation for sensors-only and
     * battery-saving modes, and does nothing in high-accuracy mode. Exceptions are caught and
     * logged here, so a failure never reaches the click handler.
     */
    private void checkIfGpsIsAvailable() {
        try {
            if (!GuiUtils.isGPSEnabled(getActivity())) {
                enableLocation();
                GSLogger.savePseudoLog("BottomSheetDialogFragment ","checkIfGpsIsAvailable "
                        ,"GuiUtils.isGPSEnabled = NOT ENABLED ",false);

                GSUtil.clearNotification(getActivity(), 2000);
            } else {
                // getLocationMode returns 0 both for an unreadable setting and for the off mode,
                // and the switch is skipped for 0, so neither case starts the settings flow from
                // this branch.
                int locationMode = getLocationMode(getActivity());
                if (locationMode != 0) {
                    switch (locationMode) {
                        case Settings.Secure.LOCATION_MODE_SENSORS_ONLY:
                            enableLocation();
                            break;
                        case Settings.Secure.LOCATION_MODE_BATTERY_SAVING:
                            enableLocation();
                            break;
                        case Settings.Secure.LOCATION_MODE_HIGH_ACCURACY:
                            // Location is already in high accuracy mode
                            break;
                    }
                }
            }
        } catch (IllegalStateException e) {
            // Both catch blocks log the localized message when present and a fixed "null message"
            // text otherwise.
            if(e.getLocalizedMessage() != null) {
                GSLogger.savePseudoLog("BottomSheetDialogFragmentUI","checkIfGpsIsAvailable",
                        "Exception = " + e.getLocalizedMessage(), false);
            }else {
                GSLogger.savePseudoLog("BottomSheetDialogFragmentUI","checkIfGpsIsAvailable",
                        "Exception = null message", false);
            }
        }catch (Exception e){
            if(e.getLocalizedMessage() != null) {
                GSLogger.savePseudoLog("BottomSheetDialogFragmentUI", "checkIfGpsIsAvailable",
                        "Exception = " + e.getLocalizedMessage(), false);
            }else{
                GSLogger.savePseudoLog("BottomSheetDialogFragmentUI","checkIfGpsIsAvailable",
                        "Exception = null message", false);
            }
        }
    }


    /**
     * Builds a high-accuracy location request (10000 ms interval, 5000 ms fastest interval) and
     * asks the settings client whether the device settings satisfy it. If they do, nothing more
     * happens. If they do not and the status is RESOLUTION_REQUIRED, it starts the system
     * resolution dialog on the host activity with request code 5, so the outcome arrives in that
     * activity's onActivityResult rather than in this fragment. Any other status code is ignored.
     */
    private void enableLocation() {
        final int REQUEST_CHECK_SETTINGS = 5;
        new GoogleApi(mContext, LocationServices.API, Api.ApiOptions.NO_OPTIONS, GoogleApi.Settings.DEFAULT_SETTINGS) {
        }.asGoogleApiClient();
        LocationRequest locationRequest = LocationRequest.create();
        locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        locationRequest.setInterval(10000);
        locationRequest.setFastestInterval(5000);
        LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder().addLocationRequest(locationRequest);
        builder.setAlwaysShow(true);
        // The check runs asynchronously; the listener below runs once the task completes, after
        // this method has already returned.
        Task<LocationResultHolder> result = LocationServices.getSettingsClient(mContext).checkLocationSettings(builder.build());
        result.addOnCompleteListener(new OnCompleteListener<LocationResultHolder>() {
            @Override
            public void onComplete(@NonNull Task<LocationResultHolder> task) {
                try {
                    // Throws when the location settings are not satisfied
                    LocationResultHolder response = task.getResult(ApiException.class);
                } catch (ApiException e) {
                    // Location settings are not satisfied. But could be fixed by showing the
                    // user a dialog.
                    switch (e.getStatusCode()) {
                        // Only this status can be resolved by a dialog. A failed send or a failed
                        // cast is logged under the "onResult" label and leaves settings unchanged.
                        case CommonStatusCodes.RESOLUTION_REQUIRED:
                            try {
                                // Cast to a resolvable exception.
                                ResolvableApiException resolvable = (ResolvableApiException) e;
                                // Show the dialog by calling startResolutionForResult().
                                resolvable.startResolutionForResult(getActivity(), REQUEST_CHECK_SETTINGS);
                            } catch (IntentSender.SendIntentException sendEx) {
                                if(sendEx.getLocalizedMessage() != null) {
                                    GSLogger.savePseudoLog("BottomSheetDialogFragmentUI","onResult",
                                            "Exception = " + sendEx.getLocalizedMessage(), false);
                                }else{
                                    GSLogger.savePseudoLog("BottomSheetDialogFragmentUI","onResult",
                                            "Exception = null message", false);
                                }
                            } catch (ClassCastException castEx){
                                if(castEx.getLocalizedMessage() != null) {
                                    GSLogger.savePseudoLog("BottomSheetDialogFragmentUI", "onResult",
                                            "Exception e = " + castEx.getLocalizedMessage(), false);
                                }else{
                                    GSLogger.savePseudoLog("BottomSheetDialogFragmentUI","onResult",
                                            "Exception = null message", false);
                                }
                            }
                            break;
                    }
                }
            }

        });

    }
    /**
     * Reads the secure LOCATION_MODE setting. If the setting is missing it logs and returns 0, the
     * same value as the off mode. onResume then treats that as not high-accuracy and shows the
     * location row.
     */
    public int getLocationMode(Context context) {
        try {
            return Settings.Secure.getInt(context.getContentResolver(), Settings.Secure.LOCATION_MODE);
        } catch (Settings.SettingNotFoundException e) {
            if(e.getLocalizedMessage() != null) {
                GSLogger.savePseudoLog("BottomSheetDialogFragmentUI","getLocationMode",
                        "Exception = " + e.getLocalizedMessage(), false);
            }else{
                GSLogger.savePseudoLog("BottomSheetDialogFragmentUI","getLocationMode",
                        "Exception = null message", false);
            }
        }
        return 0;
    }


    /**
     * Keeps the context before onCreate, setupDialog and onResume run, since all of them read
     * mContext.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
    }


    /**
     * Every dismissal clears "isBottomSheetDisplayed". "isAlertBottomsheetsVisible" is cleared
     * only when the sheet closed without the done button, for example when it was swiped away or
     * dismissed by onResume.
     */
    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        PreferencesManager.getInstance().setBooleanValue("isBottomSheetDisplayed", false);
        if(!isdonepressed)
            PreferencesManager.getInstance().setBooleanValue("isAlertBottomsheetsVisible",false);
    }


      /**
       * Runs on every resume, including after the user comes back from a settings screen or
       * permission dialog opened by a row. It marks the sheet visible in preferences and
       * recomputes each row. It counts the rows it shows in displayedFlowCount, dismisses when
       * every row is GONE, and then sizes the scroll view from the count.
       */
      @Override
      public void onResume() {
          super.onResume();
          // The location mode is read once here and reused by every branch below, so all rows see
          // the same value within one resume.
          int locationMode = getLocationMode(getActivity());
          trips_focused = false;
          int displayedFlowCount=0;
          // Set to true on each resume. onDismiss may clear it again depending on isdonepressed.
          PreferencesManager.getInstance().setBooleanValue("isAlertBottomsheetsVisible",true);
          // Fast path: every condition is already met, including the high-accuracy location mode.
          if (ContextCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_BACKGROUND_LOCATION) == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED && GuiUtils.isGPSEnabled(getActivity()) && FrameworkUtils.isBatteryStatusSafe(getActivity()) && locationMode == Settings.Secure.LOCATION_MODE_HIGH_ACCURACY && checkBatteryOptimized() && ( ContextCompat.checkSelfPermission(mContext, Manifest.permission.ACTIVITY_RECOGNITION) == PackageManager.PERMISSION_GRANTED)) {
              // dismiss() does not return from this method; the code below still runs and updates
              // the rows of a sheet that is being dismissed.
              dismiss();
          } else {
              // The battery row shows only when the level is at or below BATTERY_UNSAFE_LEVEL,
              // because the test is strictly greater. A level equal to the threshold therefore
              // shows the row. This row never adds to displayedFlowCount.
              if (DEUtilities.getBatteryLevel(getActivity()) > FrameworkBuildSettings.BATTERY_UNSAFE_LEVEL) {
                  relativeLayoutBattery.setVisibility(View.GONE);
                  viewBelowBattery.setVisibility(View.GONE);
              } else {
                  textViewBatteryLevel.setText(getResources().getString(R.string.battery_level));
                  relativeLayoutBattery.setVisibility(View.VISIBLE);
                  viewBelowBattery.setVisibility(View.VISIBLE);
              }
          }
          // GPS on in high-accuracy mode hides the row. GPS on in any other mode shows the
          // "incorrect mode" text. With GPS off, a battery-saving reading also gets the
          // incorrect-mode text and anything else gets the "disabled" text. For example, GPS on
          // with sensors-only mode shows the row with incorrect_location_mode and raises the count
          // to 1.
          if (GuiUtils.isGPSEnabled(getActivity())) {
              if (locationMode == Settings.Secure.LOCATION_MODE_HIGH_ACCURACY) {
                  relativeLayoutEnableLocation.setVisibility(View.GONE);
                  viewBelowLocation.setVisibility(View.GONE);
              } else {
                  relativeLayoutEnableLocation.setVisibility(View.VISIBLE);
                  textViewLocation.setText(getResources().getString(R.string.incorrect_location_mode));
                  viewBelowLocation.setVisibility(View.VISIBLE);
                  displayedFlowCount++;
              }
          } else {
              if (locationMode == Settings.Secure.LOCATION_MODE_BATTERY_SAVING) {
                  textViewLocation.setText(getResources().getString(R.string.incorrect_location_mode));
              } else {
                  textViewLocation.setText(getResources().getString(R.string.location_disabled_text));
              }
              relativeLayoutEnableLocation.setVisibility(View.VISIBLE);
              viewBelowLocation.setVisibility(View.VISIBLE);
              displayedFlowCount++;
          }

          // Fine location is checked on every API level here. The API 29+ branch below hides this
          // row again and folds fine location into its background-location check.
          if (ContextCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_DENIED) {
              relativeLayoutEnablePermissionLocation.setVisibility(View.VISIBLE);
              viewPermissionLocation.setVisibility(View.VISIBLE);
              displayedFlowCount++;
          } else {
              relativeLayoutEnablePermissionLocation.setVisibility(View.GONE);
              viewPermissionLocation.setVisibility(View.GONE);
          }
          // isIgnoringBatteryOptimizations returns true when the app is exempt, so the row shows
          // only while optimization still applies to the app.
          PowerManager powerManager = (PowerManager) mContext.getSystemService(Context.POWER_SERVICE);
          if (!powerManager.isIgnoringBatteryOptimizations(mContext.getPackageName())) {
              relativeLayoutBatteryoptimization.setVisibility(View.VISIBLE);
              viewBatteryOptimization.setVisibility(View.VISIBLE);
              displayedFlowCount++;
          } else {
              relativeLayoutBatteryoptimization.setVisibility(View.GONE);
              viewBatteryOptimization.setVisibility(View.GONE);
          }


          // API 24 to 28. The count is reset to 0 because the battery, location, optimization and
          // fine-location rows are recomputed below and would otherwise be counted twice. The
          // background-location and activity-recognition rows are hidden because those runtime
          // permissions exist only from API 29.
          if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
              displayedFlowCount = 0;
              if (DEUtilities.getBatteryLevel(getActivity()) > FrameworkBuildSettings.BATTERY_UNSAFE_LEVEL) {
                  relativeLayoutBattery.setVisibility(View.GONE);
                  viewBelowBattery.setVisibility(View.GONE);
              } else {
                  textViewBatteryLevel.setText(getResources().getString(R.string.battery_level));
                  relativeLayoutBattery.setVisibility(View.VISIBLE);
                  viewBelowBattery.setVisibility(View.VISIBLE);

              }
              if (GuiUtils.isGPSEnabled(getActivity())) {
                  if (locationMode == Settings.Secure.LOCATION_MODE_HIGH_ACCURACY) {
                      relativeLayoutEnableLocation.setVisibility(View.GONE);
                      viewBelowLocation.setVisibility(View.GONE);
                  } else {
                      relativeLayoutEnableLocation.setVisibility(View.VISIBLE);
                      textViewLocation.setText(getResources().getString(R.string.incorrect_location_mode));
                      viewBelowLocation.setVisibility(View.VISIBLE);
                      displayedFlowCount++;

                  }
              } else {
                  if (locationMode == Settings.Secure.LOCATION_MODE_BATTERY_SAVING) {
                      textViewLocation.setText(getResources().getString(R.string.incorrect_location_mode));
                  } else {
                      textViewLocation.setText(getResources().getString(R.string.location_disabled_text));
                  }
                  relativeLayoutEnableLocation.setVisibility(View.VISIBLE);
                  viewBelowLocation.setVisibility(View.VISIBLE);
                  displayedFlowCount++;
              }
              PowerManager powerManager1 = (PowerManager) mContext.getSystemService(Context.POWER_SERVICE);
              if (!powerManager1.isIgnoringBatteryOptimizations(mContext.getPackageName())) {

                  relativeLayoutBatteryoptimization.setVisibility(View.VISIBLE);
                  viewBatteryOptimization.setVisibility(View.VISIBLE);
                  displayedFlowCount++;

              } else {
                  relativeLayoutBatteryoptimization.setVisibility(View.GONE);
                  viewBatteryOptimization.setVisibility(View.GONE);
              }
              if (ContextCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_DENIED) {

                  relativeLayoutEnablePermissionLocation.setVisibility(View.VISIBLE);
                  viewPermissionLocation.setVisibility(View.VISIBLE);
                  displayedFlowCount++;

              } else {

                  relativeLayoutEnablePermissionLocation.setVisibility(View.GONE);
                  viewPermissionLocation.setVisibility(View.GONE);

              }

              relativeLayoutEnableBackgroundLocation.setVisibility(View.GONE);
              viewBelowBackgroundLocation.setVisibility(View.GONE);

              relativeLayoutActivityRecognition.setVisibility(View.GONE);
              viewActivityRecognition.setVisibility(View.GONE);

              // Only the four rows that can appear on these API levels are tested; the final check
              // below repeats this with all six.
              if (relativeLayoutEnableLocation.getVisibility() == View.GONE && relativeLayoutBattery.getVisibility() == View.GONE && relativeLayoutBatteryoptimization.getVisibility() == View.GONE && relativeLayoutEnablePermissionLocation.getVisibility() == View.GONE) {
                  dismiss();
              }
          } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
              // Keeps only the location row's share of the count. The fine-location row is hidden
              // below and optimization is counted again, so the earlier total would overcount. For
              // example, GPS off, fine denied and optimization applied give 3 above; here the
              // count restarts at 1, then optimization adds 1 again.
              displayedFlowCount = relativeLayoutEnableLocation.getVisibility() == View.VISIBLE ? 1 : 0;
              // The background-location row hides only when both background and fine location are
              // granted; otherwise one of the two branches below decides.
              if ((ContextCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_BACKGROUND_LOCATION)
                      == PackageManager.PERMISSION_GRANTED && (ContextCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED))) {
                  relativeLayoutEnableBackgroundLocation.setVisibility(View.GONE);
                  viewBelowBackgroundLocation.setVisibility(View.GONE);

              } else {
                  // On API 30+ the row is shown only when the stored preference string equals
                  // "true", ignoring case. Otherwise its visibility is left as it was, from the
                  // layout or from an earlier resume.
                  if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) { // Android 11 and above
                      String request_bg_loc_from_alert = PreferencesManager.getInstance().getStringValue(LogConstants.BACKGROUND_LOCATION_ALLOWED_FROMALERT);
                      if (request_bg_loc_from_alert.equalsIgnoreCase("true")) {
                          relativeLayoutEnableBackgroundLocation.setVisibility(View.VISIBLE);
                          viewBelowBackgroundLocation.setVisibility(View.VISIBLE);
                          displayedFlowCount++;
                      }
                  } else { // Android 10
                      // On API 29 the row is shown without adding to displayedFlowCount.
                      relativeLayoutEnableBackgroundLocation.setVisibility(View.VISIBLE);
                      viewBelowBackgroundLocation.setVisibility(View.VISIBLE);
                  }
              }

              // Counted like the other rows when activity recognition is denied.
              if (ContextCompat.checkSelfPermission(mContext, Manifest.permission.ACTIVITY_RECOGNITION) == PackageManager.PERMISSION_DENIED) {

                  relativeLayoutActivityRecognition.setVisibility(View.VISIBLE);
                  viewActivityRecognition.setVisibility(View.VISIBLE);
                  displayedFlowCount++;

              } else {

                  relativeLayoutActivityRecognition.setVisibility(View.GONE);
                  viewActivityRecognition.setVisibility(View.GONE);

              }
              PowerManager powerManager1 = (PowerManager) mContext.getSystemService(Context.POWER_SERVICE);
              if (!powerManager1.isIgnoringBatteryOptimizations(mContext.getPackageName())) {

                  relativeLayoutBatteryoptimization.setVisibility(View.VISIBLE);
                  viewBatteryOptimization.setVisibility(View.VISIBLE);
                  displayedFlowCount++;

              } else {
                  relativeLayoutBatteryoptimization.setVisibility(View.GONE);
                  viewBatteryOptimization.setVisibility(View.GONE);
              }

              // On API 29+ fine location is not offered as its own row; its state only feeds the
              // background-location condition above.
              relativeLayoutEnablePermissionLocation.setVisibility(View.GONE);
              viewPermissionLocation.setVisibility(View.GONE);

              if (relativeLayoutActivityRecognition.getVisibility() == View.GONE && relativeLayoutEnableBackgroundLocation.getVisibility() == View.GONE && relativeLayoutEnableLocation.getVisibility() == View.GONE && relativeLayoutBattery.getVisibility() == View.GONE && relativeLayoutBatteryoptimization.getVisibility() == View.GONE && relativeLayoutEnablePermissionLocation.getVisibility() == View.GONE) {
                  dismiss();
              }
          } else {
              relativeLayoutEnableBackgroundLocation.setVisibility(View.GONE);
              viewBelowBackgroundLocation.setVisibility(View.GONE);
              relativeLayoutActivityRecognition.setVisibility(View.GONE);
              viewActivityRecognition.setVisibility(View.GONE);
          }

          // Runs on every API level. When all six rows are GONE, nothing is left to fix and the
          // sheet closes.
          if (relativeLayoutActivityRecognition.getVisibility() == View.GONE && relativeLayoutEnableBackgroundLocation.getVisibility() == View.GONE && relativeLayoutEnableLocation.getVisibility() == View.GONE && relativeLayoutBattery.getVisibility() == View.GONE && relativeLayoutBatteryoptimization.getVisibility() == View.GONE && relativeLayoutEnablePermissionLocation.getVisibility() == View.GONE) {
              dismiss();
          }
          // The cast requires getContext() to be an Activity, as for mContext in the click
          // handlers.
          DisplayMetrics displayMetrics = new DisplayMetrics();
          ((Activity) getContext()).getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
          // Heights are in pixels from the default display.
          int height = displayMetrics.heightPixels;
          // One row wraps its content. Two or more rows get a fixed 3/5 of the screen height,
          // computed as height*3 before dividing: a 2400 px screen gives 7200/5 = 1440 px. A count
          // of 0 leaves the layout params unchanged. Because the battery row and the API 29
          // background row are never counted, the count can be 0 while those rows are visible.
          if(displayedFlowCount==1){
              bottomSheetScrollView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT)); //width, Height
          }else if (displayedFlowCount==2){
              bottomSheetScrollView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height*3/5)); //width, Height
          }else if (displayedFlowCount==3){
              bottomSheetScrollView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height*3/5)); //width, Height
          }else if (displayedFlowCount==4){
              bottomSheetScrollView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height*3/5)); //width, Height
          }else if (displayedFlowCount>=5){
              bottomSheetScrollView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height*3/5)); //width, Height
          }
      }


    /**
     * Inflates the sheet layout, finds every row and divider, and attaches the click handlers;
     * onResume depends on all of these fields being set here first.
     */
    @SuppressLint("RestrictedApi")
    @Override
    public void setupDialog(final Dialog dialog, int style) {
        super.setupDialog(dialog, style);
        View contentView = View.inflate(getContext(), R.layout.bottom_sheet_dialog_fragment, null);
        dialog.setContentView(contentView);
        // The cast relies on the material bottom-sheet dialog placing the content inside a parent
        // that carries CoordinatorLayout params.
        CoordinatorLayout.LayoutParams layoutParams = (CoordinatorLayout.LayoutParams) ((View) contentView.getParent()).getLayoutParams();

        behavior = (CoordinatorLayout.Behavior) layoutParams.getBehavior();
        trips_focused = false;
        // With collapsed skipped, dragging down moves the sheet from expanded straight to hidden,
        // and the callback then dismisses the fragment.
        if (behavior != null && behavior instanceof BottomSheetBehavior) {
            ((BottomSheetBehavior) behavior).addBottomSheetCallback(mBottomSheetBehaviorCallback);
            ((BottomSheetBehavior) behavior).setSkipCollapsed(true);
        }
        this.currentDialog = dialog;

        // findViewById results are used without null checks, so each of these ids must exist in
        // bottom_sheet_dialog_fragment.
        relativeLayoutEnableLocation = dialog.findViewById(R.id.relativeLayoutEnableLocation);
        relativeLayoutBatteryoptimization = dialog.findViewById(R.id.relativeLayoutBatteryoptimization);
        relativeLayoutBattery = dialog.findViewById(R.id.relativeLayoutBattery);
        // Together with the traversal order set on the done button below, this makes accessibility
        // focus reach the done button before the battery row.
        relativeLayoutBattery.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);

        relativeLayoutEnableBackgroundLocation = dialog.findViewById(R.id.relativeLayoutEnableBackgroundLocation);
        relativeLayoutActivityRecognition = dialog.findViewById(R.id.relativeLayoutEnableActivityRecognition);
        relativeLayoutEnablePermissionLocation = dialog.findViewById(R.id.relativeLayoutFineLocation);
        viewPermissionLocation = dialog.findViewById(R.id.viewBelowFineLocation);
        viewActivityRecognition = dialog.findViewById(R.id.viewBelowActivityRecognition);
        viewBelowBackgroundLocation = dialog.findViewById(R.id.viewBelowBackgroundLocation);
        viewBelowBattery = dialog.findViewById(R.id.viewBelowBattery);
        viewBelowLocation = dialog.findViewById(R.id.viewBelowLocation);
        viewBatteryOptimization = dialog.findViewById(R.id.viewBelowBatteryoptimization);
        bottom_sheet = dialog.findViewById(R.id.bottom_sheet);
        textViewBatteryLevel = dialog.findViewById(R.id.textViewBatteryLevel);
        textViewLocation = dialog.findViewById(R.id.textViewLocation);
        textViewActivityRecognition = dialog.findViewById(R.id.textViewActivityRecognition);
        img_location_flow = dialog.findViewById(R.id.img_location_flow);
        img_physical_activity_flow = dialog.findViewById(R.id.img_physical_activity_flow);
        img_battery_optimization_flow = dialog.findViewById(R.id.img_Batteryoptimization_flow);
        bottomSheetScrollView = dialog.findViewById(R.id.bottomSheetScrollView);
        // Any locale other than "EN" swaps the three flow images for the alternate drawables.
        if(!GSUtil.getCurrentLocale(mContext).equals("EN")){
            img_location_flow.setImageResource(R.drawable.definirlemplacementsur);
            img_physical_activity_flow.setImageResource(R.drawable.permetdereconnatrevotre);
            img_battery_optimization_flow.setImageResource(R.drawable.desactiverloptimisationde);
        }

        // isdonepressed is set before dismiss so that onDismiss, which reads it, sees true.
        doneTextView = dialog.findViewById(R.id.textViewDone);
        doneTextView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Each click handler is wrapped in ClickGuard enter and exit calls, with exit in a
                // finally block so it runs even if the handler throws.
                ClickGuard.onClickEnter(v);
                try {
                    isdonepressed=true;
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                    trips_focused = true;
                }finally {
                    ClickGuard.onClickExit();
                }
            }

        });

        doneTextView.setAccessibilityTraversalBefore(R.id.relativeLayoutBattery);

        // GPS state and location mode are checked only when tapped; the row's visibility is
        // refreshed by the next onResume.
        relativeLayoutEnableLocation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClickGuard.onClickEnter(v);
                try {
                    checkIfGpsIsAvailable();
                }finally {
                    ClickGuard.onClickExit();
                }
            }
        });
        // Requests the permission directly only when a rationale is due and the API level is below
        // 30. In every other case it opens this app's details screen in system settings.
        // NO_HISTORY and EXCLUDE_FROM_RECENTS keep that screen out of the back stack and the
        // recents list. Request code 12 is shared with the other permission rows, and the result
        // goes to the host activity.
        relativeLayoutEnableBackgroundLocation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClickGuard.onClickEnter(v);
                try{
                    if (ActivityCompat.shouldShowRequestPermissionRationale((Activity) mContext, Manifest.permission.ACCESS_BACKGROUND_LOCATION)) {
                        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
                            ActivityCompat.requestPermissions((Activity) mContext, new String[]{Manifest.permission.ACCESS_BACKGROUND_LOCATION}, 12);
                        }
                        else {
                            Intent intent = new Intent();
                            intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                            intent.addCategory(Intent.CATEGORY_DEFAULT);
                            intent.setData(Uri.parse("package:" + mContext.getPackageName()));
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                            intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                            mContext.startActivity(intent);
                        }
                    }else{
                        Intent intent = new Intent();
                        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        intent.addCategory(Intent.CATEGORY_DEFAULT);
                        intent.setData(Uri.parse("package:" + mContext.getPackageName()));
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                        intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                        mContext.startActivity(intent);
                    }
                }finally {
                    ClickGuard.onClickExit();
                }
            }
        });

        // This is the reverse of the background row. With no rationale due, as on a first request
        // or after the user chose not to be asked again, it opens app settings. With a rationale
        // due, it asks for the permission directly, with request code 12, on the host activity.
        relativeLayoutEnablePermissionLocation.setOnClickListener(new View.OnClickListener() {
                 @Override
                 public void onClick(View v) {
                     ClickGuard.onClickEnter(v);
                     try {
                         if (!ActivityCompat.shouldShowRequestPermissionRationale((Activity) mContext, Manifest.permission.ACCESS_FINE_LOCATION)) {
                      Intent intent = new Intent();
                      intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                      intent.addCategory(Intent.CATEGORY_DEFAULT);
                      intent.setData(Uri.parse("package:" + mContext.getPackageName()));
                      intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                      intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                      intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                      mContext.startActivity(intent);

                  } else {
                      ActivityCompat.requestPermissions((Activity) mContext, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 12);
                  }}finally{
                 ClickGuard.onClickExit();
                     }
                   }
        });
        // Same pattern as the fine-location row: settings when no rationale is due, a direct
        // request with code 12 otherwise.
        relativeLayoutActivityRecognition.setOnClickListener(new View.OnClickListener() {
                 @Override
                 public void onClick(View v) {
                     ClickGuard.onClickEnter(v);
                     try {
                         if(!ActivityCompat.shouldShowRequestPermissionRationale((Activity) mContext, Manifest.permission.ACTIVITY_RECOGNITION)) {
                      Intent intent = new Intent();
                      intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                      intent.addCategory(Intent.CATEGORY_DEFAULT);
                      intent.setData(Uri.parse("package:" + mContext.getPackageName()));
                      intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                      intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                      intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                      mContext.startActivity(intent);
                  } else{
                      ActivityCompat.requestPermissions((Activity) mContext, new String[]{Manifest.permission.ACTIVITY_RECOGNITION}, 12);  }
                     }finally{
                         ClickGuard.onClickExit();
                     }
                 }
        });
        // Opens the system list of battery optimization settings rather than a per-app prompt, and
        // logs the battery_optimization_message string.
        relativeLayoutBatteryoptimization.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClickGuard.onClickEnter(v);
                try{
                    Intent intent = new Intent();
                    intent.setAction(Settings.ACTION_IGNORE_BATTERY_OPTIMIZATION_SETTINGS);
                    mContext.startActivity(intent);
                    GSLogger.savePseudoLog("battery optimizations", "checkBatteryOptimized" , mContext.getResources().getString(R.string.battery_optimization_message), false);
                }finally {
                    ClickGuard.onClickExit();
                }

            }
        });
    }

    /**
     * Returns true when the app is exempt from battery optimizations. It is used only in
     * onResume's fast-path test.
     */
    boolean checkBatteryOptimized(){
        PowerManager powerManager = (PowerManager) mContext.getSystemService(Context.POWER_SERVICE);
        if(powerManager.isIgnoringBatteryOptimizations(mContext.getPackageName())){
            return true;
        }else{
            return false;
        }
    }
    /**
     * Returns the dialog kept by setupDialog, or null before it has run.
     */
    public Dialog getCurrentDialog() {
        return currentDialog;
    }

    /**
     * Dismissing on STATE_HIDDEN makes a swiped-away sheet go through onDismiss, which clears both
     * preference flags when done was not pressed.
     */
    private BottomSheetBehavior.BottomSheetCallback mBottomSheetBehaviorCallback = new BottomSheetBehavior.BottomSheetCallback() {
        @Override
        public void onStateChanged(@NonNull View bottomSheet, int newState) {
            if (newState == BottomSheetBehavior.STATE_HIDDEN) {
                dismiss();
            }
        }

        @Override
        public void onSlide(@NonNull View bottomSheet, float slideOffset) {

        }

        public Dialog getCurrentDialog() {
            return getDialog();
        }
    };

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Only the superclass state is saved; isdonepressed and trips_focused are not put in the
     * bundle, so a recreated fragment starts with their default values.
     */
    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
    }

}
