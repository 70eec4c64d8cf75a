/*
 * Decides whether a view may be recorded by combining visibility, transparency, on-screen and
 * occlusion checks with a masking check. isValid and test both lead to isRecordable, which
 * subclasses can apply to other views. Each failed check logs a trace line naming the view.
 */
package app.visibility

import android.view.View
import app.masking.MaskingValidator
import app.util.getScreenLocation
import logging.ReplayLogger
import predicates.Predicate
import screenshot.OcclusionHandler

open class ViewValidator(
    private val maskingValidator: MaskingValidator,
    private val occlusionHandler: OcclusionHandler
) : Predicate<View> {
    private fun isVisible(view: View): Boolean {
        val visible = view.visibility == View.VISIBLE
        if (!visible) {
            ReplayLogger.logTrack("Record validation: invisible for $view")
        }

        return visible
    }

    private fun isOccluded(view: View): Boolean {
        // An empty region from the occlusion handler is treated as occluded.
        val occluded = occlusionHandler.getOcclusionRegion(view).isEmpty()
        if (occluded) {
            ReplayLogger.logTrack("Record validation: occlusion for $view")
        }

        return occluded
    }

    private fun isOnScreen(view: View): Boolean {
        val rootView = view.rootView
        val location = view.getScreenLocation()
        val positionX = location[0]
        val positionY = location[1]
        // The view passes if its bounds overlap the root view's area at all. For example, a view
        // 100 wide at x = -99 passes because -99 + 100 > 0.
        val onScreen = (
            positionX < rootView.width &&
                positionY < rootView.height &&
                positionX + view.width > 0 &&
                positionY + view.height > 0
            )
        if (!onScreen) {
            ReplayLogger.logTrack("Record validation: out of screen for $view")
        }

        return onScreen
    }

    private fun isTransparent(view: View): Boolean {
        // Only an alpha at or below zero counts as transparent, so a partial alpha such as 0.1
        // passes.
        val transparent = view.alpha <= 0f
        if (transparent) {
            ReplayLogger.logTrack("Record validation: transparent for $view")
        }

        return transparent
    }

    // Every check runs so that each failing one is logged.
    private fun passesChecks(view: View): Boolean {
        val visible = isVisible(view)
        val transparent = isTransparent(view)
        val onScreen = isOnScreen(view)
        val occluded = isOccluded(view)
        return visible && !transparent && onScreen && !occluded
    }

    protected fun isRecordable(view: View): Boolean {
        val passes = passesChecks(view)
        // Masking is checked regardless of the other results. A view the masking validator accepts
        // is not recordable even when every other check passes.
        val masked = isMasked(view)
        return passes && !masked
    }

    private fun isMasked(view: View): Boolean = maskingValidator.isValid(view)

    override fun isValid(subject: View): Boolean = isRecordable(subject)

    override fun test(o: View): Boolean = isValid(o)
}
