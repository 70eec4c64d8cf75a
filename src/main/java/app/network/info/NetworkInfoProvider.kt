package app.network.info

import android.os.Build

/**
 * What the requests say about the device.
 */
class NetworkInfoProvider {
    val userAgent: String
        get() = "NorlaVo (Android ${Build.VERSION.RELEASE}; ${Build.MODEL})"
}
