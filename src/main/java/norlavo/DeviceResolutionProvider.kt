package norlavo

import android.content.Context
import norlavo.config.DisplaySize

/**
 * Reads the device's screen size.
 */
interface DeviceResolutionProvider {
    fun getDisplaySize(context: Context): DisplaySize
}
