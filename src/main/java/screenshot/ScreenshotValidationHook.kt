/*
 * captureUiView passes each captured view and its possibly null bitmap to validateScreenshot.
 */
package screenshot

import android.graphics.Bitmap
import android.view.View

object ScreenshotValidationHook {

    @Suppress("EmptyFunctionBlock")
    fun validateScreenshot(
        view: View,
        bitmap: Bitmap?,
    ) {
    }
}
