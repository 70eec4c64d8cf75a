/*
 * Opens the new-PIN step of a PIN reset: the terms layout hosts ResetPinNewPinFragment with
 * bottomClicked set to 2. The posted notification with id 3 is cancelled, so it no longer shows
 * once this screen is open.
 */
package com.tcs.mobility.gosafe.ui.activities;

import android.app.NotificationManager;
import android.os.Bundle;

import com.tcs.mobility.gosafe.ui.R;
import com.tcs.mobility.gosafe.ui.core.BaseActivity;
import com.tcs.mobility.gosafe.ui.fragments.ResetPinNewPinFragment;

public class ResetPinActivity extends BaseActivity {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_terms);
        Bundle bundle = new Bundle();
        bundle.putInt("bottomClicked",2);
        changeContentFragment(ResetPinNewPinFragment.class,bundle, false);
        NotificationManager notificationManager = (NotificationManager)
                getSystemService(NOTIFICATION_SERVICE);
        notificationManager.cancel(3);
    }
}
