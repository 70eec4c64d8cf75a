/*
 * Shows TermsFragment in the terms layout with isEulaUpdated set to true and isNewUser set to
 * false, passed as fragment arguments through changeContentFragment.
 */
package com.tcs.mobility.gosafe.ui.activities;

import android.os.Bundle;

import com.tcs.mobility.gosafe.ui.R;
import com.tcs.mobility.gosafe.ui.core.BaseActivity;
import com.tcs.mobility.gosafe.ui.fragments.TermsFragment;

public class TermsActivity extends BaseActivity {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_terms);
        Bundle bundle = new Bundle();
        bundle.putBoolean("isEulaUpdated",true);
        bundle.putBoolean("isNewUser",false);
        changeContentFragment(TermsFragment.class, bundle, true);
    }
}
