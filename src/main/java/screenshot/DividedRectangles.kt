/*
 * Holds a set of rectangles; each operation returns a new instance built from per-rectangle
 * results of the app.util helpers.
 */
package screenshot

import android.graphics.Rect
import app.uievent.ViewFrame
import app.util.intersectRect
import app.util.subtractRects

data class DividedRectangles(private val rectangles: Set<Rect> = mutableSetOf()) {
    constructor(rect: Rect) : this(setOf(rect))

    fun intersect(with: DividedRectangles) = DividedRectangles(
        rectangles.flatMapTo(LinkedHashSet()) { it.subtractRects(with.rectangles) }
    )

    fun toRectangles() = rectangles.map { ViewFrame(it) }

    fun clip(rect: Rect) = DividedRectangles(
        rectangles.mapNotNullTo(LinkedHashSet()) { it.intersectRect(rect) }
    )

    /**
     * True when every rectangle has zero or negative width or height, and also true for an empty
     * set.
     */
    fun isEmpty() = rectangles.all { it.left >= it.right || it.top >= it.bottom }
}
