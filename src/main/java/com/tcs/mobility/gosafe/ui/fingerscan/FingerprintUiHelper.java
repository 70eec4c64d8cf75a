/*
 * Drives the FingerprintManager scan for a fingerprint screen and updates its icon and texts.
 * startListening begins a cancellable scan, and the framework then calls back into this class,
 * which reports success or final failure to the owning Callback after a delay. Transient errors
 * stay visible for ERROR_TIMEOUT_MILLIS, after which mResetErrorTextRunnable restores the hint,
 * the description and the default icon. stopListening sets mSelfCancelled so that the error caused
 * by its own cancel is ignored. accessedArea picks between two sets of failure descriptions.
 */
package com.tcs.mobility.gosafe.ui.fingerscan;

import android.hardware.fingerprint.FingerprintManager;
import android.os.CancellationSignal;
import android.widget.ImageView;
import android.widget.TextView;

import com.tcs.mobility.gosafe.analytics.AnalyticsConstants;
import com.tcs.mobility.gosafe.logs.GSLogger;
import com.tcs.mobility.gosafe.ui.R;
import com.tcs.mobility.gosafe.ui.ensighten.TDAnalytics;

/**
 * Small helper class to manage text/icon around fingerprint authentication UI.
 */
public class FingerprintUiHelper extends FingerprintManager.AuthenticationCallback {
    /**
     * How long an error message stays visible before the reset runs, and also the delay before
     * Callback.onError is called.
     */
    private static final long ERROR_TIMEOUT_MILLIS = 2000;
    /**
     * Lets the success icon show for 1.3 seconds before Callback.onAuthenticated is called.
     */
    private static final long SUCCESS_DELAY_MILLIS = 1300;
    private final FingerprintManager mFingerprintManager;
    private final ImageView mIcon;
    private final TextView mErrorTextView;
    private final TextView mErrorTextDescription;
    private final FingerprintUiHelper.Callback mCallback;
    private CancellationSignal mCancellationSignal;
    /**
     * Set by stopListening and cleared by startListening. While it is true, onAuthenticationError
     * does nothing.
     */
    private boolean mSelfCancelled;
    private TDAnalytics tdAnalytics;
    /**
     * Compared with "Initial_Linking" and "Secured_area". Any other value, including null, gets
     * the same texts as "Initial_Linking".
     */
    private String accessedArea = null;

    FingerprintUiHelper(FingerprintManager fingerprintManager, ImageView icon,
                        TextView errorTextView, TextView mErrorTextDescription, Callback callback, String activityReference) {
        mFingerprintManager = fingerprintManager;
        mIcon = icon;
        mErrorTextView = errorTextView;
        this.mErrorTextDescription = mErrorTextDescription;
        mCallback = callback;
        accessedArea = activityReference;
        tdAnalytics = new TDAnalytics();
    }

    /**
     * Shows an authentication failure message in the UI.
     *
     * @param error error title to show
     */
    private void showError(CharSequence error) {
        mIcon.setImageResource(R.drawable.ic_fingerprint_error);
        mErrorTextView.setText(error);
        // Calling equals on the literal keeps a null accessedArea from throwing. Only
        // "Secured_area" gets different wording.
        if ("Initial_Linking".equals(accessedArea)) {
            mErrorTextDescription.setText(mErrorTextDescription.getResources().getString(R.string.fingerprint_authentication_failed));
        } else if ("Secured_area".equals(accessedArea)) {
            mErrorTextDescription.setText(mErrorTextDescription.getResources().getString(R.string.fingerprint_authentication_failed_secured_area));
        } else {
            mErrorTextDescription.setText(mErrorTextDescription.getResources().getString(R.string.fingerprint_authentication_failed));
        }
        // Removing the pending reset before posting keeps at most one reset queued. For example,
        // errors at 0 ms and at 1500 ms lead to one reset at 3500 ms rather than at 2000 ms.
        mErrorTextView.removeCallbacks(mResetErrorTextRunnable);
        mErrorTextView.postDelayed(mResetErrorTextRunnable, ERROR_TIMEOUT_MILLIS);
    }

    /**
     * Shows the "attempts exceeded" message in the UI.
     *
     * @param error error title to show
     */
    private void showErrorCustom(CharSequence error) {
        mIcon.setImageResource(R.drawable.ic_fingerprint_error);
        mErrorTextView.setText(error);
        // Uses the same area selection as showError, but with the attempts-exceeded descriptions.
        if ("Initial_Linking".equals(accessedArea)) {
            mErrorTextDescription.setText(mErrorTextDescription.getResources().getString(R.string.fingerprint_attempts_exceed));
        } else if ("Secured_area".equals(accessedArea)) {
            mErrorTextDescription.setText(mErrorTextDescription.getResources().getString(R.string.fingerprint_attempts_exceed_secured_area));
        } else {
            mErrorTextDescription.setText(mErrorTextDescription.getResources().getString(R.string.fingerprint_attempts_exceed));
        }
        mErrorTextView.removeCallbacks(mResetErrorTextRunnable);
        mErrorTextView.postDelayed(mResetErrorTextRunnable, ERROR_TIMEOUT_MILLIS);
    }

    /**
     * True only when the hardware is present and at least one fingerprint is enrolled. Any
     * exception from either query is logged and yields false.
     */
    public boolean isFingerprintAuthAvailable() {
        try {
            return mFingerprintManager.isHardwareDetected()
                    && mFingerprintManager.hasEnrolledFingerprints();
        } catch (Exception e) {
            GSLogger.savePseudoLog("FingerprintUiHelper ", "isFingerprintAuthAvailable", "Exception - "+e.getLocalizedMessage(), false);
        }
        return false;
    }

    public void startListening(FingerprintManager.CryptoObject cryptoObject) {
        // Returns without creating a signal, so a later stopListening call does nothing.
        if (!isFingerprintAuthAvailable()) {
            return;
        }
        // Each scan gets a new signal, and clearing the flag makes errors from this scan visible
        // again.
        mCancellationSignal = new CancellationSignal();
        mSelfCancelled = false;
        mFingerprintManager
                .authenticate(cryptoObject, mCancellationSignal, 0 /* flags */, this, null);
        mIcon.setImageResource(R.drawable.ic_fp_40px);
    }

    public void stopListening() {
        if (mCancellationSignal != null) {
            // The flag must be set before cancel so the error the framework reports for this
            // cancellation is skipped.
            mSelfCancelled = true;
            mCancellationSignal.cancel();
            mCancellationSignal = null;
        }
    }

    @Override
    public void onAuthenticationError(int errMsgId, CharSequence errString) {
        // Any error not caused by stopListening is treated as final. The attempts-exceeded message
        // is shown, and the owner's onError is called after the same 2000 ms the message stays on
        // screen.
        if (!mSelfCancelled) {
            showErrorCustom(mIcon.getResources().getString(
                    R.string.fingerprint_attempts_failed_title));
            mIcon.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mCallback.onError();
                }
            }, ERROR_TIMEOUT_MILLIS);
            tdAnalytics.trackEvent(AnalyticsConstants.ScreenNameConstants.UBIMOBILE_SETTINGS_TOUCHID_AUTH_FAILED_SCREEN);
        }
    }

    @Override
    public void onAuthenticationHelp(int helpMsgId, CharSequence helpString) {
        // Help text from the scanner is shown like a transient error, with the failure
        // description, and is reset after 2000 ms.
        showError(helpString);
    }

    @Override
    public void onAuthenticationFailed() {
        // A single unrecognized finger leaves the scan running, so the owner is not told. Only the
        // message changes, and it resets after the timeout.
        showError(mIcon.getResources().getString(
                R.string.fingerprint_not_recognized));
        tdAnalytics.trackEvent(AnalyticsConstants.ScreenNameConstants.UBIMOBILE_SETTINGS_TOUCHID_FAILED_SCREEN);
    }

    @Override
    public void onAuthenticationSucceeded(FingerprintManager.AuthenticationResult result) {
        // Cancels any pending reset so it cannot swap the success icon back to the default icon
        // during the 1300 ms delay.
        mErrorTextView.removeCallbacks(mResetErrorTextRunnable);
        mIcon.setImageResource(R.drawable.ic_fingerprint_success);
        mIcon.postDelayed(new Runnable() {
            @Override
            public void run() {
                mCallback.onAuthenticated();
            }
        }, SUCCESS_DELAY_MILLIS);
    }

    /**
     * Puts the text color back to black and restores the hint text, the description and the
     * default fingerprint icon.
     */
    private Runnable mResetErrorTextRunnable = new Runnable() {
        @Override
        public void run() {
            mErrorTextView.setTextColor(mErrorTextView.getResources()
                    .getColor(R.color.black, null));
            mErrorTextView.setText(
                    mErrorTextView.getResources().getString(R.string.fingerprint_hint));
            mErrorTextDescription.setText(
                    mErrorTextDescription.getResources().getString(R.string.fingerprint_description));
            mIcon.setImageResource(R.drawable.ic_fp_40px);
        }
    };

    /**
     * Implemented by the owner of this helper. Each method is called from a delayed post on the
     * icon view after the success or error delay.
     */
    public interface Callback {

        void onAuthenticated();

        void onError();
    }
}
