/*
 * Checks whether the external app with a hard-coded package name is installed, then offers one
 * button that either launches the app or opens its store page in a browser. onCreateView inflates
 * the layout. onViewCreated records a screen analytics event, sets up the toolbar, looks up the
 * views and fills in the status text and the button. onResume refreshes the same content, so the
 * button also reflects an install made while the fragment was paused. Failures during toolbar
 * setup, launching and package lookup are logged instead of being thrown.
 */
package com.tcs.mobility.gosafe.ui.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.tcs.mobility.gosafe.analytics.AnalyticsConstants;
import com.tcs.mobility.gosafe.logs.GSLogger;
import com.tcs.mobility.gosafe.ui.R;
import com.tcs.mobility.gosafe.ui.core.BaseFragment;
import com.tcs.mobility.gosafe.ui.customviews.CustomTextView;
import com.tcs.mobility.gosafe.ui.ensighten.TDAnalytics;
import com.tcs.mobility.gosafe.utilities.GSUtil;

import instrumentation.ClickGuard;

/**
 * The fragment is its own View.OnClickListener, so the open button sends its clicks to onClick
 * below.
 */
public class TDInsuranceFragment extends BaseFragment implements View.OnClickListener {
    private TDAnalytics tdAnalytics;

    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private LinearLayout footerContainer;
    private CustomTextView tdInsuranceInstalledStatusText;
    private Button tdInsuranceOpenButton;

    public TDInsuranceFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment TDInsuranceFragment.
     */
    public static TDInsuranceFragment newInstance(String param1, String param2) {
        TDInsuranceFragment fragment = new TDInsuranceFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // The view is inflated against the container without being attached, leaving the fragment
        // manager to add it.
        View view = inflater.inflate(R.layout.fragment_td_insurance_fragment, container, false);

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();


        // On first display this runs after onViewCreated's own call; the views are already bound
        // by then, because onViewCreated comes before onResume.
        setContent();
        setPadding();
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // openTDIApp also uses this analytics instance, so a click relies on this step having run
        // first.
        tdAnalytics = new TDAnalytics();
        tdAnalytics.trackEvent(AnalyticsConstants.ScreenNameConstants.UBIMOBILE_TDINSURANCE);

        setToolbar();

        // initializeViews must come before setContent, because setContent writes to the text view
        // and the button that initializeViews looks up.
        initializeViews(view);
        setContent();
        setPadding();

    }

    private void setPadding() {
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

    }

    @Override
    public void onDetach() {
        super.onDetach();

    }

    private void initializeViews(View view) {
        tdInsuranceInstalledStatusText = view.findViewById(R.id.tdInsuranceInstalledStatus);
        tdInsuranceOpenButton = view.findViewById(R.id.tdInsuranceOpenButton);
        footerContainer = view.findViewById(R.id.footerContainer);

        tdInsuranceOpenButton.setOnClickListener(this);
    }

    private void setToolbar() {
        try {
            // An IllegalStateException is logged with its message, or with fixed text when the
            // message is null, and a final flag of false; any other exception is logged with that
            // flag set to true.
            String title = mContext.getString(R.string.layout_settings_td_insurance_title);
            showNavigationUpIcon(true);
            setToolbarTitle(title);
            Context context = mContext;
            int c = ContextCompat.getColor(context, R.color.white);
            setToolbarTitleColor(c);
        } catch (IllegalStateException e) {
            if (e.getLocalizedMessage() != null) {
                GSLogger.savePseudoLog("TDInsuranceFragment", "setToolbar", "Exception = " + e.getLocalizedMessage(), false);
            } else {
                GSLogger.savePseudoLog("TDInsuranceFragment", "setToolbar", "Exception = null message", false);
            }
        } catch (Exception e) {
            GSLogger.savePseudoLog("TDInsuranceFragment", "setToolbar", "Exception occured: " + e.getLocalizedMessage(), true);
        }
    }

    private void setContent() {
        // getActivity() must be non-null here, because isTDIAppInstalled calls getPackageManager
        // on it. When installed, the button gets the bordered style and the first label; otherwise
        // it gets the filled style and white text.
        if (isTDIAppInstalled(getActivity(), "com.td.insurance")) {
            tdInsuranceInstalledStatusText.setVisibility(View.VISIBLE);
            tdInsuranceInstalledStatusText.setText(R.string.td_insurance_page_app_status);
            tdInsuranceOpenButton.setBackgroundResource(R.drawable.green_border_button_bg);
            tdInsuranceOpenButton.setText(R.string.td_insurance_page_app_button_text_1);
            tdInsuranceOpenButton.setTextColor(ContextCompat.getColor(mContext, R.color.td_insurance_button_text_color));
        } else {
            tdInsuranceInstalledStatusText.setVisibility(View.GONE);
            tdInsuranceInstalledStatusText.setVisibility(View.VISIBLE);
            tdInsuranceInstalledStatusText.setText(R.string.td_insurance_page_app_status_not_installed);
            tdInsuranceOpenButton.setBackgroundResource(R.drawable.green_fill_button_bg);
            tdInsuranceOpenButton.setText(R.string.td_insurance_page_app_button_text_2);
            tdInsuranceOpenButton.setTextColor(ContextCompat.getColor(mContext, R.color.white));
        }
    }

    private void launchExternalBrowser(String url) {
        try {
            // ACTION_VIEW with a web URI lets the system choose the handling app; if no app can
            // handle it, the exception from startActivity falls into the generic catch and is only
            // logged.
            Intent i = new Intent(Intent.ACTION_VIEW);
            i.setData(Uri.parse(url));
            startActivity(i);
        } catch (IllegalStateException e) {
            if (e.getLocalizedMessage() != null) {
                GSLogger.savePseudoLog("TDInsuranceFragment", "launchExternalBrowser", "Exception = " + e.getLocalizedMessage(), false);
            } else {
                GSLogger.savePseudoLog("TDInsuranceFragment", "launchExternalBrowser", "Exception = null message", false);
            }
        } catch (Exception e) {
            if (e.getLocalizedMessage() != null) {
                GSLogger.savePseudoLog("TDInsuranceFragment", "launchExternalBrowser", "Exception = " + e.getLocalizedMessage(), false);
            } else {
                GSLogger.savePseudoLog("TDInsuranceFragment", "launchExternalBrowser", "Exception = null message", false);
            }
        }
    }

    /**
     * Method to check if TD Insurance app is installed
     *
     * @param activity         Instance of activity
     * @param packageName      package name to be checked
     * @return true (if app installed), false otherwise
     */
    public static boolean isTDIAppInstalled(@NonNull Activity activity, String packageName) {
        // Installation is tested by asking for the package's info: success means installed, and
        // NameNotFoundException or any other exception gives false after being logged. The
        // returned info itself is discarded.
        PackageManager packageManager = activity.getPackageManager();
        boolean isAppInstalled;
        try {
            packageManager.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
            isAppInstalled = true;
        } catch (PackageManager.NameNotFoundException e) {
            isAppInstalled = false;
            if (e.getLocalizedMessage() != null) {
                GSLogger.savePseudoLog("TDInsuranceFragment","isTDIAppInstalled", "Exception = " + e.getLocalizedMessage(), false);
            } else {
                GSLogger.savePseudoLog("TDInsuranceFragment","isTDIAppInstalled", "Exception = null message", false);
            }
        } catch (Exception e) {
            isAppInstalled = false;
            if (e.getLocalizedMessage() != null) {
                GSLogger.savePseudoLog("TDInsuranceFragment","isTDIAppInstalled", "Exception = " + e.getLocalizedMessage(), false);
            } else {
                GSLogger.savePseudoLog("TDInsuranceFragment", "isTDIAppInstalled", "Exception = null message", false);
            }
        }
        return isAppInstalled;
    }

    /**
     * Method to open/install TD Insurance app based on current state (whether installed or not)
     *
     * @param packageName      package name to be checked
     */
    private void openTDIApp(String packageName) {
        try {
            // If the app is installed, this records the open event and starts the package's launch
            // intent; otherwise it records the install event and opens the store page.
            if (isTDIAppInstalled(getActivity(),packageName)) {
                tdAnalytics.trackEvent(AnalyticsConstants.ScreenNameConstants.UBIMOBILE_TDINSURANCE_OPEN);
                startActivity(getActivity().getPackageManager().getLaunchIntentForPackage(packageName));
            } else {
                tdAnalytics.trackEvent(AnalyticsConstants.ScreenNameConstants.UBIMOBILE_TDINSURANCE_INSTALL);
                // For locale "EN" the store URL carries an extra language parameter and a log line
                // is written, while any other value opens the plain URL; getCurrentLocale must not
                // return null, because equals is called on its result.
                String l = GSUtil.getCurrentLocale(mContext);
                if(l.equals("EN")) {
                    launchExternalBrowser("https://play.google.com/store/apps/details?id=com.td.insurance&hl=en_IN");

                GSLogger.savePseudoLog("TDInsuranceFragment", "openTDIApp", "language English", false);}
                else{
                    launchExternalBrowser("https://play.google.com/store/apps/details?id=com.td.insurance");

                }
            }
        } catch (IllegalStateException e) {
            if (e.getLocalizedMessage() != null) {
                GSLogger.savePseudoLog("TDInsuranceFragment","openTDIApp", "Exception = " + e.getLocalizedMessage(), false);
            } else {
                GSLogger.savePseudoLog("TDInsuranceFragment","openTDIApp", "Exception = null message", false);
            }
        } catch (Exception e) {
            if (e.getLocalizedMessage() != null) {
                GSLogger.savePseudoLog("TDInsuranceFragment","openTDIApp", "Exception = " + e.getLocalizedMessage(), false);
            } else {
                GSLogger.savePseudoLog("TDInsuranceFragment", "openTDIApp", "Exception = null message", false);
            }
        }
    }

    @Override
    public void onClick(View view) {
        // ClickGuard brackets the handler, and the finally block makes sure onClickEnd runs even
        // if launching throws.
        ClickGuard.onClickStart(view);
        try {
     // Only the open button is registered with this listener; the id check still routes nothing
     // but that button's clicks to the launch.
     if (view.getId() == tdInsuranceOpenButton.getId()) {
            openTDIApp("com.td.insurance");
        }
        } finally {
        ClickGuard.onClickEnd();
    }
    }
}
