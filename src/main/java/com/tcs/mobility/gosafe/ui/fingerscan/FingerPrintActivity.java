/*
 * Shows the system biometric prompt as soon as the activity is created, records the outcome as
 * flags in the default shared preferences, and then closes itself. On API levels above 23 it
 * builds a BiometricPrompt backed by a single-thread executor. Its callbacks write
 * fingerprint_authentication_used, fingerprint_locked, fingerprint_authentication_cancelled and
 * "FINGERPRINT DISABLED", which other screens can read after this activity returns. On API 23 and
 * below no prompt is shown and the executor stays null; onDestroy shuts the executor down only
 * when it exists.
 */
package com.tcs.mobility.gosafe.ui.fingerscan;

import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;

import androidx.appcompat.app.AppCompatActivity;
import androidx.biometric.BiometricPrompt;

import com.tcs.mobility.gosafe.analytics.AnalyticsConstants;
import com.tcs.mobility.gosafe.logs.GSLogger;
import com.tcs.mobility.gosafe.ui.R;
import com.tcs.mobility.gosafe.ui.ensighten.TDAnalytics;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class FingerPrintActivity extends AppCompatActivity {
    private ExecutorService executor;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fingerprintactivitylayout);
        int android_build_version = Build.VERSION.SDK_INT;
        getWindow().setStatusBarColor(androidx.core.content.ContextCompat.getColor(this, android.R.color.transparent));
        // The prompt is built only on API 24 and above; on lower levels the activity just shows
        // its layout and is not finished here.
        if (android_build_version > 23) {
            // BiometricPrompt delivers every callback below on this executor, so the preference
            // writes and finish calls run on its single background thread.
            executor = Executors.newSingleThreadExecutor();
            BiometricPrompt biometricPrompt = new BiometricPrompt(this, executor, new BiometricPrompt.AuthenticationCallback() {
                @Override
                public void onAuthenticationError(int errorCode, CharSequence errString) {
                    super.onAuthenticationError(errorCode, errString);
                    // 13: the user pressed the negative (cancel) button
                    if (errorCode == 13) {
                        // Cancelling marks the attempt as cancelled and clears the lock flag. It
                        // sends no error tag and leaves fingerprint_authentication_used and
                        // "FINGERPRINT DISABLED" as they were stored.
                        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(FingerPrintActivity.this).edit();
                        editor.putBoolean("fingerprint_authentication_cancelled", true);
                        editor.putBoolean("fingerprint_locked", false);
                        // commit writes synchronously, so the flags are already saved when finish
                        // runs and the calling screen resumes.
                        editor.commit();
                        finish();
                    } else {
                        // Every error other than a cancel sends a failure tag and marks
                        // authentication as not used before the error code picks which flags to
                        // set.
                        new TDAnalytics().trackEvent(AnalyticsConstants.sendErrorTags(getResources().getString(R.string.ensighten_fingerprint_failed)));
                        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(FingerPrintActivity.this).edit();
                        editor.putBoolean("fingerprint_authentication_used", false);
                        // Code 9 sets only the disabled flag, and code 7 sets only the lock flag.
                        // Any other code clears both, so a stale lock or disable flag left by an
                        // earlier run is reset.
                        if (errorCode == 9) {
                            editor.putBoolean("FINGERPRINT DISABLED", true);
                        } else if (errorCode == 7) {
                            editor.putBoolean("fingerprint_locked", true);
                        } else {
                            editor.putBoolean("fingerprint_locked", false);
                            editor.putBoolean("FINGERPRINT DISABLED", false);
                        }

                        editor.commit();
                        finish();
                    }
                }

                @Override
                public void onAuthenticationFailed() {
                    super.onAuthenticationFailed();
                    new TDAnalytics().trackEvent(AnalyticsConstants.sendErrorTags(getResources().getString(R.string.ensighten_fingerprint_failed)));
                    // A single unrecognized finger keeps the prompt open, so this callback only
                    // records the failure and does not finish the activity.
                    SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(FingerPrintActivity.this).edit();
                    editor.putBoolean("fingerprint_authentication_used", false);
                    editor.commit();
                }

                @Override
                public void onAuthenticationSucceeded(
                        BiometricPrompt.AuthenticationResult result) {
                    super.onAuthenticationSucceeded(result);
                    // On success all three flags move to the used, unlocked and enabled state. If
                    // anything in this block throws, the exception is only logged and finish is
                    // skipped, so the activity stays open.
                    try {
                        new TDAnalytics().trackEvent(AnalyticsConstants.sendSuccessTags(getResources().getString(R.string.ensighten_fingerprint_success)));
                        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(FingerPrintActivity.this).edit();
                        editor.putBoolean("fingerprint_authentication_used", true);
                        editor.putBoolean("fingerprint_locked", false);
                        editor.putBoolean("FINGERPRINT DISABLED", false);
                        editor.commit();
                        finish();
                    } catch (Exception e) {
                        GSLogger.savePseudoLog("FingerPrintActivtiy", "onSuccessfulAuthentication", "Exception occured: " + e.getLocalizedMessage(), true);
                    }
                }
            });

            // Because device credentials are not allowed, the builder requires negative button
            // text; pressing that button arrives as error code 13 in the callback above.
            BiometricPrompt.PromptInfo promptInfo = new BiometricPrompt.PromptInfo.Builder()
                    .setTitle(getString(R.string.fingerprint_hint))  // hint message
                    .setDescription(getString(R.string.fingerprint_description))  // description message
                    .setNegativeButtonText("Cancel")  // cancel button label
                    .build()
                    ;

            // Shows the prompt; the result arrives later through the callback, not as a return
            // value.
            biometricPrompt.authenticate(promptInfo);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // executor is null when the SDK level was 23 or below, so this check is required.
        if (executor != null) {
            executor.shutdown();
        }
    }

}
