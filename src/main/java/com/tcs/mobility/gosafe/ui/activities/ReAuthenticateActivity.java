/*
 * Hosts the email step: on creation it inflates the terms layout and places EmailFragment, with an
 * empty argument bundle, through the base class's changeContentFragment.
 */
package com.tcs.mobility.gosafe.ui.activities;

import android.os.Bundle;

import com.tcs.mobility.gosafe.ui.R;
import com.tcs.mobility.gosafe.ui.core.BaseActivity;
import com.tcs.mobility.gosafe.ui.fragments.EmailFragment;

public class ReAuthenticateActivity extends BaseActivity {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_terms);
        Bundle bundle = new Bundle();
        changeContentFragment(EmailFragment.class,bundle, true);
    }
}
