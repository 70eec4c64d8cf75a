/*
 * Carries a UI capture result: view metadata, a bitmap, or a ResponseError naming which requested
 * part was missing.
 */
package app.ui.model

import android.graphics.Bitmap
import app.uievent.ViewMetadata

data class UIResponse(
    val viewMetadata: ViewMetadata? = null,
    val bitmap: Bitmap? = null,
    val error: ResponseError? = null,
) {
    enum class ResponseError(val message: String) {
        NO_VIEW_METADATA("There is no current view metadata and it was requested"),
        NO_BITMAP("Cannot get screenshot and it was requested")
    }
}
