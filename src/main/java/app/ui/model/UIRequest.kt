/*
 * Asks for a UI capture, by default a full screenshot with view metadata and no specific view.
 */
package app.ui.model

import android.view.View

data class UIRequest(
    val withFullScreenshot: Boolean = true,
    val withViewMetadata: Boolean = true,
    val withView: View? = null
)
