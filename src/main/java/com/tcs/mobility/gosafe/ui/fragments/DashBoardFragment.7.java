package com.tcs.mobility.gosafe.ui.fragments;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityEvent;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import com.tcs.mobility.gosafe.analytics.AnalyticsConstants;
import com.tcs.mobility.gosafe.constants.LogConstants;
import com.tcs.mobility.gosafe.framework.AppSettings;
import com.tcs.mobility.gosafe.framework.database.DbEngine;
import com.tcs.mobility.gosafe.framework.datamodel.BadgeBean;
import com.tcs.mobility.gosafe.framework.utils.FrameworkUtils;
import com.tcs.mobility.gosafe.logs.GSLogger;
import com.tcs.mobility.gosafe.ui.GosafeApplication;
import com.tcs.mobility.gosafe.ui.R;
import com.tcs.mobility.gosafe.ui.core.BaseFragment;
import com.tcs.mobility.gosafe.ui.customviews.CustomTextView;
import com.tcs.mobility.gosafe.ui.customviews.GSAlert;
import com.tcs.mobility.gosafe.ui.ensighten.TDAnalytics;
import com.tcs.mobility.gosafe.ui.utils.GuiUtils;
import com.tcs.mobility.gosafe.ui.utils.NetworkStateReceiver;
import com.tcs.mobility.gosafe.utilities.PreferencesManager;

import java.text.DateFormatSymbols;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;

public class DashBoardFragment extends BaseFragment implements
		View.OnClickListener, NetworkStateReceiver.NetworkStateReceiverListener {

	private String TAG = "Dashboard";

	public static int dashboardPosition;
	public static int leftPosition;
	public static int rightPosition;
	AlertDialog alertDialog, alertDialogInit, batteryAlertDialog;
	private LinearLayout llTrailAlertLayout;
	private LinearLayout llTripFailureLayout;
	private RelativeLayout pauseLayout;
	private LinearLayout llNoNetworkLayout;
	private CustomTextView tvNetowrkAlertText;
	private CustomTextView tvLastUpdatedTime;
	private CustomTextView tvLastUpdatedTimeText;
	/**
	 * Defaults to true, so the trial banner is shown unless this flag is changed.
	 */
	private boolean isTrailUser = true;
	private GSAlert gsAlert;
	private TDAnalytics tdAnalytics;
	private NetworkStateReceiver networkStateReceiver;

	private long updateBadge(String unlockedBadgeString) {

		DbEngine dbEngine = DbEngine
				.getInstance(mContext);

		ArrayList<BadgeBean> badgeBeanArrayList = new ArrayList<BadgeBean>();

		long badgeUpdateStatus = 0;
		try {
			// A null input and the literal text "null" in any case both mean nothing to update,
			// and the method then returns 0.
			if (unlockedBadgeString != null
					&& !unlockedBadgeString.equalsIgnoreCase("null")) {

				JSONArray unlockedBadgeArray = new JSONArray(
						unlockedBadgeString);
				String badgeString = "";
				BadgeBean badgeBean = null;

				for (int i = 0; i < unlockedBadgeArray.length(); i++) {
					String badgeID = null;
					String tripID = null;
					String unlockDate = null;

					String badgeDetails = unlockedBadgeArray.getString(i);

					// Each entry is expected as "badgeId_unlockTime_tripId". For "B7_x_T3" the
					// split gives ["B7","x","T3"], so index 0 is the badge id, 1 the unlock time
					// and 2 the trip id. Any further parts are ignored.
					String arr[] = badgeDetails.split("_");

					if (arr != null && arr.length > 0) {

						for (int j = 0; j < arr.length; j++) {

							switch (j) {

							case 0:

								badgeID = arr[0];
								// IDs are appended with no separator, so entries for "B1" and "B2"
								// are logged as "B1B2".
								badgeString = badgeString
										+ badgeID;

								if (badgeID != null
										&& badgeID
												.trim()
												.length() > 0) {

									if (dbEngine.isBadgePresent(badgeID
											)) {
										badgeBean = dbEngine.getBadgeById(badgeID
												);

										badgeBeanArrayList.add(badgeBean);

									}

								}
								break;

							case 1:
								unlockDate = arr[1];
								if (unlockDate != null
										&& badgeBean != null) {
									badgeBean
											.setUnlockTime(unlockDate);
									badgeBean
											.setUnlockStatus("true");
								}
								break;
							case 2:
								tripID = arr[2];
								if (tripID != null
										&& badgeBean != null) {
									badgeBean.setTripID(tripID);
								}
								break;
							default:
								break;
							}
						}
					}
				}

				// The database is written once, after the whole array is parsed. A JSONException
				// on any entry skips the write, and the method returns 0.
				badgeUpdateStatus = dbEngine
						.updateUnlockedBadges(badgeBeanArrayList);
				// The badge layout is rebuilt only when the update returns a positive result.
				if (badgeUpdateStatus > 0) {
					populateBadgesInBadgesLayout();

				}

				GSLogger.savePseudoLog(TAG, "", "Unlocked badges list "
						+ badgeString, false);
			}
		} catch (JSONException e) {
			if (e.getLocalizedMessage() != null) {

				GSLogger.savePseudoLog("DashboardFragment", "updateBadge",
						"Exception = " + e.getLocalizedMessage(), false);
			} else {
				GSLogger.savePseudoLog("DashboardFragment", "updateBadge",
						"Exception = null message", false);
			}

		} catch (java.lang.Exception exception) {
			if (exception.getLocalizedMessage() != null) {

				GSLogger.savePseudoLog("DashboardFragment", "updateBadge",
						"Exception = " + exception.getLocalizedMessage(), false);
			} else {
				GSLogger.savePseudoLog("DashboardFragment", "updateBadge",
						"Exception = null message", false);
			}

		}

		return badgeUpdateStatus;

	}

	
	/**
	 * Updates the Last updated time on dashboard
	 */
	private void updateLastUpdatedTimeAndDate() {
		try{
			// The timestamp is hidden only when there are no unsubmitted valid trips and no
			// unscored valid trip IDs.
			if(FrameworkUtils.isListEmpty(DbEngine.getInstance(mContext).getUnSubmittedValidTrips())
					&& DbEngine.getInstance(mContext).getUnScoredValidTripIDs().size() <= 0){
				//Hide the last updated time if there are no valid trips
				tvLastUpdatedTime.setVisibility(View.GONE);
				tvLastUpdatedTimeText.setVisibility(View.GONE);

			}
			else{
				// When the preference is missing or empty, the two views keep whatever visibility
				// they had before.
				if( new PreferencesManager(mContext).getStringValue("pref_key_last_updated")!=null && !"".equalsIgnoreCase( new PreferencesManager(mContext).getStringValue("pref_key_last_updated"))){
					DateFormatSymbols dfs = new DateFormatSymbols(
							Locale.getDefault());
					// Fixed AM/PM strings replace the locale's own markers, so the output always
					// ends in "AM" or "PM" whatever the device language.
					String[] meridiems = new String[2];
					meridiems[0] = "AM";
					meridiems[1] = "PM";
					dfs.setAmPmStrings(meridiems);
					String data = mContext.getResources().getString(R.string.date_at_string);
					// The resource text is wrapped in single quotes so SimpleDateFormat prints it
					// literally instead of reading its letters as pattern fields.
					SimpleDateFormat sdf = new SimpleDateFormat(
							"MMM dd, yyyy '" + data + "' h:mm aa",
							dfs);
					// The stored value uses the 24-hour clock, so "…13:05:00" becomes "1:05 PM" in
					// the display pattern.
					SimpleDateFormat inputFormatter = new SimpleDateFormat(
							"yyyy-MM-dd HH:mm:ss");

					try {
						Date originaldate = inputFormatter.parse( new PreferencesManager(mContext).getStringValue("pref_key_last_updated"));
						String output = sdf.format(originaldate);

						// The timestamp is shown only when check14DaysCondition accepts the stored
						// date. Otherwise, and on a parse failure, both views are hidden.
						if(check14DaysCondition(originaldate)) {
							tvLastUpdatedTime.setVisibility(View.VISIBLE);
							tvLastUpdatedTimeText.setVisibility(View.VISIBLE);
							tvLastUpdatedTime.setText(output);
						}
						else {
							tvLastUpdatedTime.setVisibility(View.GONE);
							tvLastUpdatedTimeText.setVisibility(View.GONE);
						}
					} catch (ParseException parseException) {

						tvLastUpdatedTime.setVisibility(View.GONE);
						tvLastUpdatedTimeText.setVisibility(View.GONE);

					}
				}
			}
		}
		catch (java.lang.IllegalStateException e) {
			if (e.getLocalizedMessage() != null) {
				GSLogger.savePseudoLog("DashboardFragment", "updateLastUpdatedTimeAndDate", "Exception = " + e.getLocalizedMessage(), false);
			} else {
				GSLogger.savePseudoLog("DashboardFragment", "updateLastUpdatedTimeAndDate", "Exception = null message", false);
			}
		}
		catch (Exception e){
			GSLogger.savePseudoLog("DashboardFragment ", "UpdateLastUpdatedTimeAndDate - Exception", "Exception - " +e.getLocalizedMessage(), false);
		}
	}

	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// These static positions are shared by all instances and reset whenever a dashboard
		// fragment is created.
		dashboardPosition = 0;
		leftPosition = 2;
		rightPosition = 1;
		PreferencesManager.getInstance().setBooleanValue("isDashboardFragmentVisible",true);
		networkStateReceiver = new NetworkStateReceiver();

		initializeBroadcastReceiver();

		// Both branches end the same way, so tab_switched is false after this statement.
		// checkBatteryOptimized() is still called first every time.
		if(checkBatteryOptimized() || PreferencesManager.getInstance().getBooleanValue(
				this.getString(R.string.tab_switched)))
			PreferencesManager.getInstance().setBooleanValue(
					this.getString(R.string.tab_switched), false);
		// The transition API is initialized only while the activity_trasition_registered flag is
		// not set.
		if(!PreferencesManager.getInstance().getBooleanValue("activity_trasition_registered")){
			GosafeApplication.getApp().initializeTransitionAPI();
		}
	}

	@Override
	public View onCreateView(final LayoutInflater inflater,
			final ViewGroup container, final Bundle savedInstanceState) {

		setToolbar();
		tdAnalytics = new TDAnalytics();
		tdAnalytics.trackEvent(AnalyticsConstants.ScreenNameConstants.UBIMOBILE_DASHBOARD);
		View dashBoardView = inflater.inflate(R.layout.dashboard_main, container, false);
		View actualDashboardView = getCompleteView(dashBoardView);
		// Marks the login as completed each time the view is created.
		new PreferencesManager(mContext).setBooleanValue("completedLogin",true);
		return actualDashboardView;
	}

	/**
	 * Shows the trip-failure banner when any required setting or permission is missing and hides
	 * it otherwise; the checks differ by API level. It also closes the location dialogs once
	 * background location is granted or allowed from the alert, and the battery dialog once
	 * checkBatteryOptimized() is true.
	 */
	public void isPermissionsGranted(){
		try {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
				// From Q on, a denied fine-location permission shows the banner only when no
				// rationale can be shown. Activity recognition and background location are checked
				// here as well.
				if (!GuiUtils.isGPSEnabled(requireContext()) || !FrameworkUtils.isBatteryStatusSafe(requireContext()) ||
						ContextCompat.checkSelfPermission(mContext, android.Manifest.permission.ACCESS_BACKGROUND_LOCATION)
								== PackageManager.PERMISSION_DENIED ||
						(ContextCompat.checkSelfPermission(mContext, android.Manifest.permission.ACCESS_BACKGROUND_LOCATION)
								== PackageManager.PERMISSION_DENIED && PreferencesManager.getInstance().getStringValue(
								LogConstants.BACKGROUND_LOCATION_ALLOWED_FROMALERT).equalsIgnoreCase("true")) ||
						!checkBatteryOptimized() ||
						(ContextCompat.checkSelfPermission(requireContext(),Manifest.permission.ACCESS_FINE_LOCATION)
								== PackageManager.PERMISSION_DENIED&&!ActivityCompat.
								shouldShowRequestPermissionRationale(requireActivity(), Manifest.permission.ACCESS_FINE_LOCATION)) ||
						(ContextCompat.checkSelfPermission(requireContext(),Manifest.permission.ACTIVITY_RECOGNITION)
								== PackageManager.PERMISSION_DENIED)) {
					llTripFailureLayout.setVisibility(View.VISIBLE);
					llTripFailureLayout.setOnClickListener(tripFailureClickListener);
					GSLogger.savePseudoLog("DashboardFragment", "isPermissionGranted", "all permissions are not granted , ", false);
				} else {
					llTripFailureLayout.setVisibility(View.GONE);
					GSLogger.savePseudoLog("DashboardFragment", "isPermissionGranted", "all permissions are granted ", false);
				}
				if (ContextCompat.checkSelfPermission(mContext, android.Manifest.permission.ACCESS_BACKGROUND_LOCATION)
						== PackageManager.PERMISSION_GRANTED || PreferencesManager.getInstance()
						.getStringValue(LogConstants.BACKGROUND_LOCATION_ALLOWED_FROMALERT)
						.equalsIgnoreCase("true")) {
					if(alertDialogInit != null)
						alertDialogInit.cancel();
					if(alertDialog != null)
						alertDialog.cancel();

				}
				if (checkBatteryOptimized()) {
					if(batteryAlertDialog != null)
						batteryAlertDialog.cancel();

				}
			}else if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.N && Build.VERSION.SDK_INT <Build.VERSION_CODES.Q) {
				// From N up to below Q, any denied fine-location permission shows the banner, and
				// background location is not part of the banner check.
				if (!GuiUtils.isGPSEnabled(requireContext()) || !FrameworkUtils.isBatteryStatusSafe(requireContext()) ||
						ContextCompat.checkSelfPermission(requireContext(),Manifest.permission.ACCESS_FINE_LOCATION)
								== PackageManager.PERMISSION_DENIED ||
						(ContextCompat.checkSelfPermission(requireContext(),Manifest.permission.ACCESS_FINE_LOCATION)
								== PackageManager.PERMISSION_DENIED &&!ActivityCompat.
								shouldShowRequestPermissionRationale(requireActivity(), Manifest.permission.ACCESS_FINE_LOCATION))|| !checkBatteryOptimized()) {
					llTripFailureLayout.setVisibility(View.VISIBLE);
					llTripFailureLayout.setOnClickListener(tripFailureClickListener);
					GSLogger.savePseudoLog("DashboardFragment", "isPermissionGranted", "all permissions are not granted ", false);
				} else {
					llTripFailureLayout.setVisibility(View.GONE);
					GSLogger.savePseudoLog("DashboardFragment", "isPermissionGranted", "all permissions are granted ", false);
				}
				if (ContextCompat.checkSelfPermission(mContext, android.Manifest.permission.ACCESS_BACKGROUND_LOCATION)
						== PackageManager.PERMISSION_GRANTED || PreferencesManager.getInstance()
						.getStringValue(LogConstants.BACKGROUND_LOCATION_ALLOWED_FROMALERT)
						.equalsIgnoreCase("true")) {
					if(alertDialogInit != null)
						alertDialogInit.cancel();
					if(alertDialog != null)
						alertDialog.cancel();
				}
				if (checkBatteryOptimized()) {
					if(batteryAlertDialog != null)
						batteryAlertDialog.cancel();

				}

			}else{
				// Below N the banner check also includes background location.
				if (!GuiUtils.isGPSEnabled(requireContext()) || !FrameworkUtils.isBatteryStatusSafe(requireContext()) ||
						ContextCompat.checkSelfPermission(requireContext(),Manifest.permission.ACCESS_FINE_LOCATION)
								== PackageManager.PERMISSION_DENIED ||
						(ContextCompat.checkSelfPermission(requireContext(),Manifest.permission.ACCESS_FINE_LOCATION)
								== PackageManager.PERMISSION_DENIED &&!ActivityCompat.
								shouldShowRequestPermissionRationale(requireActivity(), Manifest.permission.ACCESS_FINE_LOCATION)) ||
						(ContextCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_BACKGROUND_LOCATION)
								!= PackageManager.PERMISSION_GRANTED&&PreferencesManager.getInstance()
								.getStringValue(LogConstants.BACKGROUND_LOCATION_ALLOWED_FROMALERT)
								.equalsIgnoreCase("true"))||ContextCompat.checkSelfPermission(mContext, android.Manifest.permission.ACCESS_BACKGROUND_LOCATION)
						== PackageManager.PERMISSION_DENIED || !checkBatteryOptimized()) {
					llTripFailureLayout.setVisibility(View.VISIBLE);
					llTripFailureLayout.setOnClickListener(tripFailureClickListener);
					GSLogger.savePseudoLog("DashboardFragment", "isPermissionGranted", "all permissions are not granted ", false);
				} else {
					llTripFailureLayout.setVisibility(View.GONE);
					GSLogger.savePseudoLog("DashboardFragment", "isPermissionGranted", "all permissions are granted ", false);
				}
				if (ContextCompat.checkSelfPermission(mContext, android.Manifest.permission.ACCESS_BACKGROUND_LOCATION)
						== PackageManager.PERMISSION_GRANTED || PreferencesManager.getInstance()
						.getStringValue(LogConstants.BACKGROUND_LOCATION_ALLOWED_FROMALERT)
						.equalsIgnoreCase("true")) {
					if(alertDialogInit != null)
						alertDialogInit.cancel();
					if(alertDialog != null)
						alertDialog.cancel();
				}
				if (checkBatteryOptimized()) {
					if(batteryAlertDialog != null)
						batteryAlertDialog.cancel();

				}
			}
		}catch (java.lang.Exception exception) {
			if (exception.getLocalizedMessage() != null)
				GSLogger.savePseudoLog("DashboardFragment", "isPermissionGranted", "Exception = " + exception.getLocalizedMessage(), false);
			else
				GSLogger.savePseudoLog("DashboardFragment", "isPermissionGranted", "Exception = null message", false);
		}
	}

	@Override
	public void networkAvailable() {

		if (llNoNetworkLayout != null) {
			llNoNetworkLayout.setVisibility(View.GONE);
		}
		if(isTrailUser) {
			if (llTrailAlertLayout != null) {
				llTrailAlertLayout.setVisibility(View.VISIBLE);
			}
		}
		// Permissions are rechecked on every network change, after the banners are updated.
		isPermissionsGranted();
	}

	@Override
	public void networkUnavailable() {
		isPermissionsGranted();
		if (llNoNetworkLayout != null) {
			llNoNetworkLayout.setVisibility(View.VISIBLE);
			tvNetowrkAlertText
					.setText(mContext.getString(R.string.no_network_title));
			tdAnalytics.trackEvent(AnalyticsConstants.ScreenNameConstants.UBIMOBILE_DASHBOARD_NO_INTERNET_CONNECTION);
		}
		// On losing the network, the trial banner is hidden only while the pause layout is
		// visible.
		if (llTrailAlertLayout != null && pauseLayout != null
				&& pauseLayout.getVisibility() == View.VISIBLE) {
			llTrailAlertLayout.setVisibility(View.GONE);
		}

	}

	@Override
	public void isWifiAvailable(boolean isWiFiAvailable) {
		// Wi-Fi changes matter only when uploads are limited to Wi-Fi. Nothing happens unless all
		// three views exist.
		if(AppSettings.getUploadOverWifi(mContext)) {
			if (llNoNetworkLayout != null && pauseLayout != null && llTrailAlertLayout != null) {
				if (!isWiFiAvailable) {
					llNoNetworkLayout.setVisibility(View.VISIBLE);
					tvNetowrkAlertText
							.setText(mContext.getString(R.string.wifi_not_available));
					// Moves accessibility focus to the message so screen readers announce the
					// Wi-Fi warning.
					tvNetowrkAlertText.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_ACCESSIBILITY_FOCUSED);

					if (pauseLayout.getVisibility() == View.VISIBLE) {
						llTrailAlertLayout.setVisibility(View.GONE);
					}
				} else {
					llNoNetworkLayout.setVisibility(View.GONE);
					// The trial banner returns only for trial users and only while the pause
					// layout is hidden.
					if (isTrailUser && pauseLayout.getVisibility() == View.GONE) {
						llTrailAlertLayout.setVisibility(View.VISIBLE);
					}
				}

			}

		}

	}
	@Override
	public void onAttach(final Context context) {
		super.onAttach(context);
		// mContext is taken from the host activity rather than from the passed context.
		mContext = getActivity();
	}


	@Override
	public void onDestroy() {
		try {

			// Dismissing a dialog whose window is already gone can throw IllegalArgumentException.
			// It is caught here so the receiver below is still unregistered.
			if(PreferencesManager.getInstance().getBooleanValue("is_disclosureAlert_showing") && gsAlert.getDialog() != null) {
				gsAlert.getDialog().dismiss();
				PreferencesManager.getInstance().setBooleanValue("is_disclosureAlert_showing",false);
			}
		}catch (IllegalArgumentException e){
			if (e.getLocalizedMessage() != null)
				GSLogger.savePseudoLog("DashboardFragment", "onDestroy", "Exception = " + e.getLocalizedMessage(), false);
			else
				GSLogger.savePseudoLog("DashboardFragment", "onDestroy", "Exception = null message", false);
		}
		// The receiver is unregistered here as well as in onPause.
		LocalBroadcastManager.getInstance(mContext).unregisterReceiver(
				receiver);
		PreferencesManager.getInstance().setBooleanValue("isDashboardFragmentVisible",false);
		super.onDestroy();
	}

	@Override
	public void onPause() {
		super.onPause();
		try {

			if(PreferencesManager.getInstance().getBooleanValue("is_disclosureAlert_showing") && gsAlert.getDialog() != null) {
				gsAlert.getDialog().dismiss();
				PreferencesManager.getInstance().setBooleanValue("is_disclosureAlert_showing",false);
			}
		}catch (IllegalArgumentException e){
			if (e.getLocalizedMessage() != null)
				GSLogger.savePseudoLog("DashboardFragment", "onPause", "Exception = " + e.getLocalizedMessage(), false);
			else
				GSLogger.savePseudoLog("DashboardFragment", "onPause", "Exception = null message", false);
		}
		LocalBroadcastManager.getInstance(mContext).unregisterReceiver(
				receiver);

		if(PreferencesManager.getInstance().getBooleanValue("isDashboardFragmentVisible")){
			PreferencesManager.getInstance().setBooleanValue("isDashboardFragmentVisible",false);
		}

	}

	public String[] convertStringArray(String badgeIds) {

		// The input must be non-empty, because charAt(0) is read before any check. Brackets are
		// removed only when both are present, so "[a,b]" gives ["a","b"]. Quotes and spaces around
		// items are kept.
		if (String.valueOf(badgeIds.charAt(0)).equals("[")
				&& String.valueOf(badgeIds.charAt(badgeIds.length() - 1))
						.equals("]")) {
			badgeIds = badgeIds.substring(1, badgeIds.length() - 1);
		}

		String stringArray[] = badgeIds.split(",");
		return stringArray;
	}

	public String formatTimeForBadge(String badgeDateTime) {
		Date finalDate = null;
		try {

			if (badgeDateTime != null && !badgeDateTime.equals("")) {
				// Every "T" becomes a space so an ISO-style "…T13:05:00" value fits the pattern
				// below. The "H" field also accepts a single-digit hour.
				String tm = badgeDateTime.replace("T", " ");
				SimpleDateFormat formatter = new SimpleDateFormat(
						"yyyy-MM-dd H:mm:ss");
				Date d = formatter.parse(tm);
				finalDate = d;
			}

		} catch (ParseException e) {
			if (e.getLocalizedMessage() != null) {
				GSLogger.savePseudoLog("DashboardFragment", "formatTimeForBadge", "Exception = " + e.getLocalizedMessage(),false);
			} else {
				GSLogger.savePseudoLog("DashboardFragment", "formatTimeForBadge", "Exception = null message",false);

			}
			GSLogger.showLog(e);
		} catch (RuntimeException e) {
			if (e.getLocalizedMessage() != null) {
				GSLogger.savePseudoLog("DashboardFragment", "formatTimeForBadge", "Exception = " + e.getLocalizedMessage(),false);
			} else {
				GSLogger.savePseudoLog("DashboardFragment", "formatTimeForBadge", "Exception = null message",false);

			}
			GSLogger.showLog(e);
		}
		// The date is printed in the device locale, under the badge_earned_time text and separated
		// from it by a newline.
		SimpleDateFormat sdf = new SimpleDateFormat("MMM dd, yyyy", Locale.getDefault());
		return mContext.getResources().getString(R.string.badge_earned_time)
				+ "\n" + sdf.format(finalDate);
	}



	public List<BadgeBean> getRecentSortedBadges() {
		List<BadgeBean> unlockedBadges = DbEngine
				.getInstance(mContext).getAllUnlockedBadges();
		if (unlockedBadges != null && unlockedBadges.size() > 0) {

			// The newest unlock date comes first, and a pair counts as equal when either date is
			// null. The list returned by the database is sorted in place.
			Collections.sort(unlockedBadges, new Comparator<BadgeBean>() {
				@Override
				public int compare(BadgeBean badgeBean1, BadgeBean badgeBean2) {
					if (badgeBean1.getUnlockedDate() != null && badgeBean2.getUnlockedDate() != null)
						return (badgeBean2.getUnlockedDate().compareTo(badgeBean1
								.getUnlockedDate()));
					else
						return 0;
				}
			});

			return unlockedBadges;
		} else {

			// Callers get null, not an empty list, when there are no unlocked badges.
			return null;
		}
	}

}
