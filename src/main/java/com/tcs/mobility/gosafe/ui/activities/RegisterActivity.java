/*
 * Picks the first registration screen with the navigation drawer turned off. When the launch extra
 * from_upgradation_button equals "CTA" in any letter case, ActivationFragment is shown. Otherwise
 * trial user data is cleared from the database and WelcomeFragment is shown.
 */
package com.tcs.mobility.gosafe.ui.activities;

import android.os.Bundle;

import com.tcs.mobility.gosafe.framework.database.DbEngine;
import com.tcs.mobility.gosafe.ui.R;
import com.tcs.mobility.gosafe.ui.core.BaseActivity;
import com.tcs.mobility.gosafe.ui.fragments.ActivationFragment;
import com.tcs.mobility.gosafe.ui.fragments.WelcomeFragment;

public class RegisterActivity extends BaseActivity
{

    /**
     * Stays null when the intent has no extras or no from_upgradation_button entry.
     */
    String ctaClicked;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_getting_started);

        enableNavigationDrawer(false);

        Bundle extras = getIntent().getExtras();
        if (extras != null){
            ctaClicked = extras.getString("from_upgradation_button");
        }

        // The null check comes first, so a missing extra falls to the else branch instead of
        // throwing.
        if (ctaClicked != null && ctaClicked.equalsIgnoreCase("CTA")){
            changeContentFragment(ActivationFragment.class, null, true);
        }else {
            DbEngine.getInstance(mContext).clearTrialUserData();
            changeContentFragment(WelcomeFragment.class,null,false);
        }
    }
}
