package nestedscroll

import androidx.core.widget.NestedScrollView
import listeners.ListenerWrapper
import app.tracking2.TrackingManager

/**
 * Wraps scroll-change listeners so that every scroll change is also passed to [TrackingManager].
 */
object NestedScrollListeners {
  /**
   * One shared wrapper, so every wrapped listener reports through the same tracking callback.
   */
  private val listenerWrapper = ListenerWrapper { view, scrollX, scrollY ->
    TrackingManager.trackScroll(view, scrollX, scrollY)
  }

  @JvmStatic
  fun wrapScrollListener(listener: NestedScrollView.OnScrollChangeListener): NestedScrollView.OnScrollChangeListener {
    return listenerWrapper.wrap(listener)
  }
}
