/*
 * Sets up the home layout without an up arrow and records pref_first_run as false.
 * GuiSplashActivity then goes straight to DashboardActivity on later launches.
 */
package com.tcs.mobility.gosafe.ui.activities;

import android.os.Bundle;

import com.tcs.mobility.gosafe.ui.R;
import com.tcs.mobility.gosafe.ui.core.BaseActivity;
import com.tcs.mobility.gosafe.ui.utils.PrefManager;

public class HomeActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_home);
        showNavigationUpIcon(this, false, false);
        PrefManager.savePrefBoolean(
                "pref_first_run", false);
    }



}
