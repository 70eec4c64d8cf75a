/*
 * Reads the default display's real pixel size through WindowManager and returns it as a
 * DisplaySize.
 */
package norlavo

import android.content.Context
import android.util.DisplayMetrics
import android.view.Display
import android.view.WindowManager
import norlavo.config.DisplaySize

class DeviceResolver : DeviceResolutionProvider {

    override fun getDisplaySize(context: Context): DisplaySize {
        val windowManager = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        val display: Display = windowManager.defaultDisplay
        DisplayMetrics().also {
            // getRealMetrics fills the full physical size, including areas that system bars may
            // cover.
            display.getRealMetrics(it)
            val displayHeight: Int = it.heightPixels
            val displayWidth: Int = it.widthPixels

            // DisplaySize takes height first, then width.
            return DisplaySize(displayHeight, displayWidth)
        }
    }
}
