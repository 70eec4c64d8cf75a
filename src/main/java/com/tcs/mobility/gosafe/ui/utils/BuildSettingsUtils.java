/*
 * Stores the theme background colour as a string preference through GUiSharedPreferenceUtils,
 * turns it into a ColorDrawable, and reports whether strong biometric or fingerprint
 * authentication can be used. The colour drawable falls back to a fixed colour when the stored
 * value is null or empty. The biometric check uses the androidx BiometricManager on API 30 and
 * later and FingerprintManager below that, logging each outcome. Any exception during the check is
 * logged and treated as not available.
 */
package com.tcs.mobility.gosafe.ui.utils;

import static androidx.biometric.BiometricManager.Authenticators.BIOMETRIC_STRONG;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Build;

import androidx.biometric.BiometricManager;

import com.tcs.mobility.gosafe.logs.GSLogger;

public class BuildSettingsUtils {
    public static Drawable getBackGroundThemeColorDrawable() {
        String backGroundThemeColor = GUiSharedPreferenceUtils.getStringPrefrence("BACKGROUND_COLOR_ID");
        // An empty stored value uses the default colour; a non-empty value that Color.parseColor
        // cannot read throws IllegalArgumentException to the caller.
        if (backGroundThemeColor == null || "".equals(backGroundThemeColor)) {
            return new ColorDrawable(Color.parseColor("#287aa9"));
        }
        return new ColorDrawable(Color.parseColor(backGroundThemeColor));
    }
    @TargetApi(Build.VERSION_CODES.M)
    public static boolean isFingerprintAuthAvailable(Context context) {
        FingerprintManager fingMgr = null;
        boolean _Finger_Print_Status;
        try{
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                // Android 11 and later use the androidx biometric check
                BiometricManager biometricManager = BiometricManager.from(context);
                // Only BIOMETRIC_SUCCESS counts; any other status, such as no hardware or nothing
                // enrolled, logs the code and returns false.
                int status = biometricManager.canAuthenticate(BIOMETRIC_STRONG);
                if (BiometricManager.BIOMETRIC_SUCCESS == status) {
                    GSLogger.savePseudoLog("BuildSettingsUtils ", "isFingerprintAuthAvailable", "**Biometric success -- returning true", false);
                    return true;
                }else {
                    // Fingerprint is not available
                    GSLogger.savePseudoLog("BuildSettingsUtils ", "isFingerprintAuthAvailable", "**Fingerprint not available code : " +status, false);
                    return false;
                }
            }
            // Below API 30 both detected hardware and at least one enrolled fingerprint are
            // required; a null manager raises NullPointerException, which the catch turns into
            // false.
            fingMgr = context.getSystemService(FingerprintManager.class);
            _Finger_Print_Status = fingMgr.isHardwareDetected() && fingMgr.hasEnrolledFingerprints();
            GSLogger.savePseudoLog("BuildSettingsUtils ", "isFingerprintAuthAvailable", "**Biometric status -- returning "+_Finger_Print_Status, false);
            return fingMgr.isHardwareDetected() && fingMgr.hasEnrolledFingerprints();
        }
        catch (Exception e){
            GSLogger.savePseudoLog("BuildSettingsUtils ", "isFingerprintAuthAvailable", "Exception - "+e.getLocalizedMessage(), false);
        }
        // Reached only after an exception, since both branches above return.
        return false;
    }
    public static String getBackGroundThemeColor() {
        return GUiSharedPreferenceUtils.getStringPrefrence("BACKGROUND_COLOR_ID");
    }

    public static void setBackGroundThemeColor(String color) {
        // Uses the same key the two getters read, so the next getBackGroundThemeColorDrawable call
        // reflects this colour.
        GUiSharedPreferenceUtils.putPrefrence("BACKGROUND_COLOR_ID", color);
    }
}
