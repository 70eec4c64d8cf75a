/*
 * Produces a bitmap of a view. A root view is drawn directly; any other view is cut from a drawing
 * of its root and keeps only the parts OcclusionHandler reports as uncovered. Every tree drawing
 * also passes through MaskingHandler. Occlusion is refreshed only when a root view is captured, so
 * a partial capture uses the regions from the last root capture.
 */
package screenshot

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Rect
import android.view.View
import app.uievent.ViewFrame
import app.uievent.WeakViewHolder
import logging.ReplayLogger
import app.visibility.ViewValidator
import kotlin.math.max
import kotlin.math.min

class ScreenshotCapture(
    private val screenshotValidator: ViewValidator,
    private val maskingHandler: MaskingHandler,
    private val occlusionHandler: OcclusionHandler,
) {
    data class BitmapSize(val x: Int, val y: Int, val width: Int, val height: Int)

    /**
     * Clips the span start..start+length to 0..bound and returns the new start and length. With
     * bound 100 and length 50: start -10 gives (0, 40), start 80 gives (80, 20), and start 120
     * gives a negative length, which callers reject.
     */
    private fun clampRange(start: Int, length: Int, bound: Int): Pair<Int, Int> {
        val clippedLength = if (start >= 0) min(length, bound - start) else min(length + start, bound)
        val clippedStart = max(0, start)
        return clippedStart to clippedLength
    }

    private fun cropBitmap(bitmap: Bitmap, rect: Rect): Bitmap? {
        val (x, dx) = clampRange(rect.left, rect.width(), bitmap.width)
        val (y, dy) = clampRange(rect.top, rect.height(), bitmap.height)
        return if (dx > 0 && dy > 0) {
            Bitmap.createBitmap(bitmap, x, y, dx, dy)
        } else {
            ReplayLogger.logTrack("Record: invalid size ${dx}x$dy")
            null
        }
    }

    /**
     * Places area p relative to rect and clamps it to the corrected bitmap. It then clamps to
     * bitmapFull, which can be smaller than rect when the view extends past the root's edges.
     */
    private fun computeBitmapSize(
        p: ViewFrame, rect: Rect, correctedBitmap: Bitmap, rootViewBitmap: Bitmap
    ): BitmapSize {
        val (startX, width) = clampRange(p.left - rect.left, p.right - p.left, correctedBitmap.width)
        val (startY, clippedHeight) = clampRange(p.top - rect.top, p.bottom - p.top, correctedBitmap.height)
        val height = min(clippedHeight, rootViewBitmap.height - startY)
        val clippedWidth = min(width, rootViewBitmap.width - startX)
        return BitmapSize(startX, startY, clippedWidth, height)
    }

    /**
     * Copies only the uncovered pieces into a new transparent bitmap the size of the view's rect.
     * A piece that fails to copy is logged and skipped. Returns null only when the cropped root
     * drawing has no area.
     */
    private fun captureOccluded(view: View): Bitmap? {
        val (occlusion, rect) = occlusionHandler.getOcclusionInfo(view)
        val areas = occlusion.toRectangles()
        val bitmapFull = captureRootArea(view, rect) ?: return null
        val correctedBitmap = Bitmap.createBitmap(rect.width(), rect.height(), Bitmap.Config.ARGB_8888)
        val canvas = Canvas(correctedBitmap)
        for (p in areas) {
            val (startX, startY, width, height) = computeBitmapSize(p, rect, correctedBitmap, bitmapFull)
            if (width > 0 && height > 0) {
                try {
                    val intersection = Bitmap.createBitmap(bitmapFull, startX, startY, width, height)
                    canvas.drawBitmap(intersection, startX.toFloat(), startY.toFloat(), null)
                    continue
                } catch (e: Exception) {
                    ReplayLogger.logError(e.stackTraceToString())
                }
            } else {
                ReplayLogger.logTrack("Record: invalid size ${width}x$height")
            }
        }
        return correctedBitmap
    }

    private fun captureRootArea(
        view: View, rect: Rect
    ): Bitmap? {
        val rootViewBitmap = drawViewTree(view.rootView)
        return cropBitmap(rootViewBitmap, rect)
    }

    /**
     * A draw failure is logged, and the partly drawn bitmap is still masked and returned.
     */
    private fun drawViewTree(view: View): Bitmap {
        val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        try {
            view.draw(canvas)
        } catch (e: Exception) {
            ReplayLogger.logError("Screenshot: Is not possible to get a screenshot: ${e.cause}")
        }
        maskingHandler.applyMasks(view, canvas)
        return bitmap
    }

    private fun captureRootView(view: View): Bitmap {
        val rootView = view.rootView
        // Must run before drawing, since the masks applied in drawViewTree read the occlusion map
        // this rebuilds.
        occlusionHandler.updateViews(rootView)
        return drawViewTree(view)
    }

    private fun captureView(view: View): Bitmap? {
        if (!screenshotValidator.isValid(view)) {
            ReplayLogger.logInfo("Track: partial screenshot will be null")
            return null
        }
        return captureOccluded(view)
    }

    /**
     * Returns null when the weakly held view is gone or has no area, or when the validator rejects
     * a partial capture. Otherwise the hook sees the result, null included.
     */
    fun captureUiView(uiView: WeakViewHolder): Bitmap? {
        var screenshot: Bitmap?
        val view = uiView.getView()
        if (view == null || view.width <= 0 || view.height <= 0) {
            ReplayLogger.logTrack(
                "Record: no view or no size with view=$view and ${view?.width}x${view?.height}"
            )
            return null
        }
        if (view == view.rootView) {
            screenshot = captureRootView(view)
        } else {
            screenshot = captureView(view)
        }
        ScreenshotValidationHook.validateScreenshot(view, screenshot)
        return screenshot
    }
}
