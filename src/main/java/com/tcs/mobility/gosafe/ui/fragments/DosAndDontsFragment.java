/*
 * Shows dos and don'ts as a bundled HTML page in a WebView, together with a claim button that
 * offers to dial a claim number. onViewCreated sets the toolbar and the resize mode, replaces the
 * default number with the first claim contact from DbEngine, enables JavaScript, passes a
 * myWebClient to NorlaVoHooks.trackWebViewClient, and loads the English or French asset by locale.
 * Page links carrying one of three markers open a matching detail fragment instead of navigating.
 * The window's soft input mode is set to resize in onViewCreated and onResume, and to adjust
 * nothing in onPause.
 */
package com.tcs.mobility.gosafe.ui.fragments;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import instrumentation.ClickGuard;
import app.listeners.NorlaVoHooks;

import com.balysv.materialripple.MaterialRippleLayout;
import com.tcs.mobility.gosafe.framework.database.DbEngine;
import com.tcs.mobility.gosafe.framework.datamodel.ContactBean;
import com.tcs.mobility.gosafe.logs.GSLogger;
import com.tcs.mobility.gosafe.ui.R;
import com.tcs.mobility.gosafe.ui.core.BaseFragment;
import com.tcs.mobility.gosafe.ui.customviews.EulaWebView;
import com.tcs.mobility.gosafe.ui.customviews.GSAlert;
import com.tcs.mobility.gosafe.ui.interfaces.AlertDialogInterFaceWithMultipleOption;
import com.tcs.mobility.gosafe.ui.utils.GuiConstants;
import com.tcs.mobility.gosafe.utilities.GSUtil;

import java.util.List;

public class DosAndDontsFragment extends BaseFragment {

    private EulaWebView dosAndDontsWebView;
    private MaterialRippleLayout claimButtonLayout;
    private boolean isButtonVisible = false;
    /**
     * Fallback number dialled by the claim button when DbEngine returns no claim contacts;
     * onViewCreated replaces it with the first claim contact's number.
     */
    private String phoneNumber = "1-800-555-0199";

    /**
     * Substrings that myWebClient looks for in a clicked URL; each one selects one detail
     * fragment.
     */
    private static final String REPORT_PAGE_CLICK = "reportPage";
    private static final String TODO_PAGE_CLICK = "toDoPage";
    private static final String RIGHTS_PAGE_CLICK = "rightsPage";


    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String mParam1;
    private String mParam2;


    public DosAndDontsFragment() {
        // Required empty public constructor
    }


    public static DosAndDontsFragment newInstance(String param1, String param2) {
        DosAndDontsFragment fragment = new DosAndDontsFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    public class myWebClient extends WebViewClient {
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }

        // Links in the page open the matching detail fragment
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            if (url.contains(REPORT_PAGE_CLICK)) {
                changeContentFragment(DosAndDontsClickFragmentOne.class, null, true);
            } else if (url.contains(TODO_PAGE_CLICK)) {
                changeContentFragment(DosAndDontsClickFragmentTwo.class, null, true);
            } else if (url.contains(RIGHTS_PAGE_CLICK)) {
                changeContentFragment(DosAndDontsClickFragmentThree.class, null, true);
            }
            else
            {
                return super.shouldOverrideUrlLoading(view, url);
            }
            return true;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
        }

    }

    private void setToolbar() {
        String title = null;
        // Any exception is logged with its message and otherwise ignored, leaving the toolbar as
        // it was.
        try {
            title = mContext.getString(R.string.dos_and_donts_title);
            showNavigationUpIcon(true);
            setToolbarTitle(title);
            setToolbarTextSize();
            setToolbarTitleColor(ContextCompat.getColor(mContext, R.color.white));
        } catch (Exception e) {
            GSLogger.savePseudoLog("DosAndDontsFragment", "serToolbar", "Exception occured: " + e.getLocalizedMessage(), true);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Switching back to ADJUST_NOTHING on pause keeps the resize mode from carrying over past
        // this screen; onResume sets resize again.
        mContext.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setToolbar();
        // mContext is used as an Activity for getWindow. Resize mode is applied here as well as in
        // onResume, so it is already in place before the first resume.
        mContext.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        List<ContactBean> claimContacts = DbEngine.getInstance(getActivity()).getAllClaimContacts();

        // A null or empty claim list keeps the default phoneNumber.
        if (claimContacts != null && claimContacts.size() > 0) {
            phoneNumber = claimContacts.get(0).getPhoneNumber();
        }

        dosAndDontsWebView = view.findViewById(R.id.dosanddontsview);
        claimButtonLayout = view.findViewById(R.id.lv_claim);
        // JavaScript is switched on before the asset loads, so scripts in the local page can run.
        dosAndDontsWebView.getSettings().setJavaScriptEnabled(true);
        dosAndDontsWebView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        NorlaVoHooks.trackWebViewClient(dosAndDontsWebView, new DosAndDontsFragment.myWebClient());

        // Only an exact "EN" locale loads the English asset; any other value loads the French one.
        if (GSUtil.getCurrentLocale(mContext).equals("EN")) {
            NorlaVoHooks.trackWebView(dosAndDontsWebView);
            dosAndDontsWebView.loadUrl("file:///android_asset/html/dos_donts.html");
        } else {
            NorlaVoHooks.trackWebView(dosAndDontsWebView);
            dosAndDontsWebView.loadUrl("file:///android_asset/html/dos_donts-french.html");
        }
        claimButtonLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // ClickGuard.exit sits in finally so it runs even if the popup call throws.
                // Request code 9 is the same one the new-claim row in ContactUsFragment_1 uses.
                ClickGuard.enter(v);
                try {
                    initiateCallPopup(getActivity().getString(R.string.start_new_claim),
                            phoneNumber, 9);
                } finally {
                    ClickGuard.exit();
                }
            }
        });

    }

    /**
     * Asks the user to confirm the call and places it, requesting the call
     * permission first if it has not been granted.
     */
    private void initiateCallPopup(String title, final String phoneNumber, final int requestCode) {
        // Works the same way as ContactUsFragment_1.initiateCallPopup. On OK it dials when
        // CALL_PHONE is granted; otherwise it stores the number in GuiConstants.CONTACT_NUMBER and
        // requests the permission with requestCode, without placing a call.
        GSAlert.showAlertForPhoneCall(getActivity(), title, phoneNumber, new AlertDialogInterFaceWithMultipleOption() {
            @Override
            public void oncancelled() {
            }

            @Override
            public void OkPressed() {
                final Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phoneNumber));
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                String[] appPerm = new String[1];

                if (ContextCompat.checkSelfPermission(mContext, Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_DENIED) {
                    GuiConstants.CONTACT_NUMBER = phoneNumber;
                    appPerm[0] = Manifest.permission.CALL_PHONE;
                    ActivityCompat.requestPermissions(mContext, appPerm, requestCode);
                } else {
                    startActivity(intent);
                }
            }
        });
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_dos_and_donts, container, false);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onResume() {
        super.onResume();
        mContext.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    }

}
