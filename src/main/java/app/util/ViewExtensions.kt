/*
 * View helpers that describe a view by hash code, size and on-screen position.
 */
package app.util

import android.view.View
import app.uievent.ViewMetadata

fun View.toViewInfo(): ViewMetadata {
    val viewLocation = this.getScreenLocation()
    return ViewMetadata(
        this.hashCode().toString(),
        this.width,
        this.height,
        viewLocation[0],
        viewLocation[1]
    )
}

fun View.getScreenLocation(): IntArray {
    val location = IntArray(2)
    // Fills index 0 with screen x and index 1 with screen y.
    getLocationOnScreen(location)
    return location
}

fun View.hasViewId(): Boolean {
    return id != -1
}
