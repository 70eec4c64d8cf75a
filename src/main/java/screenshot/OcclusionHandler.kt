/*
 * Tracks, for each child of the window's top-level group, the screen area left uncovered by the
 * siblings drawn above it. updateViews rebuilds that map and must run first. Queries then walk up
 * to the nearest tracked ancestor and return its stored region. When no ancestor is tracked, they
 * fall back to the view's whole global visible rect.
 */
package screenshot

import android.graphics.Rect
import android.util.Log
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import app.util.clearRect
import app.views.viewKey

class OcclusionHandler {

    // Filled from the topmost child down, so each view is occluded by the ones added before it
    private var rectsById = LinkedHashMap<Int, DividedRectangles>()

    /**
     * Returns the stored region of a tracked view, clipped to rect; an untracked or null view
     * yields rect whole.
     */
    private fun occlusionOf(view: View?, rect: Rect) =
        DividedRectangles(rect)
            .run { view?.let { rectsById[it.viewKey()]?.clip(rect) } ?: this }

    /**
     * Starts from the view's visible rect and folds in every region stored so far through
     * DividedRectangles.intersect. Because updateViews works from the top down, those stored
     * regions belong to the siblings above this view.
     */
    private fun buildOcclusion(view: View): DividedRectangles {
        val rect = computeVisibleRect(view)
        var rectangles = DividedRectangles(rect)
        if (rectsById.values.isEmpty()) {
            return rectangles
        }
        rectsById.entries.forEach {
            rectangles = rectangles.intersect(it.value)
        }
        return rectangles
    }

    /**
     * An invisible view, or one whose global visible rect is unavailable, yields an empty Rect.
     */
    private fun computeVisibleRect(view: View): Rect {
        if (!view.isVisible()) {
            return Rect()
        }
        val rect = Rect()
        if (view.background == null && view is ViewGroup) {
            // A group without a background only covers what its children cover
            for (i in view.childCount - 1 downTo 0) {
                val child = view.getChildAt(i)
                rect.union(computeVisibleRect(child))
            }
        } else if (!view.getGlobalVisibleRect(rect)) {
            rect.clearRect()
        }
        return rect
    }

    /**
     * Checks the view itself, then each parent that is a View; returns null once a parent is not a
     * View.
     */
    private fun View.findTrackedAncestor(): View? {
        if (rectsById.containsKey(this.viewKey())) {
            return this
        }
        val parent = parent
        if (parent is View) {
            return parent.findTrackedAncestor()
        }
        return null
    }

    /**
     * Unlike getOcclusionRegion, returns the ancestor's stored region without clipping it to the
     * view's rect, and treats Compose views like any other view.
     */
    fun getOcclusionInfo(view: View): Pair<DividedRectangles, Rect> {
        val rect = Rect()
        if (!view.getGlobalVisibleRect(rect)) {
            return DividedRectangles(rect) to rect
        }

        val occlusion = view.findTrackedAncestor()
            ?.let { rectsById[it.viewKey()] }
            ?: DividedRectangles(rect)
        return occlusion to rect
    }

    // Compose views and views without a visible area keep their whole rect
    fun getOcclusionRegion(view: View): DividedRectangles {
        val rect = Rect()
        if (!view.getGlobalVisibleRect(rect) || view.isComposeView()) {
            return DividedRectangles(rect)
        }
        return view.findTrackedAncestor()?.let { occlusionOf(it, rect) } ?: DividedRectangles(rect)
    }

    /**
     * Iterating from the last child down visits the topmost child first, so each view's region is
     * cut by every view already stored. If content or its first child is missing or is not a
     * group, the map stays empty.
     */
    fun updateViews(view: View) {
        rectsById.clear()
        val content = view.findViewById<View>(android.R.id.content)
        if (content != null && content is ViewGroup) {
            if (content.childCount == 0) {
                return
            }
            val window = content.getChildAt(0)
            if (window is ViewGroup) {
                for (i in window.childCount - 1 downTo 0) {
                    val view = window.getChildAt(i)
                    val rects = buildOcclusion(view)
                    rectsById[view.viewKey()] = rects
                }
            }
            Log.d(OCCLUSION_TAG, "updateViews finished")
        }
    }

    private fun View.isComposeView() = try {
        this is ComposeView
    } catch (err: Throwable) {
        // catches error if compose dependencies are not present in the application
        false
    }

    private fun View.isVisible() = visibility == View.VISIBLE && alpha > 0

    companion object {
        private const val OCCLUSION_TAG = "Occlusion"
    }
}
