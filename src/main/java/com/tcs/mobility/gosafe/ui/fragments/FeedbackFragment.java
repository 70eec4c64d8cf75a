package com.tcs.mobility.gosafe.ui.fragments;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;

import com.tcs.mobility.gosafe.logs.GSLogger;
import com.tcs.mobility.gosafe.ui.R;
import com.tcs.mobility.gosafe.ui.core.BaseFragment;
import com.tcs.mobility.gosafe.utilities.PreferencesManager;

import instrumentation.ClickGuard;

/**
 * The feedback screen, opened from the settings' "Send feedback" row and from the rate-us nudge:
 * the driver gives feedback by rating the app on its store page. The entry flag that the caller
 * stored ("FeedbackFromSettings" or "FeedbackFromAlert") picks the screen's title and is cleared.
 */
public class FeedbackFragment extends BaseFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_feedback, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        PreferencesManager prefs = PreferencesManager.getInstance();
        boolean fromSettings = "true".equals(prefs.getStringValue("FeedbackFromSettings"));
        prefs.setStringValue("FeedbackFromSettings", "false");
        prefs.setStringValue("FeedbackFromAlert", "false");
        try {
            showNavigationUpIcon(true);
            setToolbarTitle(mContext.getString(fromSettings ? R.string.send_feedback : R.string.nudge_title));
            setToolbarTextSize();
            setToolbarTitleColor(ContextCompat.getColor(mContext, R.color.white));
        } catch (Exception e) {
            GSLogger.savePseudoLog("FeedbackFragment", "setToolbar", "Exception occured: " + e.getLocalizedMessage(), true);
        }
        view.findViewById(R.id.feedback_rate_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClickGuard.onClickEnter(v);
                try {
                    openStorePage();
                } finally {
                    ClickGuard.onClickExit();
                }
            }
        });
    }

    /** The store app's page for this app, or the store's web page where no store app is installed. */
    private void openStorePage() {
        String packageName = mContext.getPackageName();
        try {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
        } catch (ActivityNotFoundException e) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + packageName)));
        }
    }
}
