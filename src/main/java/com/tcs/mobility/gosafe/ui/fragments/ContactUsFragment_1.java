/*
 * Shows a contact screen with five tappable rows. Three of them (customer service, tow truck and
 * new claim) offer to dial a number. The dos-and-don'ts row switches to DosAndDontsFragment, and
 * the existing-claim row opens an installed app or a policies web page. onViewCreated sets the
 * toolbar, records a screen event, then calls initailizeViews, which finds the views, registers
 * this fragment as their click listener and fills the numbers from DbEngine. onClick reads the
 * shown number back from the text views and passes it to initiateCallPopup, which asks for
 * confirmation through GSAlert and then either dials or requests CALL_PHONE.
 */
package com.tcs.mobility.gosafe.ui.fragments;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import instrumentation.ClickGuard;

import com.tcs.mobility.gosafe.analytics.AnalyticsConstants;
import com.tcs.mobility.gosafe.framework.database.DbEngine;
import com.tcs.mobility.gosafe.framework.datamodel.ContactBean;
import com.tcs.mobility.gosafe.logs.GSLogger;
import com.tcs.mobility.gosafe.ui.R;
import com.tcs.mobility.gosafe.ui.core.BaseFragment;
import com.tcs.mobility.gosafe.ui.customviews.CustomTextView;
import com.tcs.mobility.gosafe.ui.customviews.GSAlert;
import com.tcs.mobility.gosafe.ui.ensighten.TDAnalytics;
import com.tcs.mobility.gosafe.ui.interfaces.AlertDialogInterFaceWithMultipleOption;
import com.tcs.mobility.gosafe.ui.utils.GuiConstants;
import com.tcs.mobility.gosafe.utilities.GSUtil;

import java.util.List;

public class ContactUsFragment_1 extends BaseFragment implements View.OnClickListener {
    /**
     * Bundle keys shared by newInstance, which writes the two strings, and onCreate, which reads
     * them back into mParam1 and mParam2.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String mParam1;
    private String mParam2;

    /**
     * These view fields stay null until initailizeViews runs from onViewCreated; onClick and
     * getAndUpdateData both depend on them having been assigned.
     */
    private RelativeLayout customerServiceLayout;
    private RelativeLayout dosAndDontsLayout;
    private RelativeLayout towTruckLayout;
    private RelativeLayout startNewCarClaimLayout;
    private RelativeLayout existingCarClaimLayout;
    /**
     * These three text views are also the source of the numbers that get dialled: onClick reads
     * their current text, so whatever getAndUpdateData writes here is what gets called.
     */
    private CustomTextView towTruckNumber;
    private CustomTextView newCarClaimNumber;
    private CustomTextView customerServiceNumber;
    private TextView txt_car_claim_description;

    /**
     * Creates a new instance of this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of ContactUsFragment_1.
     */
    public static ContactUsFragment_1 newInstance(String param1, String param2) {
        // Arguments go through setArguments so the framework can hand them back when it recreates
        // the fragment with the empty constructor.
        ContactUsFragment_1 fragment = new ContactUsFragment_1();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    private void getAndUpdateData() {
        // Each DbEngine query returns a list, and only the first entry's phone number is used. A
        // null or empty list leaves that view's text as inflated from the layout. For example, two
        // claim contacts give newCarClaimNumber the first one's number, and the second is ignored.
        List<ContactBean> supporContacts = DbEngine.getInstance(getActivity()).getAllSupportContacts();
        List<ContactBean> emergencyContacts = DbEngine.getInstance(getActivity()).getAllEmergencyContacts();
        List<ContactBean> towtruckContacts = DbEngine.getInstance(getActivity()).getAllTowTruckContacts();
        List<ContactBean> claimContacts = DbEngine.getInstance(getActivity()).getAllClaimContacts();

        if (supporContacts != null && supporContacts.size() > 0) {
            customerServiceNumber.setText(supporContacts.get(0).getPhoneNumber());
        }
        if (emergencyContacts != null && emergencyContacts.size() > 0) {
        }
        // The tow truck number shown is the first tow truck contact
        if (towtruckContacts != null && towtruckContacts.size() > 0) {
            // Both the tow truck list and the emergency list must be non-empty for the number to
            // be shown.
            if (emergencyContacts != null && emergencyContacts.size() > 0) {
                towTruckNumber.setText(towtruckContacts.get(0).getPhoneNumber());
            }

        }
        if (claimContacts != null && claimContacts.size() > 0) {
            newCarClaimNumber.setText(claimContacts.get(0).getPhoneNumber());
        }
    }

    /**
     * Must run after the layout is inflated. It assigns every view field, wires the listeners, and
     * calls getAndUpdateData last, because that call writes into the number views found here.
     */
    private void initailizeViews(View view) {
        customerServiceLayout = view.findViewById(R.id.customer_service_layout);
        dosAndDontsLayout = view.findViewById(R.id.dos_and_donts_lyt);
        towTruckLayout = view.findViewById(R.id.tow_truck_layout);
        startNewCarClaimLayout = view.findViewById(R.id.new_car_claim_layout);
        existingCarClaimLayout = view.findViewById(R.id.questions_car_claim_layout);

        towTruckNumber = view.findViewById(R.id.txt_tow_truck_no);
        newCarClaimNumber = view.findViewById(R.id.txt_car_claim_no);
        customerServiceNumber = view.findViewById(R.id.txt_customer_service_no);
        txt_car_claim_description = view.findViewById(R.id.txt_car_claim_description);

        // Builds an HTML string in which the advisor text is grey and the sign-in text is green
        // and underlined, so the second part looks like a link.
        String message = "<font color=#737373>" + getResources().getString(R.string.contact_claim_advisor_text) + "</font> <u><font color=#008A00>"
                + getResources().getString(R.string.login_myinsurance_text) + "</font></u>";

        // Html.fromHtml(String, int) exists only from API 24 (N). Older devices use the
        // single-argument form, which parses like FROM_HTML_MODE_LEGACY.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            txt_car_claim_description.setText(Html.fromHtml(message, Html.FROM_HTML_MODE_LEGACY));
        } else {
            txt_car_claim_description.setText(Html.fromHtml(message));
        }

        // Every row shares this fragment as its listener; onClick tells them apart by comparing
        // view ids.
        customerServiceLayout.setOnClickListener(this);
        dosAndDontsLayout.setOnClickListener(this);
        towTruckLayout.setOnClickListener(this);
        startNewCarClaimLayout.setOnClickListener(this);
        existingCarClaimLayout.setOnClickListener(this);

        getAndUpdateData();
    }

    /**
     * Checks whether the app with the given package name is installed on the device.
     *
     * @param act
     * @param appPackageName
     * @return
     */
    public static boolean isTDIAppInstalled(Activity act, String appPackageName) {
        // Asks PackageManager for the package's info, and success means the package is installed.
        // NameNotFoundException and any other exception both give false after logging the message,
        // or "null message" when the exception has none, so a missing package never makes the
        // method throw.
        PackageManager pm = act.getPackageManager();
        boolean installed;
        try {
            pm.getPackageInfo(appPackageName, PackageManager.GET_ACTIVITIES);
            installed = true;
        } catch (PackageManager.NameNotFoundException e) {
            if (e.getLocalizedMessage() != null) {
                GSLogger.savePseudoLog("ContactUsFragment_1", "isTDIAppInstalled", "Exception = " + e.getLocalizedMessage(), false);
            } else {
                GSLogger.savePseudoLog("ContactUsFragment_1", "isTDIAppInstalled", "Exception = null message", false);
            }
            installed = false;
        } catch (Exception e) {
            if (e.getLocalizedMessage() != null) {
                GSLogger.savePseudoLog("ContactUsFragment_1", "isTDIAppInstalled", "Exception = " + e.getLocalizedMessage(), false);
            } else {
                GSLogger.savePseudoLog("ContactUsFragment_1", "isTDIAppInstalled", "Exception = null message", false);
            }
            installed = false;
        }
        return installed;
    }

    /**
     * Opens the given URL in an external browser.
     *
     * @param externalUrl
     */
    private void launchExternalBrowser(String externalUrl) {
        // Fires a plain ACTION_VIEW intent for the parsed URI. If no activity can handle it, or
        // the fragment is not attached, the exception is logged and swallowed, so the caller gets
        // no sign of failure.
        try {

            Uri uriUrl = Uri.parse(externalUrl);
            Intent launchBrowser = new Intent(Intent.ACTION_VIEW, uriUrl);
            startActivity(launchBrowser);
        } catch (IllegalStateException e) {
            if (e.getLocalizedMessage() != null) {
                GSLogger.savePseudoLog("ContactUsFragment_1", "launchExternalBrowser", "Exception = " + e.getLocalizedMessage(), false);
            } else {
                GSLogger.savePseudoLog("ContactUsFragment_1", "launchExternalBrowser", "Exception = null message", false);
            }
        } catch (Exception e) {
            if (e.getLocalizedMessage() != null) {
                GSLogger.savePseudoLog("ContactUsFragment_1", "launchExternalBrowser", "Exception = " + e.getLocalizedMessage(), false);
            } else {
                GSLogger.savePseudoLog("ContactUsFragment_1", "launchExternalBrowser", "Exception = null message", false);
            }
        }
    }

    /**
     * Launches the app with the given package name, or opens the policies page
     * in the browser when the app is not installed.
     *
     * @param appPackageName
     */
    private void openTDIApp(String appPackageName) {
        try {

            // When isTDIAppInstalled reports the package, its launch intent is started; otherwise
            // a web page is chosen by locale. Only an exact "EN" from GSUtil.getCurrentLocale
            // selects the first page, and any other value, including "en", selects the second.
            // Exceptions are logged and swallowed in the same way as in launchExternalBrowser.
            if (isTDIAppInstalled(getActivity(), appPackageName)) {
                Intent launchIntent = getActivity().getPackageManager().getLaunchIntentForPackage(appPackageName);
                startActivity(launchIntent);
            } else {
                if (GSUtil.getCurrentLocale(mContext).equals("EN")) {
                    launchExternalBrowser("https://www.policyportal.example/my-policies");
                } else {
                    launchExternalBrowser("https://www.portailpolices.example/mes-polices");
                }
            }
        } catch (IllegalStateException e) {
            if (e.getLocalizedMessage() != null) {
                GSLogger.savePseudoLog("ContactUsFragment_1", "openTDIApp", "Exception = " + e.getLocalizedMessage(), false);
            } else {
                GSLogger.savePseudoLog("ContactUsFragment_1", "openTDIApp", "Exception = null message", false);
            }
        } catch (Exception e) {
            if (e.getLocalizedMessage() != null) {
                GSLogger.savePseudoLog("ContactUsFragment_1", "openTDIApp", "Exception = " + e.getLocalizedMessage(), false);
            } else {
                GSLogger.savePseudoLog("ContactUsFragment_1", "openTDIApp", "Exception = null message", false);
            }
        }
    }

    private void setToolbar() {
        // Shows the up arrow and a white title through BaseFragment's toolbar helpers. An
        // exception here is only logged, so the screen still opens with the toolbar left as it
        // was.
        try {
            String title = mContext.getString(R.string.layout_more_contact_us_title);
            showNavigationUpIcon(true);
            setToolbarTitle(title);
            setToolbarTitleColor(ContextCompat.getColor(mContext, R.color.white));

        } catch (IllegalStateException e) {
            if (e.getLocalizedMessage() != null) {
                GSLogger.savePseudoLog("ContactUsFragment_1", "setToolbar", "Exception = " + e.getLocalizedMessage(), false);
            } else {
                GSLogger.savePseudoLog("ContactUsFragment_1", "setToolbar", "Exception = null message", false);
            }
        } catch (Exception e) {
            if (e.getLocalizedMessage() != null) {
                GSLogger.savePseudoLog("ContactUsFragment_1", "setToolbar", "Exception = " + e.getLocalizedMessage(), false);
            } else {
                GSLogger.savePseudoLog("ContactUsFragment_1", "setToolbar", "Exception = null message", false);
            }
        }
    }

    @Override
    public void onClick(View v) {
        // ClickGuard.enter is paired with exit in the finally block, so exit still runs when a
        // branch throws.
        ClickGuard.enter(v);
        try {
            String message = getActivity().getString(R.string.get_tow_truck_text);

            if (v.getId() == dosAndDontsLayout.getId()) {
                changeContentFragment(DosAndDontsFragment.class, null, true);
            } else if (v.getId() == customerServiceLayout.getId()) {
                // The dialled number is the trimmed text of customerServiceNumber, so if no
                // support contact was found it is the layout's initial text. The value 10 travels
                // as the requestCode of the permission request when CALL_PHONE is missing; the tow
                // truck and new claim rows pass 8 and 9 the same way.
                initiateCallPopup(getActivity().getString(R.string.customer_service_text), customerServiceNumber.getText().toString().trim(),
                        10);
            } else if (v.getId() == towTruckLayout.getId()) {
                initiateCallPopup(getActivity().getString(R.string.get_tow_truck_text), towTruckNumber.getText().toString().trim(),
                        8);
            } else if (v.getId() == startNewCarClaimLayout.getId()) {
                initiateCallPopup(getActivity().getString(R.string.start_new_claim), newCarClaimNumber.getText().toString().trim(),
                        9);
            } else if (v.getId() == existingCarClaimLayout.getId()) {
                // Open the insurance app, or its web page if not installed
                openTDIApp("com.td.insurance");
            }
        } finally {
            ClickGuard.exit();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are null when the fragment was built with the plain constructor rather than
        // newInstance, and the two params then stay null.
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The toolbar and the analytics event come first. initailizeViews comes last, and it needs
        // the inflated view passed in here.
        setToolbar();

        //Analytics call
        TDAnalytics analytics = new TDAnalytics();
        analytics.trackEvent(AnalyticsConstants.ScreenNameConstants.UBIMOBILE_CONTACT_US_SCREEN);

        initailizeViews(view);

    }

    /**
     * Asks the user to confirm the call and places it, requesting the call
     * permission first if it has not been granted.
     */
    private void initiateCallPopup(String title, final String phoneNumber, final int requestCode) {
        // Cancelling does nothing. On OK, CALL_PHONE is checked at that moment. If it is granted,
        // the tel: intent starts directly. If it is denied, the number is stored in the static
        // GuiConstants.CONTACT_NUMBER and a permission request goes out with requestCode, and no
        // call is placed by this method. For example, tapping the tow truck row without the
        // permission stores that number and requests with code 8.
        GSAlert.showAlertForPhoneCall(getActivity(), title, phoneNumber, new AlertDialogInterFaceWithMultipleOption() {
            @Override
            public void oncancelled() {
            }

            @Override
            public void OkPressed() {
                // The intent is built before the permission check but is used only in the granted
                // branch.
                final Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phoneNumber));
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                String[] appPerm = new String[1];

                if (ContextCompat.checkSelfPermission(mContext, Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_DENIED) {
                    GuiConstants.CONTACT_NUMBER = phoneNumber;
                    appPerm[0] = Manifest.permission.CALL_PHONE;
                    // ActivityCompat.requestPermissions takes an Activity, so mContext from
                    // BaseFragment is used as one here.
                    ActivityCompat.requestPermissions(mContext, appPerm, requestCode);
                } else {
                    startActivity(intent);
                }
            }
        });
    }

    /**
     * The fragment framework calls this public no-argument constructor when it recreates the
     * fragment; use newInstance to pass arguments.
     */
    public ContactUsFragment_1() {
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_contact_us_fragment_1, container, false);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

}
