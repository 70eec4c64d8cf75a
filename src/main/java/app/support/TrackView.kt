package app.support

import android.graphics.Bitmap
import android.os.Handler
import android.os.Looper
import app.tracking2.TrackingManager
import app.ui.model.UIRequest
import app.uievent.ViewMetadata

/**
 * Hands the current screen's metadata and screenshot to [callback] on the main thread; nothing
 * when no screen is tracked yet.
 */
fun trackView(callback: (ViewMetadata, Bitmap?) -> Unit) {
    Handler(Looper.getMainLooper()).post {
        val response = TrackingManager.resolveViewMetadata(UIRequest())
        response?.viewMetadata?.let { callback(it, response.bitmap) }
    }
}
