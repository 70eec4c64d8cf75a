/*
 * Rectangle helpers: subtractRect cuts the overlap with another rect out of the receiver,
 * returning up to four non-empty pieces, full-width bands above and below the overlap plus side
 * pieces beside it, sized by offsets from computeSplitBounds; subtractRects merges such pieces for
 * several rects.
 */
package app.util

import android.graphics.Rect

fun Rect.clearRect() {
    left = 0
    right = 0
    top = 0
    bottom = 0
}

// This method splits the rectangle by horizontal and vertical if necessary.
fun Rect.subtractRect(compareWith: Rect): Set<Rect> {
    // Example: (0,0,100,100) minus (20,30,60,70) gives (0,0,100,30), (0,70,100,100), (0,30,20,70)
    // and (60,30,100,70); a fully covering rectangle yields an empty set.
    val intersectedRect = this.intersectRect(compareWith)

    val rects = if (intersectedRect != null) {

        // Split the rectangle by vertical and horizontal lines.
        val verticalRectangles = splitVerticallyAt(intersectedRect)

        val leftRightRectangle =
            Rect(left, intersectedRect.top, right, intersectedRect.bottom)

        if (leftRightRectangle.intersectRect(compareWith) != null) {

            // Split the rectangle horizontally.
            val horizontalRectangles = leftRightRectangle.splitHorizontallyAt(intersectedRect)

            verticalRectangles.addAll(horizontalRectangles)
        }

        verticalRectangles
    } else {
        mutableSetOf(this)
    }

    return rects
}

private fun Rect.splitVerticallyAt(intersectedRect: Rect): MutableSet<Rect> {
    val (topHeight, bottomHeight) = computeSplitBounds(
        this.top,
        intersectedRect.top,
        intersectedRect.height()
    )

    val topRectangle = Rect(left, top, right, top + topHeight)
    val bottomRectangle = Rect(left, top + bottomHeight, right, bottom)

    val verticalRectangles = mutableSetOf<Rect>()
    if (!topRectangle.isEmpty) {
        verticalRectangles.add(topRectangle)
    }
    if (!bottomRectangle.isEmpty) {
        verticalRectangles.add(bottomRectangle)
    }
    return verticalRectangles
}

private fun Rect.splitHorizontallyAt(intersectedRect: Rect): MutableSet<Rect> {
    val (leftWidth, rightWidth) = computeSplitBounds(
        this.left,
        intersectedRect.left,
        intersectedRect.width()
    )

    val leftRectangle = Rect(left, top, left + leftWidth, bottom)
    val rightRectangle = Rect(left + rightWidth, top, right, bottom)

    val horizontalRectangles = mutableSetOf<Rect>()
    if (!leftRectangle.isEmpty) {
        horizontalRectangles.add(leftRectangle)
    }
    if (!rightRectangle.isEmpty) {
        horizontalRectangles.add(rightRectangle)
    }
    return horizontalRectangles
}

fun Rect.subtractRects(compareWithRects: Set<Rect>): Set<Rect> {
    val rects = mutableSetOf<Rect>()

    // Each rectangle is subtracted from the original receiver, not from earlier pieces; an empty
    // input returns an empty set.
    compareWithRects.forEach { compareWithRect ->
        rects.addAll(this.subtractRect(compareWithRect))
    }

    // Remove this rectangle only when the result set is
    // different from the initial set.
    if (rects.size > 1) {
        // With no overlaps every call returns the receiver, the set collapses to one entry by
        // value equality and it is kept.
        rects.remove(this)
    }
    return rects
}

fun Rect.intersectRect(rect: Rect): Rect? {
    // Rect.intersect changes its receiver, so a copy is clipped to keep this unchanged; no overlap
    // gives null.
    val intersectedRect = Rect(this)
    return if (intersectedRect.intersect(rect)) {
        intersectedRect
    } else {
        null
    }
}

private fun computeSplitBounds(
    currentStart: Int,
    intersectedStart: Int,
    intersectedDimension: Int
): Pair<Int, Int> {
    val end: Int
    val start: Int
    // For rect start 0, overlap start 30 and size 40 this returns (30, 70), the overlap's offset
    // and far edge relative to the rect's own start.
    if (currentStart <= intersectedStart) {
        end = intersectedDimension + (intersectedStart - currentStart)
        start = intersectedStart - currentStart
    } else {
        end = intersectedDimension + intersectedStart
        start = end - currentStart
    }
    return Pair(start, end)
}
