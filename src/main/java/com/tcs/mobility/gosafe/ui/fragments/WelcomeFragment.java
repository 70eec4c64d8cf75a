/*
 * Runs the entry screen that sends a new or returning user toward the email step. When the view is
 * created, it clears a pending lockout flag and tracks the screen view. It also sets the toolbar
 * and renders the returning-user text from HTML. Each of the three buttons tracks a click event
 * and stores a user type and user state. It then blanks the saved email and PIN and opens
 * EmailFragment; the buttons differ only in the values written.
 */
package com.tcs.mobility.gosafe.ui.fragments;

import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;

import com.tcs.mobility.gosafe.analytics.AnalyticsConstants;
import com.tcs.mobility.gosafe.ui.R;
import com.tcs.mobility.gosafe.ui.core.BaseFragment;
import com.tcs.mobility.gosafe.ui.ensighten.TDAnalytics;
import com.tcs.mobility.gosafe.ui.utils.PrefManager;
import com.tcs.mobility.gosafe.utilities.PreferencesManager;

import instrumentation.ClickGuard;

public class WelcomeFragment extends BaseFragment {

    private SwitchCompat fingerprintSwitch;
    /**
     * Created in onViewCreated before the listeners are attached, so every click handler can use
     * the same instance.
     */
    private TDAnalytics tdAnalytics;

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Both flags are reset together, so the existing-user flag is cleared once for each time
        // the lockout flag is raised.
        if (PreferencesManager.getInstance().getBooleanValue("encryption_lockout")) {
            PreferencesManager.getInstance().setBooleanValue("isExistingUser", false);
            PreferencesManager.getInstance().setBooleanValue("encryption_lockout", false);
        }
        tdAnalytics = new TDAnalytics();
        tdAnalytics.trackEvent(AnalyticsConstants.ScreenNameConstants.UBIMOBILE_WELCOME_SCREEN);
        showNavigationUpIcon(false, false);
        setToolbarTitle(getResources().getString(R.string.layout_welcome_getting_started));
        final Typeface robotoRegular = getRobotoRegular();
        TextView welcomeText = view.findViewById(R.id.welcome_text);
        welcomeText.setTypeface(robotoRegular, Typeface.NORMAL);
        TextView returningUserText;
        // On API 24 and newer, the overload with FROM_HTML_MODE_LEGACY is used; older versions
        // call the single-argument form. Both parse the same string resource.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            returningUserText = view.findViewById(R.id.textview_returning_user);
            returningUserText.setText(Html.fromHtml(getResources().getString(R.string.layout_welcome_returning_user_title_text), Html.FROM_HTML_MODE_LEGACY));
        } else {
            returningUserText = view.findViewById(R.id.textview_returning_user);
            returningUserText.setText(Html.fromHtml(getResources().getString(R.string.layout_welcome_returning_user_title_text)));
        }

        view.findViewById(R.id.lv_trial).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Enter and exit are paired through try/finally, so exit runs even if tracking,
                // saving or navigation throws.
                ClickGuard.onClickEnter(view);
                try {
                    tdAnalytics.trackEvent("{\"pagename\": \"UBIMobileWelcomeScreenTrial\", \"type\" : \"click\" ," +
                            "\"button\" : \"Trial\", \"platform\" : \"android\"}");
                    // Trial writes TBB/USER_TRIAL, activation writes TDI/READY_TO_ACTIVATE and
                    // login writes TDI/RETURN. Each also sets email and PIN to "", so no earlier
                    // values carry over.
                    PrefManager.savePrefString("pref_usertype", "TBB");
                    PrefManager.savePrefString("pref_user", "USER_TRIAL");
                    PrefManager.savePrefString("pref_email", "");
                    PrefManager.savePrefString("pref_pin", "");
                    // Navigates with no arguments; the only difference between the buttons is the
                    // preference values saved just before.
                    changeContentFragment(EmailFragment.class, null, true);
                } finally {
                    ClickGuard.onClickExit();
                }
            }
        });

        view.findViewById(R.id.lv_activation).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ClickGuard.onClickEnter(view);
                try {
                    tdAnalytics.trackEvent("{\"pagename\": \"UBIMobileWelcomeScreenReadyToActivate\", \"type\" : \"click\" ," +
                            "\"button\" : \"readyToActivate\", \"platform\" : \"android\"}");
                    PrefManager.savePrefString("pref_usertype", "TDI");
                    PrefManager.savePrefString("pref_user", "READY_TO_ACTIVATE");
                    PrefManager.savePrefString("pref_email", "");
                    PrefManager.savePrefString("pref_pin", "");
                    changeContentFragment(EmailFragment.class, null, true);
                } finally {
                    ClickGuard.onClickExit();
                }
            }
        });


        view.findViewById(R.id.lv_login).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ClickGuard.onClickEnter(view);
                try {
                    tdAnalytics.trackEvent("{\"pagename\": \"UBIMobileWelcomeScreenLetsGo\", \"type\" : \"click\" ," +
                            "\"button\" : \"LetsGo\", \"platform\" : \"android\"}");
                    // Only the login path sets this flag, and it does so before the user-type
                    // strings are written.
                    PreferencesManager.getInstance().setBooleanValue("IS_REAUTH_DONE", true);
                    PrefManager.savePrefString("pref_usertype", "TDI");
                    PrefManager.savePrefString("pref_user", "RETURN");
                    PrefManager.savePrefString("pref_email", "");
                    PrefManager.savePrefString("pref_pin", "");
                    changeContentFragment(EmailFragment.class, null, true);
                } finally {
                    ClickGuard.onClickExit();
                }
            }
        });

    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Only inflates the layout; the views are bound afterwards in onViewCreated, once this
        // returns.
        return inflater.inflate(R.layout.fragment_welcome, container, false);
    }
}
