package app.uievent

import android.graphics.Rect
import java.io.Serializable

/**
 * Data class containing information about a view's frame metrics.
 *
 * @property left x-position of the left most edge
 * @property top y-position of the upper most edge
 * @property right x-position of the right most edge
 * @property bottom y-position of the lower most edge
 *
 * @constructor Creates a ViewFrame object with each metric is an Int.
 */
data class ViewFrame(
        var left: Int = 0,
        var top: Int = 0,
        var right: Int = 0,
        var bottom: Int = 0
) : Serializable {

    /**
     * @param rect the rect whose edges are taken
     * @constructor Creates a ViewFrame object based on passed in [android.graphics.Rect].
     */
    constructor(rect: Rect) : this(rect.left, rect.top, rect.right, rect.bottom)

    /**
     * @return new Rect
     */
    fun toRect(): Rect {
        // Each call returns a new Rect, so changing it leaves this frame untouched. The fields are
        // vars, though, so the frame itself can still change later.
        return Rect(left, top, right, bottom)
    }
}
