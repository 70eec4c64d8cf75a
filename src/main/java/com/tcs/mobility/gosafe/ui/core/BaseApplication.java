/*
 * Two hooks receive the application before the superclass onCreate runs, and then the
 * shared-preference helper is initialised with the application context.
 */
package com.tcs.mobility.gosafe.ui.core;

import android.app.Application;

import com.tcs.mobility.gosafe.ui.utils.GUiSharedPreferenceUtils;

import app.listeners.NorlaVoHooks;
import instrumentation.ClickGuard;

public class BaseApplication extends Application {

    @Override
    public void onCreate() {
        NorlaVoHooks.initialize(this);
        ClickGuard.install(this);
        super.onCreate();
        GUiSharedPreferenceUtils.init(getApplicationContext());
    }
}
