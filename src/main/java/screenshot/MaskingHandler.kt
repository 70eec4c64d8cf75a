/*
 * Paints solid black boxes over views that maskingValidator accepts, on a canvas that already
 * holds the drawn view tree. collectMaskRects walks down from the given view. For each accepted
 * view it asks OcclusionHandler which parts are uncovered, so only those parts are blacked out.
 */
package screenshot

import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.view.View
import android.view.ViewGroup
import app.uievent.ViewFrame
import predicates.Predicate

class MaskingHandler(
    private val maskingValidator: Predicate<View>,
    private val occlusionHandler: OcclusionHandler,
) {

    /**
     * Descent stops at the first accepted view, so its children are never examined. If that view
     * is not VISIBLE, it adds nothing at all.
     */
    private fun collectMaskRects(view: View): List<ViewFrame> {
        val rects = mutableListOf<ViewFrame>()
        if (view.isMaskable()) {
            if (view.visibility == View.VISIBLE) {
                val maskedRegions = occlusionHandler.getOcclusionRegion(view).toRectangles()
                rects.addAll(maskedRegions)
            }
        } else {
            if (view is ViewGroup) {
                for (i in 0 until view.childCount) {
                    val child = view.getChildAt(i)
                    rects.addAll(collectMaskRects(child))
                }
            }
        }
        return rects
    }

    private fun drawMasks(canvas: Canvas, rects: List<ViewFrame>) {
        val paint = Paint().apply {
            style = Paint.Style.FILL
            color = Color.BLACK
        }
        rects.forEach { canvas.drawRect(it.toRect(), paint) }
    }

    fun applyMasks(view: View, canvas: Canvas) {
        val rects = collectMaskRects(view)
        if (rects.isNotEmpty()) {
            drawMasks(canvas, rects)
        }
    }

    private fun View.isMaskable() = maskingValidator.isValid(this)
}
