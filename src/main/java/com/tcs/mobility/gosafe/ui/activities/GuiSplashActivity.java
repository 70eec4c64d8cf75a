/*
 * Shows a splash layout for three seconds, then routes once by two stored flags and finishes
 * itself. If pref_first_run is false it opens DashboardActivity; otherwise, if clicked is false,
 * it opens AppWalkActivity; otherwise it opens RegisterActivity.
 */
package com.tcs.mobility.gosafe.ui.activities;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;

import com.tcs.mobility.gosafe.logs.GSLogger;
import com.tcs.mobility.gosafe.ui.R;
import com.tcs.mobility.gosafe.ui.utils.PrefManager;

public class GuiSplashActivity extends AppCompatActivity {

    private void gotoHomeActivity() {
        startActivity(new Intent(this, DashboardActivity.class));
        finish();
    }

    private void gotoAppWalkActivity() {
        Bundle bundle = new Bundle();
        bundle.putBoolean("from_Settings", false);
        startActivity(new Intent(this, AppWalkActivity.class).putExtras(bundle));
        finish();
    }

    private void gotoRegisterActivity() {
        startActivity(new Intent(this, RegisterActivity.class));
        finish();
    }

    /**
     * Both reads default to true, so on a fresh install with neither key stored this goes to
     * registration. Any exception is logged and also falls back to registration.
     */
    private void initialize() {
        try {
            if (!PrefManager.readPrefBoolean("pref_first_run", true)) {
                gotoHomeActivity();
            } else if (!PrefManager
                    .readPrefBoolean("clicked", true)) {
                gotoAppWalkActivity();
            } else {
                gotoRegisterActivity();
            }
        } catch (Exception e) {
            GSLogger.savePseudoLog("GuiSplashActivity", "initialize", "Exception occured: " + e.getLocalizedMessage(), true);
            gotoRegisterActivity();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        // Bound to the current thread's looper. initialize, and with it the routing and finish,
        // runs only after the 3000 ms delay.
        Handler mHandler = new Handler(Looper.myLooper());
        mHandler.postDelayed(new Runnable() {


            @Override
            public void run() {
                initialize();
            }
        }, 3000);

    }

    @Override
    protected void onDestroy() {
        Log.d("ondestroy", "ondestroy splash");
        super.onDestroy();

    }

}
