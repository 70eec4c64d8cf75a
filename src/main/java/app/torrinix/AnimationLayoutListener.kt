/*
 * Waits until layout gives a view a nonzero measured size, then removes itself and has the tracker
 * check the fragment once more.
 */
package app.torrinix

import android.view.View
import android.view.ViewTreeObserver

class AnimationLayoutListener(
    private val view: View,
    private val tracker: FragmentAnimationTracker,
    private val fragment: Any
) : ViewTreeObserver.OnGlobalLayoutListener {
    override fun onGlobalLayout() {
        if (view.measuredWidth > 0 && view.measuredHeight > 0) {
            view.viewTreeObserver.removeOnGlobalLayoutListener(this)
            // Passing false means a still unsized view adds no further listener.
            FragmentAnimationTracker.trackFragment(tracker, fragment, false)
        }
    }
}
