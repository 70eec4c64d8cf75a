package app.listeners

import android.os.Build

/**
 * Whether session replay can run on this device: the library needs Android 5.0 (API 21), the
 * app's minimum.
 */
class ReplayEligibility {
    fun isEligible(): Boolean = Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP
}
