/*
 * Hosts every screen built on it: it wraps the subclass layout in a shared base layout that has a
 * navigation toolbar, keeps one content fragment tagged "CURRENT", and routes back presses through
 * back-stack rules tied to DashboardActivity's static bottom navigation bar. Each onResume
 * registers local receivers for badge, score, account-state and reset-PIN broadcasts, plus a
 * context receiver for EULA updates, and onPause unregisters them, so the receivers are live only
 * while the activity is resumed. onResume also picks, in a fixed priority, whether to open the
 * trip-in-progress screen, reset PIN, an update prompt or an app-update alert. State is shared
 * through static fields of GosafeApplication and DashboardActivity and through preference flags
 * such as "lockoutalertvisible". Subclasses must call setContentView after super.onCreate, because
 * that call needs the inflater and base view created there.
 */
package com.tcs.mobility.gosafe.ui.core;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.location.Address;
import android.location.Geocoder;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.accessibility.AccessibilityEvent;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.tcs.mobility.gosafe.analytics.AnalyticsConstants;
import com.tcs.mobility.gosafe.analytics.IAnalyticsInterface;
import com.tcs.mobility.gosafe.constants.UtilConstants;
import com.tcs.mobility.gosafe.drivingengine.utils.DEUtilities;
import com.tcs.mobility.gosafe.framework.GoSafeController;
import com.tcs.mobility.gosafe.framework.database.DbEngine;
import com.tcs.mobility.gosafe.framework.datamodel.BackUpTripBean;
import com.tcs.mobility.gosafe.framework.datamodel.BadgeBean;
import com.tcs.mobility.gosafe.framework.datamodel.ContactBean;
import com.tcs.mobility.gosafe.framework.datamodel.UserBean;
import com.tcs.mobility.gosafe.framework.webservices.GetNudgeResponseService;
import com.tcs.mobility.gosafe.framework.webservices.TNCService;
import com.tcs.mobility.gosafe.framework.webservices.requestmodels.TCRequest;
import com.tcs.mobility.gosafe.framework.webservices.responsemodels.TCResponse;
import com.tcs.mobility.gosafe.logs.GSLogger;
import com.tcs.mobility.gosafe.ui.GosafeApplication;
import com.tcs.mobility.gosafe.ui.R;
import com.tcs.mobility.gosafe.ui.activities.DashboardActivity;
import com.tcs.mobility.gosafe.ui.activities.GuiSplashActivity;
import com.tcs.mobility.gosafe.ui.activities.RegisterActivity;
import com.tcs.mobility.gosafe.ui.activities.ResetPinActivity;
import com.tcs.mobility.gosafe.ui.activities.TermsActivity;
import com.tcs.mobility.gosafe.ui.activities.TripInProgressActivity;
import com.tcs.mobility.gosafe.ui.customviews.GSAlert;
import com.tcs.mobility.gosafe.ui.customviews.NewVersionUpgradeDialog;
import com.tcs.mobility.gosafe.ui.customviews.ShowBackupAvailableInfo;
import com.tcs.mobility.gosafe.ui.ensighten.TDAnalytics;
import com.tcs.mobility.gosafe.ui.fragments.ActivationErrorFragment;
import com.tcs.mobility.gosafe.ui.fragments.ActivationFragment;
import com.tcs.mobility.gosafe.ui.fragments.BadgesFragment;
import com.tcs.mobility.gosafe.ui.fragments.ContactUsFragment_1;
import com.tcs.mobility.gosafe.ui.fragments.DashBoardFragment;
import com.tcs.mobility.gosafe.ui.fragments.DosAndDontsClickFragmentOne;
import com.tcs.mobility.gosafe.ui.fragments.DosAndDontsClickFragmentThree;
import com.tcs.mobility.gosafe.ui.fragments.DosAndDontsClickFragmentTwo;
import com.tcs.mobility.gosafe.ui.fragments.DosAndDontsFragment;
import com.tcs.mobility.gosafe.ui.fragments.DrivingTipsFragment;
import com.tcs.mobility.gosafe.ui.fragments.EmailFragment;
import com.tcs.mobility.gosafe.ui.fragments.EnterPinInsideFragment;
import com.tcs.mobility.gosafe.ui.fragments.FeedbackFragment;
import com.tcs.mobility.gosafe.ui.fragments.LinkPhoneFragment;
import com.tcs.mobility.gosafe.ui.fragments.MapDetailsViewFragment;
import com.tcs.mobility.gosafe.ui.fragments.MyTripsFragment;
import com.tcs.mobility.gosafe.ui.fragments.PinConfirmFragment;
import com.tcs.mobility.gosafe.ui.fragments.PinFragment;
import com.tcs.mobility.gosafe.ui.fragments.SettingsFragment;
import com.tcs.mobility.gosafe.ui.fragments.ShowOldBadgeDialog;
import com.tcs.mobility.gosafe.ui.fragments.TDInsuranceFragment;
import com.tcs.mobility.gosafe.ui.fragments.TermsFragment;
import com.tcs.mobility.gosafe.ui.navigation.NavigationDrawerHelper;
import com.tcs.mobility.gosafe.ui.utils.GUiSharedPreferenceUtils;
import com.tcs.mobility.gosafe.ui.utils.GuiConstants;
import com.tcs.mobility.gosafe.ui.utils.PrefManager;
import com.tcs.mobility.gosafe.ui.utils.SessionManager;
import com.tcs.mobility.gosafe.utilities.GSUtil;
import com.tcs.mobility.gosafe.utilities.PreferencesManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Subclasses inherit the layout wrapping, fragment switching and back handling; getScreenName
 * returns an empty string here, so a subclass overrides it to report its own screen name.
 */
public abstract class BaseActivity extends AppCompatActivity implements IAnalyticsInterface {
	protected static final String TAG = "BaseActivity";
	/**
	 * Set to this activity in onCreate; receivers, dialogs and showAlert cast it to Activity, so
	 * it is usable only after onCreate has run.
	 */
	public Context  mContext;
	/**
	 * Every fragment committed by changeContentFragment gets this tag, and updateCurrentFragment
	 * looks it up to resync mCurrentBaseFragment after back-stack pops.
	 */
	private static final String 	CURRENT_FRAGMENT_TAG 	= "CURRENT";
	/**
	 * Back-stack name for transactions committed with addToBackStack false. onBackPressed pops to
	 * the newest unnamed entry inclusively, which also drops named entries above it; with entries
	 * [null A, "To Remove" B, "To Remove" C], the loop starts at index 2, stops at index 0 and
	 * pops all three.
	 */
	private static final String 	REMOVE_TAG    			= "To Remove";
	private static final int 		FRAGMENT_TAG 			= R.id.flContantMain;
	/**
	 * Values for the animationStyle argument of changeContentFragment; the three-argument overload
	 * passes NO_ANIMATION.
	 */
	public static  final int 		NO_ANIMATION  			= 0;
    public static  final int 		SLIDE_ANIMATION  		= 1;
    public static  final int 		FADE_ANIMATION  		= 2;
    public static  final int 		CARD_FLIP_ANIMATION 	= 3;
	
    public static 	final int 		EXIT_INTERVEL = 3000;	
    /**
     * Set to the current time in onBackPressed just before the activity finishes.
     */
    private  long 		mLastExitTime = 0;
    
    
	/**
	 * Cleared in onStop.
	 */
	public boolean isForeground =false;

	/**
	 * Created by initializeNavigationToolbar when setContentView runs; the toolbar setters below
	 * skip the call while it is still null.
	 */
	private NavigationDrawerHelper 	mNavToolbarHelper;
	/**
	 * The fragment the back logic treats as on screen. changeContentFragment sets it on commit,
	 * setCurrentBaseFragment sets it to a fresh instance that has not been added, and
	 * updateCurrentFragment reloads it by tag.
	 */
	protected BaseFragment 			mCurrentBaseFragment;
	/**
	 * Found inside mWholeView by setContentView; changeContentFragment replaces fragments into its
	 * id, so no fragment can be loaded before setContentView.
	 */
	FrameLayout 					llBaseContainer;
	private LayoutInflater 			mInflater;
	/**
	 * A new instance is made on every resume by registerReceiver; onPause unregisters whichever
	 * instance is current.
	 */
	private EulaPushReceiver 		myBroadcastReceiver;
	/**
	 * Cancelled in onResume when it is showing, before the trip-in-progress screen is opened.
	 */
	protected NewVersionUpgradeDialog newVersionDlg;
	/**
	 * Cached from the "tool_bar_height" preference with a default of 0; getToolbarHeight treats 0
	 * as not cached and asks the helper.
	 */
	private int toolbarHeight = 0;
	private boolean hasPhoneStatePermission = false;
	/**
	 * base_layout inflated in onCreate without a parent; setContentView puts the subclass layout
	 * inside it and then installs it as the window content.
	 */
	View mWholeView;


	/**
	 * Remove the references of the Activity from the application class
	 */
	private void clearReferences() {
	    // The static reference is cleared only when it refers to this activity, so a reference
	    // already set by another activity is kept.
	    Activity currActivity = GosafeApplication.currentActivity;
	    if ((null != currActivity) && this.equals(currActivity))
	        GosafeApplication.currentActivity = null;
	}
	
	/**
	 * Shows the badge unlock alert when a badge update is broadcast.
	 */
	private BroadcastReceiver reciever_badge = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			// Only the "badge_update" action is handled; the badge id comes from the "unseenbadge"
			// preference, not from the intent.
			if("badge_update".equals(intent.getAction())) {
				PreferencesManager pref = new PreferencesManager(mContext);
				String badgeId = pref.getStringValue("unseenbadge");
				boolean isUnlocked = false;
				// The id must be non-empty, and either not "0" or arriving while a badge alert is
				// already visible. With "0" and no alert, nothing happens; with "0" while an alert
				// is up, the lookup, notification clearing and tracking still run, but no second
				// dialog opens.
				if(badgeId != null && badgeId.length()>0 && (!"0".equals(badgeId) || 
						GosafeApplication.isBadgeAlertVisible)) {
					// The dialog receives the unlocked state only when the stored status is
					// exactly "1"; any other value shows the badge as locked.
					BadgeBean badge = new DbEngine(mContext).getBadgeById(badgeId);
					if("1".equals(badge.getUnlockStatus()))
						isUnlocked = true;


					GSUtil.clearNotification(mContext, 4);

					// Setting the static flag before the dialog shows stops later broadcasts from
					// stacking more dialogs for as long as it stays true.
					if(!GosafeApplication.isBadgeAlertVisible) {
						GosafeApplication.isBadgeAlertVisible = true;
						ShowOldBadgeDialog old_badge = new ShowOldBadgeDialog((Activity) mContext, badge, isUnlocked);
						old_badge.show();
					}
					// The analytics event is sent for every accepted broadcast, including ones
					// where no dialog was opened.
					new TDAnalytics().trackEvent(AnalyticsConstants.badgeUnlockTags(badge.getName()));
				}
			}

		}};

		/**
		 * Listens for score refresh broadcasts; nothing is updated here.
		 */
		private BroadcastReceiver reciever_score = new BroadcastReceiver() {

			@Override
			public void onReceive(Context context, Intent intent) {
				"SCORE_REFRESH".equals(intent.getAction());
			}};

			/**
			 * Handles anomalous trip, device change, user expiry, email edit and reset PIN broadcasts.
			 */
			private BroadcastReceiver anomalous_update = new BroadcastReceiver()
			{
				@Override
				public void onReceive(Context context, Intent intent) {
					// Preferences are opened from the receiver's context so each branch can reset
					// its own flag after acting.
					PreferencesManager pref = new PreferencesManager(context);
					if("anomalous_trip".equals(intent.getAction())) {
						Bundle bundle = intent.getExtras();
						String trip_id = bundle.getString("tripID");		

					} else if("DEVICE_CHANGED".equals(intent.getAction())) {
						// Passes clearSession true, so the session is cleared before the dialog
						// appears; logoutUser only shows the dialog and returns, so IsLoggedIn is
						// written before the user taps OK.
						logoutUser(context, getResources().getString(R.string.device_expired), true);
						pref.setBooleanValue("IsLoggedIn", false);
					} else if("new_version".equals(intent.getAction())) {						
					} else if("USER_EXPIRED".equals(intent.getAction())) {
						// Passes clearSession false, so SessionManager.logoutUser is not called
						// for this action; trial data is still cleared when OK is tapped.
						logoutUser(context, getResources().getString(R.string.delete_app), false);
						pref.setBooleanValue("userExpired", false);
					} else if("EMAIL_EDITED".equals(intent.getAction())) {
						// Logs out at once with no dialog; finish does not stop execution, so the
						// "emailedited" flag below is still reset.
						logoutuser();

						pref.setBooleanValue("emailedited", false);
					} else if("reset_pin_received".equals(intent.getAction())) {
						new PreferencesManager(context).setBooleanValue("reset_pin_received",false);
						Intent intent_esetpin = new Intent();
						intent_esetpin.setClass(context,ResetPinActivity.class);
						intent_esetpin.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						startActivity(intent_esetpin);
					}
				}
			};


			/**
			 * Opens the reset PIN screen when a reset PIN broadcast is received.
			 */

			private BroadcastReceiver reciever_reset_pin = new BroadcastReceiver() {
				@Override
				public void onReceive(Context context, Intent intent) {
					// The "reset_pin_received" preference flag is cleared after launching so that
					// the next onResume, which checks that flag, does not open ResetPinActivity a
					// second time.
					if("reset_pin_received".equals(intent.getAction())) {
						Intent resetPinIntent = new Intent();		
						resetPinIntent.setClass(context, ResetPinActivity.class);
						resetPinIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						startActivity(resetPinIntent);
						new PreferencesManager(context).setBooleanValue("reset_pin_received",false);
					}
				}
			};

			/**
			 * Logout The user
			 */

			protected void logoutuser(){
				// Order: end the session, stop the GoSafeController service, clear trial user
				// data, then open registration and finish this screen.
				SessionManager sessionManager = new SessionManager(getApplicationContext());
				sessionManager.logoutUser();
				stopService(new Intent(getApplicationContext(), GoSafeController.class));
				DbEngine.getInstance(mContext).clearTrialUserData();
				Intent intent = new Intent(getApplicationContext(), RegisterActivity.class);
				startActivity(intent);
				finish();
			}

	/**
	 * Shows the given message once and logs the user out when it is confirmed.
	 */
	protected void logoutUser(Context context, String message, boolean clearSession) {
		try {
			// "lockoutalertvisible" lets only one lockout dialog exist at a time. If
			// DEVICE_CHANGED and USER_EXPIRED arrive together, the second call sees true and does
			// nothing. The OK button clears the flag, and onPause does as well.
			if (!PreferencesManager.getInstance().getBooleanValue("lockoutalertvisible")) {
				PreferencesManager.getInstance().setBooleanValue("lockoutalertvisible", true);
				AlertDialog.Builder builder = new AlertDialog.Builder(this)
				.setTitle(getResources().getString(R.string.app_name))
				.setMessage(message)
				.setCancelable(false)
				.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						PreferencesManager.getInstance().setBooleanValue("lockoutalertvisible", false);
						DbEngine.getInstance(mContext).clearTrialUserData();
						Intent intent = new Intent(getApplicationContext(), RegisterActivity.class);
						startActivity(intent);
						finish();
					}
				});
				// Session clearing, cancelling all notifications and stopping the service happen
				// before the dialog shows; the OK button only clears trial data and navigates.
				if (clearSession) {
					new SessionManager(getApplicationContext()).logoutUser();
				}
				((NotificationManager) getSystemService(NOTIFICATION_SERVICE)).cancelAll();
				stopService(new Intent(this, GoSafeController.class));
				builder.create().show();
			}
		} catch (IllegalStateException e) {
			if(e.getLocalizedMessage()!=null){
				GSLogger.savePseudoLog("BaseActivity","logoutUser", "Exception = " + e.getLocalizedMessage(), false);
			} else {
				GSLogger.savePseudoLog("BaseActivity","logoutUser", "Exception = null message", false);
			}
		} catch (Exception e) {
			if(e.getMessage()!=null){
				GSLogger.savePseudoLog("BaseActivity","logoutUser", "Exception = " + e.getMessage(), false);
			} else {
				GSLogger.savePseudoLog("BaseActivity","logoutUser", "Exception = is null or no message", false);
			}
			GSLogger.showLog(e.getMessage());
			startActivity(new Intent(getApplicationContext(), DashboardActivity.class));
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mInflater = LayoutInflater.from(this);
		// Inflated with a null parent and kept until setContentView places the subclass layout
		// inside it.
		mWholeView = mInflater.inflate(R.layout.base_layout, null);
		mContext = this;
		Window window = getWindow();
		// setStatusBarColor takes effect only while the window draws the system bar backgrounds,
		// so this flag is added first.
		window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
		window.setStatusBarColor(ContextCompat.getColor(this, R.color.colorPrimaryDark));
	}
			
	/**
	 * Registers the local broadcast receivers.
	 */
	private void registerListener() {
		// Runs on each resume, so it relies on onPause having unregistered the same receivers;
		// registering again without that would add duplicate registrations.
		IntentFilter filter = new IntentFilter();
		filter.addAction("badge_update");
		LocalBroadcastManager.getInstance(this).registerReceiver(reciever_badge, filter);

		filter = new IntentFilter();
		filter.addAction("SCORE_REFRESH");
		LocalBroadcastManager.getInstance(this).registerReceiver(reciever_score, filter);

		//reciever for anomalous trip
		IntentFilter filter2 = new IntentFilter();
		filter2.addAction("new_version");
		filter2.addAction("DEVICE_CHANGED");
		filter2.addAction("USER_EXPIRED");
		filter2.addAction("EMAIL_EDITED");

		IntentFilter anomalousTripFilter = new IntentFilter();
		anomalousTripFilter.addAction("anomalous_trip");

		// anomalous_update receives only the four actions added to filter2.
		LocalBroadcastManager.getInstance(this).registerReceiver(anomalous_update, filter2);

		IntentFilter resetPinFilter = new IntentFilter();
		resetPinFilter.addAction("reset_pin_received");
		LocalBroadcastManager.getInstance(this).registerReceiver(reciever_reset_pin,resetPinFilter);
	}

	/**
	 * Called to register a EULA updation Broadcast receiver.
	 */
	private void registerReceiver()
	{
		// Initialize the intent filter and add actions 
		IntentFilter intentFilter = new IntentFilter("eula_version_update");
		intentFilter.addCategory(Intent.CATEGORY_DEFAULT);
		myBroadcastReceiver = new EulaPushReceiver();
		// This is the two-argument Context.registerReceiver, not this class's no-argument
		// overload, so the EULA receiver gets broadcasts sent through the context and not through
		// LocalBroadcastManager.
		registerReceiver(myBroadcastReceiver, intentFilter);
	}


	protected void onResume() {
		// super.onResume is inside the try, so any exception in this method, including one from
		// super, is logged and swallowed.
		try{
			super.onResume();
			// Refreshes the static package name each time any screen resumes.
			UtilConstants.PACKAGE_NAME = this.getPackageName();
			// A no-op here; subclasses that override watchForPause receive 30.
			watchForPause(30);
			SharedPreferences prefManager = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
			boolean viewScoreAgainPref = prefManager.getBoolean("GoSafeViewScorePref", false);
			// The backup prompt is considered only for a user with a data backup while the app is
			// visible. The "foreground" counter allows at most two checks: 0 becomes 1 and checks,
			// 1 becomes 2 and checks, and 2 skips. askForBackup runs when stored "tripbackup" is
			// below the backup trip count, for example 1 against 3 trips.
			if (this.getUserBean() != null && this.getUserBean().hasDataBackUp()) {
				boolean inforeground = GosafeApplication.isappvisible;
				if(inforeground){
					SharedPreferences prefs = getSharedPreferences("foregroundcount", 0);
					if (prefs.getInt("foreground", 0) < 2) {
						SharedPreferences.Editor editfore = getSharedPreferences("foregroundcount", 0).edit();
						editfore.putInt("foreground", getSharedPreferences("foregroundcount", 0).getInt("foreground", 0) + 1);
						editfore.commit();
						ArrayList<BackUpTripBean> triplist = DbEngine.getInstance(this).getAllBackUpTrips(this.getUserBean().getMembershipId());
						if (triplist != null && getSharedPreferences("tripbackupCount", 0).getInt("tripbackup", 0) < triplist.size()){
							askForBackup();
						}
					}
				}
			}

			// Called on every resume. onPause unregisters reciever_badge, reciever_score,
			// anomalous_update, reciever_reset_pin and the EULA receiver.
			registerListener();
			// Registered on every resume and removed in onPause, so the EULA receiver is active
			// only while the screen is resumed.
			registerReceiver();
			GosafeApplication application  = ((GosafeApplication) getApplication());
			    // Only the first true branch of this chain runs: trip in progress, then the
			    // reset-PIN flag, then the update-dialog flag, then the version check.
			    if (GosafeApplication.isTripInProgress && GosafeApplication.isappvisible) {
				showLog("Trip is in progress");
				if(GosafeApplication.isappvisible) {
					showLog("Home Activity in Foreground");

					if(newVersionDlg != null && newVersionDlg.isShowing())
						newVersionDlg.cancel();
					// The missing-trip flag is reset before the activity leaves for the trip
					// screen.
					application.setIsMissingTripReceived(false);
					Intent tripinprogress = new Intent();
					// The public-transport flag is forwarded as an extra and cleared, so it is
					// delivered only once.
					if(new PreferencesManager(this).getBooleanValue("is_public_transport_notification_identified")) {
						tripinprogress.putExtra("is_public_transport_notification_identified", true);
						new PreferencesManager(this).setBooleanValue("is_public_transport_notification_identified", false);
					}
					tripinprogress.setClass(this, TripInProgressActivity.class);
					tripinprogress.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					startActivity(tripinprogress);
				} else {
					showLog("DashboardActivity NOT in Foreground");
					application.showTripInProgressActivity();
				}
			} else if (new PreferencesManager(this).getBooleanValue("reset_pin_received")) {
				// Cleared before launching, so the next resume does not reopen the reset PIN
				// screen.
				new PreferencesManager(this).setBooleanValue("reset_pin_received",false);
				Intent tripbackup = new Intent();
				tripbackup.setClass(this,ResetPinActivity.class);
				tripbackup.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(tripbackup);
			} else if(new PreferencesManager(this).getBooleanValue("UpdateAppDialogShown")) {
				AlertDialog.Builder builder = new AlertDialog.Builder(this);
				builder.setTitle(R.string.app_name)
				.setMessage(getResources().getString(R.string.app_version_update_alertText))
				.setCancelable(false)
				.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						String packageName = getPackageName();
						try {
							// The market URI opens the store app; when no app handles it,
							// ActivityNotFoundException leads to the web listing for the same
							// package.
							startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
						} catch (ActivityNotFoundException anfe) {
							startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + packageName)));
						}
					}
				})
				.setNegativeButton(R.string.label_cancel, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				})
				.show();
			} else if (!GosafeApplication.isAppUpdateAvailable && (new PreferencesManager(BaseActivity.this).getBooleanValue("isAppUpdated")) && 
					(GSUtil.versionCompare(new PreferencesManager(BaseActivity.this).getStringValue("currentAppVersion"), DEUtilities.getApplicationVersion(BaseActivity.this)) > 0)) {
				GosafeApplication.showalertForAppUpdate();
			}
		}catch (IllegalStateException e) {
			if(e.getLocalizedMessage()!=null){
				GSLogger.savePseudoLog("BaseActivity","onResume", "Exception = " + e.getLocalizedMessage(), false);
			} else {
				GSLogger.savePseudoLog("BaseActivity","onResume", "Exception = null message", false);
			}
		}
		catch(Exception e) {
			showLog("Execption BaseActivity onResume");
			GSLogger.savePseudoLog("BaseActivity", " Exception - onResume - ", e.getLocalizedMessage(), false);
		}


	}

	@Override
	protected void onPause() {
		try {
			// All five calls share one try, so a failure skips the calls after it.
			LocalBroadcastManager.getInstance(this).unregisterReceiver(reciever_badge);
			LocalBroadcastManager.getInstance(this).unregisterReceiver(reciever_score);
			LocalBroadcastManager.getInstance(this).unregisterReceiver(anomalous_update);
			LocalBroadcastManager.getInstance(this).unregisterReceiver(reciever_reset_pin);
			// The EULA receiver was registered on the context, so it is removed there and not
			// through LocalBroadcastManager.
			unregisterReceiver(myBroadcastReceiver);
			// Reset so that a later resume can show a fresh lockout dialog.
			PreferencesManager.getInstance().setBooleanValue("lockoutalertvisible", false);
		} catch (Exception e) {
			if(e.getLocalizedMessage()!=null){
				GSLogger.savePseudoLog("BaseActivity","onPause", "Exception = " + e.getLocalizedMessage(), false);
			} else {
				GSLogger.savePseudoLog("BaseActivity","onPause", "Exception = null message", false);
			}
		}
		// Runs after the try, so it is reached even when unregistering fails.
		super.onPause();
	}
	
	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions,
			int[] grantResults) {
		
		
		// Only the first grant result is examined. An empty array, as for a cancelled request,
		// matches neither this branch nor the denial branch below.
		if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
			
			if (requestCode == 5){
				// call the fixed support number
				Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + GuiConstants.CUSTOMER_SUPPORT_NUMBER));
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				// ACTION_CALL needs CALL_PHONE, and the granted result may belong to another
				// permission, so it is checked again before dialing.
				if (ContextCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
					return;
				} else {
					startActivity(intent);
				}				
			} else if (requestCode == 10){
				String num;
				// An empty or null CONTACT_NUMBER falls back to the support number; for example,
				// "" dials CUSTOMER_SUPPORT_NUMBER.
				if (GuiConstants.CONTACT_NUMBER != null && GuiConstants.CONTACT_NUMBER.length() > 0) {
					num = GuiConstants.CONTACT_NUMBER;
				} else {
					num = GuiConstants.CUSTOMER_SUPPORT_NUMBER;
				}

				Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + num));
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				if (ContextCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
					return;
				} else {
					startActivity(intent);
				}
			} else if (requestCode == 8){
				String num;
				if (GuiConstants.CONTACT_NUMBER != null && GuiConstants.CONTACT_NUMBER.length() > 0) {
					num = GuiConstants.CONTACT_NUMBER;
				} else {
					num = GuiConstants.CUSTOMER_SUPPORT_NUMBER;
				}
				Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + num));
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				if (ContextCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
					return;
				} else {
					startActivity(intent);
				}
			} else if (requestCode == 9){
				String num;
				if (GuiConstants.CONTACT_NUMBER != null && GuiConstants.CONTACT_NUMBER.length() > 0) {
					num = GuiConstants.CONTACT_NUMBER;
				} else {
					num = GuiConstants.CUSTOMER_SUPPORT_NUMBER;
				}
				Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + num));
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				if (ContextCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
					return;
				} else {
					startActivity(intent);
				}
			} else if (requestCode == 7){
				// call the first emergency contact, or the fallback number
				List<ContactBean> listEM = DbEngine.getInstance(mContext).getAllEmergencyContacts();
				String emergency_number;
				// Dials the first contact in the order getAllEmergencyContacts returns, or the
				// fixed number when the list is null or empty.
				if(listEM!=null && listEM.size()>0)
					emergency_number= listEM.get(0).getPhoneNumber();
				else
					emergency_number= "1-800-555-0199";
				Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + emergency_number));
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				if (ContextCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
					return;
				} else {
					startActivity(intent);
				}
			} else {
				// Any other granted request code resets the stored PIN unlock time to 0.
				new PreferencesManager(mContext).setValue("last_pin_unlocked_time",0L);
			}

		} else {
			if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_DENIED) {
				// Denial of request code 1 clears the permission-alert flag and closes the screen;
				// denial of other codes does nothing here.
				if (requestCode == 1){
					GuiConstants.IS_PERMISSION_ALERT_SHOWING=false;
					finish();
				}
			}
		}		
		// The early returns above, taken when CALL_PHONE is missing, skip this call.
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
	}
	
	

	/**
	 * Clears trial user data and returns to the registration screen.
	 */

	public void gotoWelcomeActivity() {
		// Uses a new DbEngine instead of the shared instance; clears trial data, opens
		// registration with a slide animation and finishes.
		DbEngine engine = new DbEngine(mContext);
		engine.clearTrialUserData();
		Intent intent = new Intent(this, RegisterActivity.class);
		startActivity(intent);
		overridePendingTransition(R.anim.move_in_left, R.anim.move_out_left);
		finish();
	}

	/**
	 * Hides the keyboard and opens the dashboard on top of a cleared task stack.
	 */
	public void gotoHomeActivity() {
		// The keyboard is hidden using the focused view's window token; with no focused view, that
		// step is skipped.
		if (getCurrentFocus() != null) {
			InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
		}
		Intent intent = new Intent(this, DashboardActivity.class);
		// With CLEAR_TOP, an existing DashboardActivity in the task is brought forward and the
		// activities above it are removed.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
	}

	/**
	 * Empty here; subclasses may override it.
	 */
	protected void refreshBadges() {
 
	}

	/**
	 * Loads a new instance of the given fragment class without animation.
	 * @param fragmentClass
	 * @param addToBackStack
	 */
	
	public void changeContentFragment(Class<?> fragmentClass, Bundle bundle, boolean addToBackStack) {
		changeContentFragment(fragmentClass, bundle, addToBackStack, NO_ANIMATION);
	}
	
	

	@Override
	public void setContentView(int layoutResId) {
		// The int overload first sets the layout, then inflates it again into the base container
		// and installs mWholeView through the View overload, which does not re-enter this method.
		// After this, findViewById returns the views in the copy inside mWholeView, and mInflater
		// must already exist from onCreate.
		super.setContentView(layoutResId);
		// get the layout
		View contentView = mInflater.inflate(layoutResId, null);
		llBaseContainer = (FrameLayout) mWholeView.findViewById(R.id.llBaseContainer);
		llBaseContainer.addView(contentView);

		setContentView(mWholeView);
		initializeNavigationToolbar();
	}
	
	private void initializeNavigationToolbar() {
		// base_layout must contain main_coordinator_layout and frameBackArrow, or the casts and
		// lookups fail here.
		CoordinatorLayout mainLayout = (CoordinatorLayout) findViewById(R.id.main_coordinator_layout);
		View contentMain = findViewById(R.id.llBaseContainer);
		FrameLayout frameBackArrow = (FrameLayout) mainLayout.findViewById(R.id.frameBackArrow);
		// Sends a focus accessibility event to the back-arrow frame when the toolbar is set up.
		frameBackArrow.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_FOCUSED);
		mNavToolbarHelper = new NavigationDrawerHelper(this, getString(R.string.app_name), contentMain, mainLayout);
		// Reads the cached height; if it is 0, getToolbarHeight asks the helper each time.
		this.toolbarHeight = GUiSharedPreferenceUtils.getIntegerPrefrence("tool_bar_height", 0);
	} 
	
	protected void enableNavigationDrawer(boolean sliderState) {
	}
	
	/**
	 * This method will retrieve custom font specified in assets.
	 * @return
	 */
	public Typeface getSansLight() {
		// Each call builds a new Typeface from the asset file; nothing is cached, so callers that
		// reuse a font should keep the result.
		return Typeface.createFromAsset(this.getAssets(), "fonts/OpenSans-Light.ttf");
	}
	
	/**
	 * This method will retrieve custom font specified in assets.
	 * @return
	 */
	public Typeface getSansRegular() {
		return Typeface.createFromAsset(this.getAssets(), "fonts/OpenSans-Regular.ttf");
	}
	
	/**
	 * This method will retrive custom bold font specified in assets.
	 * @return
	 */
	public Typeface getSansBold() {
		return Typeface.createFromAsset(this.getAssets(), "fonts/OpenSans-Bold.ttf");
	}
	
	/**
	 * This method will retrive custom semi bold font specified in assets.
	 * @return
	 */
	public Typeface getSansSemiBold() {
		return Typeface.createFromAsset(this.getAssets(), "fonts/OpenSans-Semibold.ttf");
	}
	
	/**
	 * This method will retrive Roboto condensed regular font specified in assets.
	 * @return
	 */
	public Typeface getRobotoCondensedRegular() {
		return Typeface.createFromAsset(this.getAssets(), "fonts/RobotoCondensed-Regular.ttf");
	}

	/**
	 * Shows or hides the toolbar.
	 * @param visible
	 */
	public void setToolBar(boolean visible) {
		// Does nothing until setContentView has created the helper.
		if(mNavToolbarHelper != null) {
			mNavToolbarHelper.setToolBarVisible(visible);
		}
	}

	/**
	 * This method will set title for toolbar.
	 * @param title
	 */
	public void setToolbarTitle(String title) {
		if(mNavToolbarHelper != null) {
			mNavToolbarHelper.setToolbarTitle(title);
		}
	}
	
	/**
	 * This method will set color for title text
	 * @param color
	 */
	public void setToolbarTitleColor(int color) {
		if(mNavToolbarHelper != null) {
			mNavToolbarHelper.setToolbarTitleColor(color);
		}
	}
	
	/**
	 * This method will set text size for title.
	 */
	public void setToolbarTextSize() {
		if(mNavToolbarHelper != null) {
			mNavToolbarHelper.setToolbarTextSize();
		}
	}
	
	public void showNavigationUpIcon(Context context, boolean isShow, boolean isBackPress) {
		if(mNavToolbarHelper != null) {
			// This activity is passed to the helper in place of the context argument.
			mNavToolbarHelper.showNavigationUpIcon(this, isShow, isBackPress);
		}
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		}
		// Returning false leaves every menu item unconsumed by this class.
		return false;
	}
	
	/**
	 * Override default onBackPressed functionality.
	 */
	@Override
	public void onBackPressed() {
		// Hides the soft keyboard first, using the focused view's token.
		View view = getCurrentFocus();
		if (view != null) {
			InputMethodManager imm = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
		}

		// When there is no current fragment, or its onBackPressed returns true, control goes to
		// the final else and the activity finishes.
		if (mCurrentBaseFragment != null && !mCurrentBaseFragment.onBackPressed()) {
			// When the fragment overrides back handling, nothing else happens: no pop, no resync,
			// no callback.
			if(!mCurrentBaseFragment.isBackPressOverride()) {
				if(this instanceof DashboardActivity && mCurrentBaseFragment instanceof ActivationFragment) {
					showBottomBar();
				}
				// A non-null static bar means the dashboard layout exists; the else branch handles
				// screens with no bottom bar.
				if(DashboardActivity.bottomNavigationView != null) {
					// A tab fragment shown while another tab is selected switches the selection
					// back to the dashboard tab. The fresh DashBoardFragment set here is replaced
					// at the end by updateCurrentFragment, which reads the fragment tagged
					// "CURRENT".
					if((mCurrentBaseFragment instanceof SettingsFragment 
							|| mCurrentBaseFragment instanceof BadgesFragment || mCurrentBaseFragment instanceof EnterPinInsideFragment ||
							mCurrentBaseFragment instanceof MyTripsFragment || mCurrentBaseFragment instanceof DrivingTipsFragment) &&
							DashboardActivity.bottomNavigationView.getSelectedItemId() != R.id.nav_dashboard) {
						// another tab is selected: switch back to the dashboard tab
						if(!PreferencesManager.getInstance().getBooleanValue("isDashboardFragmentVisible")) {
							PreferencesManager.getInstance().setBooleanValue("isDashboardFragmentVisible", true);
						}
						DashboardActivity.bottomNavigationView.setSelectedItemId(R.id.nav_dashboard);
						setCurrentBaseFragment(DashBoardFragment.class);
					} else if(DashboardActivity.bottomNavigationView.getSelectedItemId() != R.id.nav_dashboard
							&& !((this instanceof DashboardActivity) && 
							(mCurrentBaseFragment instanceof DashBoardFragment || mCurrentBaseFragment instanceof SettingsFragment 
									|| mCurrentBaseFragment instanceof BadgesFragment || mCurrentBaseFragment instanceof EnterPinInsideFragment ||
									mCurrentBaseFragment instanceof MyTripsFragment || mCurrentBaseFragment instanceof DrivingTipsFragment))
							&& !(mCurrentBaseFragment instanceof TermsFragment)) {
						// pop back to the latest unnamed back stack entry
						FragmentManager mFragmentManager = getSupportFragmentManager();
						for (int i = mFragmentManager.getBackStackEntryCount() - 1; i >= 0; i--) {
							FragmentManager.BackStackEntry backEntry = mFragmentManager.getBackStackEntryAt(i);
							String entryName = backEntry.getName();
							if (TextUtils.isEmpty(entryName)) {
								mFragmentManager.popBackStack(backEntry.getId(), FragmentManager.POP_BACK_STACK_INCLUSIVE);
								break;
							}
						}
					} else if((mCurrentBaseFragment instanceof TermsFragment) || (mCurrentBaseFragment instanceof MapDetailsViewFragment) || (mCurrentBaseFragment instanceof ActivationFragment) || (mCurrentBaseFragment instanceof ActivationErrorFragment) || (mCurrentBaseFragment instanceof PinFragment) || (mCurrentBaseFragment instanceof PinConfirmFragment)
							|| (mCurrentBaseFragment instanceof EmailFragment) || (mCurrentBaseFragment instanceof ContactUsFragment_1) || (mCurrentBaseFragment instanceof DosAndDontsFragment) || (mCurrentBaseFragment instanceof DosAndDontsClickFragmentOne) || (mCurrentBaseFragment instanceof DosAndDontsClickFragmentTwo) || (mCurrentBaseFragment instanceof DosAndDontsClickFragmentThree) || (mCurrentBaseFragment instanceof TDInsuranceFragment)) {

						FragmentManager mFragmentManager = getSupportFragmentManager();
						for(int i = mFragmentManager.getBackStackEntryCount() - 1; i >= 0; i--)
						{
							FragmentManager.BackStackEntry backEntry = mFragmentManager.getBackStackEntryAt(i);
							String entryName = backEntry.getName();
							if(TextUtils.isEmpty(entryName))
							{
								mFragmentManager.popBackStack(backEntry.getId(), FragmentManager.POP_BACK_STACK_INCLUSIVE);
								if((TermsFragment.isEulaUpdate) || (mCurrentBaseFragment instanceof ActivationFragment) || (mCurrentBaseFragment instanceof ActivationErrorFragment))
									super.onBackPressed();
								break;
							}
						}
					} else {
						// Any other case closes the activity and records the exit time.
						long now = System.currentTimeMillis();  
						finish();
						mLastExitTime = now;  
					}
				} else {
					// Without the bottom bar, the phone-link screen returns to registration,
					// wiping trial data on the way.
					if(mCurrentBaseFragment instanceof LinkPhoneFragment) {
						gotoWelcomeActivity();
					} else if(!(this instanceof DashboardActivity && (mCurrentBaseFragment instanceof DashBoardFragment || mCurrentBaseFragment instanceof SettingsFragment || mCurrentBaseFragment instanceof BadgesFragment || mCurrentBaseFragment instanceof EnterPinInsideFragment || mCurrentBaseFragment instanceof MyTripsFragment || mCurrentBaseFragment instanceof DrivingTipsFragment
							))) {
						FragmentManager mFragmentManager = getSupportFragmentManager();
						int nCnt = mFragmentManager.getBackStackEntryCount() - 1;
						// nCnt is the entry count minus one, so at least two entries are needed to
						// pop: a count of 1 gives 0 and finishes, while a count of 3 gives 2 and
						// pops.
						if(nCnt > 0) {
							for (int i = mFragmentManager.getBackStackEntryCount() - 1; i >= 0; i--) {
								FragmentManager.BackStackEntry backEntry = mFragmentManager.getBackStackEntryAt(i);
								String entryName = backEntry.getName();
								if (TextUtils.isEmpty(entryName)) {
									mFragmentManager.popBackStack(backEntry.getId(), FragmentManager.POP_BACK_STACK_INCLUSIVE);
									break;
								}
							}
						} else {
							finish();
						}
					}
				}
				// popBackStack is asynchronous; running pending transactions makes the popped
				// state visible, so the tag lookup below finds the fragment now on top.
				getSupportFragmentManager().executePendingTransactions();
				updateCurrentFragment();
				// Subclasses are notified after every handled back press, as they are after each
				// fragment load.
				onFragmentLoaded();
			}
		} else {
			finish();
		}
	}
	
	/**
	 * This method is called to update current fragment.
	 */
	private void updateCurrentFragment() {
		// Returns the fragment currently added under the tag, or null when none is, cast to
		// BaseFragment.
		mCurrentBaseFragment = (BaseFragment) getSupportFragmentManager().findFragmentByTag(CURRENT_FRAGMENT_TAG);
	}
	
	/**
	 * To remove all the fragments added in transaction stack.
	 */
	protected void clearAllBackStack() {
		// Pops every back-stack entry synchronously, before it returns.
		getSupportFragmentManager().popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
	}
	
	/**
	 * To remove all the fragments added in transaction stack.
	 * 
	 * @return always true.
	 */
	public boolean removeTabFragments() {
		// The same full pop, but queued; it takes effect when the fragment manager next runs
		// pending work.
		getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
		return true;
	}
	
	/**
	 * This method is used to set current fragment.
	 * @param fragmentClass
	 */
	public void setCurrentBaseFragment(Class<?> fragmentClass) {
		try {
			// newInstance needs a public no-argument constructor. The instance is never added to
			// the fragment manager; if creation fails, the exception is logged and the field keeps
			// its old value.
			BaseFragment mFragment = (BaseFragment) fragmentClass.newInstance();
			if (mFragment != null) {
				mCurrentBaseFragment = mFragment;
			}
		} catch (InstantiationException e) {
			if(e.getMessage()!=null){
				GSLogger.savePseudoLog("BaseActivity","setCurrentBaseFragment", "Exception = " + e.getMessage(), false);
			} else {
				GSLogger.savePseudoLog("BaseActivity","setCurrentBaseFragment", "Exception = is null or no message", false);
			}
		} 
		catch (IllegalAccessException e) {
			if(e.getMessage()!=null){
				GSLogger.savePseudoLog("BaseActivity","setCurrentBaseFragment", "Exception = " + e.getMessage(), false);
			} else {
				GSLogger.savePseudoLog("BaseActivity","setCurrentBaseFragment", "Exception = is null or no message", false);
			}
		}
	}

	/**
	 * Hook for subclasses; does nothing here.
	 * @param miliSec
	 */
	protected void watchForPause(int miliSec) {
	}

	/**
	 * Loads a new instance of the given fragment class into the content container.
	 * @param fragmentClass
	 * @param bundle
	 * @param addToBackStack
	 */
	public void changeContentFragment(Class<?> fragmentClass, Bundle bundle, boolean addToBackStack, int animationStyle) {
		try {
			// A new fragment instance is made on every call, so repeated calls stack separate
			// fragments rather than reusing one.
			BaseFragment mFragment = (BaseFragment) fragmentClass.newInstance();
			
			if(loadNewFragment(mFragment)) {
				if (mFragment != null) {
					mCurrentBaseFragment = mFragment;

					if(bundle != null) {
						// Arguments are set before commit, as the fragment framework requires for
						// a fragment that is not yet added.
						mFragment.setArguments(bundle);
					}

					FragmentTransaction transaction = getTransactionManager(animationStyle);
					transaction.replace(llBaseContainer.getId(), mFragment, CURRENT_FRAGMENT_TAG);
					// Both choices add an entry; back handling later pops only to unnamed entries,
					// so REMOVE_TAG entries are passed over as pop targets and dropped together
					// with the entry below them.
					if (addToBackStack)
						transaction.addToBackStack(null);
					else
						transaction.addToBackStack(REMOVE_TAG);
					// commit is asynchronous, so onFragmentLoaded runs before the fragment is
					// attached; committing after state has been saved throws
					// IllegalStateException, which is caught and logged below.
					transaction.commit();
					
					onFragmentLoaded();
				}
			} else {
				showLog("Fragment already loaded.");
			}
		} catch (InstantiationException e) {
			if(e.getLocalizedMessage() != null) {
				GSLogger.savePseudoLog("BaseActivity","changeContentFragment", "Exception = " + e.getLocalizedMessage(), false);
			} else {
				GSLogger.savePseudoLog("BaseActivity","changeContentFragment", "Exception = null message", false);
			}
		} catch (IllegalAccessException e) {
			if(e.getLocalizedMessage() != null) {
				GSLogger.savePseudoLog("BaseActivity","changeContentFragment", "Exception = " + e.getLocalizedMessage(), false);
			} else {
				GSLogger.savePseudoLog("BaseActivity","changeContentFragment", "Exception = null message", false);
			}
		} catch(IllegalStateException e) {
			if(e.getLocalizedMessage() != null) {
				GSLogger.savePseudoLog("BaseActivity","changeContentFragment", "Exception = " + e.getLocalizedMessage(), false);
			} else {
				GSLogger.savePseudoLog("BaseActivity","changeContentFragment", "Exception = null message", false);
			}
		} catch(Exception e) {
			if(e.getLocalizedMessage() != null) {
				GSLogger.savePseudoLog("BaseActivity","changeContentFragment", "Exception = " + e.getLocalizedMessage(), false);
			} else {
				GSLogger.savePseudoLog("BaseActivity","changeContentFragment", "Exception = null message", false);
			}
		}
	} 
	
	/**
	 * Returns a new fragment transaction; the animation style is not applied.
	 * @param animationStyle
	 * @return
	 */
	private FragmentTransaction getTransactionManager(int animationStyle) {
		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
		return transaction;
	}
	
	/**
	 * This method is override by child fragment. Perform action on fragment load complete.
	 */
	public void onFragmentLoaded() {
	}
	
	/**
	 * This method perform action on current view created callback.
	 */
	public void onFragmentViewCreated() {
		
	}


	public void gotoSplashActivity() {
		Intent intent = new Intent(this, GuiSplashActivity.class);		
		startActivity(intent);				
	}
	
	/**
	 * Returns the current user from the GoSafe database.
	 * @return
	 */
	public UserBean getUserBean() {
		// Looks the user up in the database on every call; callers such as onResume check the
		// result for null.
		DbEngine engine = DbEngine.getInstance(getApplicationContext());
		UserBean user = engine.getUser(engine.getCustomerId());
		return user;
	}
	/**
	 * This method will check whether new fragment need to be loaded on top of current fragment or not.
	 * @param newFragment
	 * @return
	 */
	private boolean loadNewFragment(BaseFragment newFragment) {
		// Returns true when there is no current fragment, or when the new fragment is non-null; it
		// returns false only when a current fragment exists and the new one is null.
		if(mCurrentBaseFragment == null) {
			return true;
		} else if(newFragment != null && mCurrentBaseFragment != null) {
			return true;
		}
		
		return false;
	}
	public String getAddress(double latitude,double longitude) {
		StringBuilder result = new StringBuilder();
		// Geocodes with the US locale whatever the device locale, and asks for at most one result.
		Geocoder geocoder = new Geocoder(getApplicationContext(), Locale.US);
		try {
			List<Address> addresses = geocoder.getFromLocation(latitude, longitude, 1);
			if (addresses != null) {
				Address returnedAddress = addresses.get(0);
				// Each address line gets a trailing newline, so lines "A" and "B" give "A\nB\n";
				// when an address has no lines, the maximum index is -1 and the loop does not run.
				for (int i = 0; i <= returnedAddress.getMaxAddressLineIndex(); i++) {
					result.append(returnedAddress.getAddressLine(i)).append("\n");
				}
			}
		} catch (IllegalStateException e) {
			if(e.getLocalizedMessage()!=null){
				GSLogger.savePseudoLog("BaseActivity","getAddress", "Exception = " + e.getLocalizedMessage(), false);
			} else {
				GSLogger.savePseudoLog("BaseActivity","getAddress", "Exception = null message", false);
			}
		} catch (Exception ioException) {
			if(ioException.getMessage()!=null){
				GSLogger.savePseudoLog("BaseActivity","getAddress", "Exception = " + ioException.getMessage(), false);
			} else {
				GSLogger.savePseudoLog("BaseActivity","getAddress", "Exception = is null or no message", false);
			}
		}
		return result.toString();
	}
	/**
	 * Implement analytics functionality in all activity screens.
	 */
	@Override
	public String getScreenName() {
		return "";
	}
	
	@Override
	protected void onStop() {
		super.onStop();
		// The static current-activity reference is cleared on stop, not on destroy.
		isForeground = false;
		clearReferences();
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		// The exact class is compared, so subclasses of DashboardActivity do not match; the
		// padding is reset on every focus change.
		if (getClass() == DashboardActivity.class) {
			findViewById(R.id.llBaseContainer).setPadding(0, 0, 0, 0);
		}
	}
	
	/**
	 * Show logs. This work as wrapper.
	 * @param message
	 */
	private void showLog(String message) {
		GSLogger.showLog(TAG + " >> " + message);
	}
	
	public Context getCurrentContext() {
		return mContext;
	}
	
	private void askForBackup(){
		PreferencesManager prefManager = new PreferencesManager(this);
		// Only a stored status of exactly 1 leads on; the info view is created only while the app
		// is visible and the disclosure flag is set.
		long BackupPermissionStatus = prefManager.getValue("user_trip_backup_status");
		if(BackupPermissionStatus==1L){
			try {
				ActivityManager activityManager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
				if (GosafeApplication.isappvisible) { 
					if(new PreferencesManager(this).getBooleanValue("is_disclosure_shown")){
						new ShowBackupAvailableInfo(BaseActivity.this);
					}
				}
			} catch (IllegalStateException e) {
				if (e.getLocalizedMessage() != null) {
					GSLogger.savePseudoLog("BaseActivity", "askForBackup","Exception = " + e.getLocalizedMessage(),false);
				} else {
					GSLogger.savePseudoLog("BaseActivity", "askForBackup","Exception = null message", false);
				}
			} catch (Exception e) {
				if (e.getLocalizedMessage() != null) {
					GSLogger.savePseudoLog("BaseActivity", "askForBackup","Exception = " + e.getLocalizedMessage(),false);
				}else {
					GSLogger.savePseudoLog("BaseActivity", "askForBackup","Exception = null message",false);
				}
				showLog("Execption DashboardActivity askForBackup");
			}
		}
	}
	public static void showalertForEula(final Context context) {
		// For a "TBB" user type, compared without case, the upgraded flag is reset before the
		// request is built. A TBB user whose flag was true is then sent with the stored server
		// type rather than as "TDI".
		if ("TBB".equalsIgnoreCase(PrefManager.readPrefString("usertype_from_server"))){

	    	PrefManager.savePrefBoolean("upgraded_cta_clicked", false);
	    	
	    }
		// Every callback casts context to Activity in order to post to the UI thread, so the
		// caller must pass an activity, as EulaPushReceiver does.
		final TNCService tncService = new TNCService(context, new TNCService.ITNCInterface()
		{	      
			@Override
			public void onFailed(String error) {
				// A fetch failure records an analytics error and shows a generic error alert on
				// the UI thread.
				new TDAnalytics().trackEvent(AnalyticsConstants.sendErrorTags(context.getResources().getString(R.string.ensighten_error)));
				try {
					((Activity) context).runOnUiThread(new Runnable() {
						public void run() {
							GSAlert.showAlert(context, context.getResources().getString(R.string.app_name), context.getResources().getString(R.string.error_occurred));
						}
					});
				}catch (Exception e) {
					if (e.getLocalizedMessage() != null) {
						GSLogger.savePseudoLog("BaseActivity", "onFailed","Exception = " + e.getLocalizedMessage(),false);
					}
					else{
						GSLogger.savePseudoLog("BaseActivity", "onFailed","Exception = null message",false);
					}
				}
			}

			@Override
			public void onTNCFetchComplete(final TCResponse bean) {
				// A null response, or one whose string form is empty, is ignored.
				if (bean != null && !bean.toString().isEmpty()) {
					((Activity) context).runOnUiThread(new Runnable() { 
						public void run() {	
							// Shown only when no EULA alert is up and the response carries
							// modification text; the static flag is set before showing, so a
							// second fetch does not open another dialog.
							if ((context!=null && GosafeApplication.isEulaAlertVisible==false) && (bean.getModificationDetails()!=null && !bean.getModificationDetails().isEmpty())) {
								PreferencesManager preferencesManager = new PreferencesManager(context);
								GosafeApplication.isEulaAlertVisible = true;
								new AlertDialog.Builder(context).setTitle(R.string.terms_conditions)
								.setMessage(bean.getModificationDetails())
								.setCancelable(false)							
								.setPositiveButton(R.string.show_digits , new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog, int id) {
										dialog.dismiss();
										Intent secondactivity = new Intent(context, TermsActivity.class);
										context.startActivity(secondactivity);
									}
								}).show();

							}
						}
					});
				}
			}
			public void onTNCFetchError(final String title, final String message, final String server_message) {
				// The title from the error is shown with a generic message; server_message is not
				// displayed, and a null or empty message shows nothing.
				if((message != null) && !message.isEmpty()){
					((Activity) context).runOnUiThread(new Runnable() { 
						public void run() {	
							new GSAlert(((Activity) context), title, context.getResources().getString(R.string.error_occurred)).show();							
						}
					});
				}
			}         
		});

		// Starts the fetch with the request built below; the result arrives through the callbacks
		// above.
		tncService.initService(getRequestInfoForTnC(context));
	}
	public static TCRequest getRequestInfoForTnC(final Context context) {
		TCRequest bean = new TCRequest();
		// The region is always "CAN". The language is "EN" unless the default locale string is
		// exactly "fr_CA", in which case it is "CAN"; a fr_FR device gives "EN".
		bean.setRegionCode("CAN");
		String languageToLoad = "EN";
		Locale language = Locale.getDefault();		
		if("fr_CA".equals(language.toString()))
		{
			languageToLoad = "CAN";
		}
		SharedPreferences.Editor editor = context.getSharedPreferences("deviceLanguage", Context.MODE_PRIVATE).edit();
		
		// The chosen language is stored in the "deviceLanguage" preferences; it is not set on the
		// request object here.
		editor.putString("deviceLanguageValue", languageToLoad);
		editor.commit();
		// upgraded users and TDI users are sent as TDI
		if (PrefManager.readPrefBoolean("upgraded_cta_clicked", false) || "TDI".equalsIgnoreCase(PrefManager.readPrefString("usertype_from_server"))) {
			bean.setUserType("TDI");
			
		} else 
			{
			bean.setUserType(PrefManager.readPrefString("usertype_from_server"));
			
			}

		return bean;
	}
	@SuppressLint("NewApi")
	public void setTopColor(int color) {
		// color is a resource id, resolved to a color value and applied to both the toolbar and
		// the status bar; the helper must already exist from setContentView.
		int barColor = ContextCompat.getColor(getApplicationContext(),color);
		mNavToolbarHelper.setToolBarColor(barColor);
		Window window = getWindow();		
		window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
		window.setStatusBarColor(barColor);
	}
	public int getToolbarHeight() {
		// A cached height of 0 falls back to the helper's measured value; any non-zero cached
		// value is returned as is, even if the toolbar has since changed.
		if(this.toolbarHeight == 0 && mNavToolbarHelper != null) {
			return mNavToolbarHelper.getToolBarHeight();
		}
		return this.toolbarHeight;
	}
	public void showAlert() {
		try {
			// Creating the dialog itself sends a nudge response with "NIL" and "Y" for the current
			// customer, before the user has answered.
			GetNudgeResponseService initService  = new GetNudgeResponseService(mContext,"NIL","Y") { 

				@Override
				public void onSuccess() {
					Log.d("NudgeResponse", "success");					}
				@Override
				public void onFailed() {
					Log.d("NudgeResponse", "failed");					}
				@Override
				public void onAuthorizationFailed() {								
				}
			};
			DbEngine dbEngine = DbEngine.getInstance(mContext);
			initService.getDriverDetails(dbEngine.getCustomerId());
			final AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder((Activity) mContext);
			alertDialogBuilder.setTitle(mContext.getResources().getString(R.string.nudge_title));
			alertDialogBuilder.setMessage(mContext.getResources().getString(R.string.nudge_text));				
			alertDialogBuilder.setCancelable(false);					
			// The shown flag is written before the dialog appears, so it is set even if showing
			// fails with a bad token.
			PreferencesManager.getInstance().setStringValue("FEEDBACK_ALERT_SHOWN", "true");
			alertDialogBuilder.setPositiveButton(mContext.getResources().getString(R.string.RateUS),new DialogInterface.OnClickListener() {  
				@Override  
				public void onClick(DialogInterface dialog, int which) { 

					// Tapping the positive button sends "Y" and "N", sets the three feedback flags
					// and opens FeedbackFragment on the back stack.
					GetNudgeResponseService initService  = new GetNudgeResponseService(mContext,"Y","N") { 

						@Override
						public void onSuccess() {
							Log.d("NudgeResponse", "success");					}
						@Override
						public void onFailed() {
							Log.d("NudgeResponse", "failed");					}
						@Override
						public void onAuthorizationFailed() {								
						}
					};
					DbEngine dbEngine = DbEngine.getInstance(mContext);
					initService.getDriverDetails(dbEngine.getCustomerId());
					PreferencesManager.getInstance().setStringValue("FEEDBACK_ALERT_SHOWN", "true");
					PreferencesManager.getInstance().setStringValue("FEEDBACK_ALERT_YES", "true");
					PreferencesManager.getInstance().setStringValue("FeedbackFromAlert", "true");

					changeContentFragment(FeedbackFragment.class,null, true);
				}
			});
			alertDialogBuilder.setNegativeButton(mContext.getResources().getString(R.string.no_thanks),new DialogInterface.OnClickListener() {  
				@Override  
				public void onClick(DialogInterface dialog, int which) { 
					// Tapping the negative button sends "N" and "N" and only re-marks the alert as
					// shown.
					GetNudgeResponseService initService  = new GetNudgeResponseService(mContext,"N","N") { 

						@Override
						public void onSuccess() {
							Log.d("NudgeResponse", "success");					}
						@Override
						public void onFailed() {
							Log.d("NudgeResponse", "failed");					}
						@Override
						public void onAuthorizationFailed() {								
						}
					};
					DbEngine dbEngine = DbEngine.getInstance(mContext);
					initService.getDriverDetails(dbEngine.getCustomerId());
					PreferencesManager.getInstance().setStringValue("FEEDBACK_ALERT_SHOWN", "true");


				}
			});	
			((Activity) mContext).runOnUiThread(new Runnable() {
				public void run() {
					try {
						// Showing is posted to the UI thread, and a BadTokenException, thrown when
						// the window can no longer host a dialog, is logged instead of crashing.
						alertDialogBuilder.show();
					} catch (WindowManager.BadTokenException badToken) {
						if (badToken.getLocalizedMessage() != null) {
							GSLogger.savePseudoLog("BaseActivity", "showAlert","WindowManager.BadTokenException = " + badToken.getLocalizedMessage(),false);
						}
						else{
							GSLogger.savePseudoLog("BaseActivity", "showAlert","WindowManager.BadTokenException = null message",false);
						}
					}
				}
			});
		}catch(Exception e) {
			if(e.getLocalizedMessage()!=null){
				GSLogger.savePseudoLog("BaseActivity","showAlert", "Exception = " + e.getLocalizedMessage(), false);
			} else {
				GSLogger.savePseudoLog("BaseActivity","showAlert", "Exception = null message", false);
			}
		}
	}
	/**
	 * show bottom
	 */
	public void showBottomBar(){
		// Uses the static bar owned by DashboardActivity; onBackPressed calls this only from
		// DashboardActivity, where the bar has been set up.
		DashboardActivity.bottomNavigationView.setVisibility(View.VISIBLE);
	}
	/**
	 * hide bottombar
	 */
	public void hideBottomBar(){
		DashboardActivity.bottomNavigationView.setVisibility(View.GONE);
	}
	/**
	 * Class for detecting Eula update
	 */
	public class EulaPushReceiver extends BroadcastReceiver
	{
		@Override
		public void onReceive(Context context, Intent intent) {
			// As an inner class it holds the enclosing activity and passes it to showalertForEula,
			// whose callbacks need an Activity.
			if (intent.getAction().equals("eula_version_update")) {
				showalertForEula(BaseActivity.this);
			}
		}
	}
}
