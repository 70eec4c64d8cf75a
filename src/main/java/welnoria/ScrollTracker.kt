/*
 * Adds up scroll movement for each view and reports the summed offset through a debouncer after
 * changes pause. One shared scroll-changed listener goes on each view's tree observer. On every
 * callback it checks all tracked views against their last recorded position. Views are weak keys,
 * so their entries can go once they are no longer referenced elsewhere.
 */
package welnoria

import android.graphics.Point
import android.view.View
import android.view.ViewTreeObserver
import app.utils.Debouncer
import interceptors.ViewInterceptor
import java.util.WeakHashMap

class ScrollTracker(
    private val scrollListener: (View, Int, Int) -> Unit
) : ViewInterceptor<View> {

    private data class ScrollState(val lastPosition: Point, val listener: (View, Int, Int) -> Unit) {
        val debouncer = Debouncer()
        var offsetX = 0
        var offsetY = 0
    }

    private val scrollStates = WeakHashMap<View, ScrollState>()

    private val scrollDispatcher = ScrollChangeListener()

    override fun intercept(view: View) {
        if (!scrollStates.containsKey(view)) {
            // Removing before adding avoids a second registration of the shared listener on this
            // tree observer.
            view.viewTreeObserver.removeOnScrollChangedListener(scrollDispatcher)
            view.viewTreeObserver.addOnScrollChangedListener(scrollDispatcher)
        }
        // Calling again for a known view replaces its state, so offsets restart from the current
        // scroll position.
        scrollStates[view] = ScrollState(Point(view.scrollX, view.scrollY), scrollListener)
    }

    private inner class ScrollChangeListener : ViewTreeObserver.OnScrollChangedListener {
        override fun onScrollChanged() {
            scrollStates.forEach { entry: Map.Entry<View, ScrollState?> ->
                val view = entry.key
                val state = entry.value
                val currentX = view.scrollX
                val currentY = view.scrollY
                if (state != null && (currentX != state.lastPosition.x || currentY != state.lastPosition.y)) {
                    // Offsets add up until the debounced report: going from y 0 to 30 and then to
                    // 50 before it fires gives offsetY 50, which is reset to 0 after reporting.
                    state.offsetX = state.offsetX + (currentX - state.lastPosition.x)
                    state.offsetY = state.offsetY + (currentY - state.lastPosition.y)
                    state.lastPosition.x = currentX
                    state.lastPosition.y = currentY
                    state.debouncer.debounce(SCROLL_ANNOUNCE_DELAY) {
                        state.listener(view, state.offsetX, state.offsetY)
                        state.offsetX = 0
                        state.offsetY = 0
                    }
                }
            }
        }
    }

    companion object {
        private const val SCROLL_ANNOUNCE_DELAY = 100L
    }
}
