package listeners

import android.view.View
import androidx.core.widget.NestedScrollView

/**
 * Wraps a nested scroll view's listener so that each scroll change also goes to [onScroll].
 */
class ListenerWrapper(private val onScroll: (View, Int, Int) -> Unit) {

    fun wrap(listener: NestedScrollView.OnScrollChangeListener): NestedScrollView.OnScrollChangeListener =
        NestedScrollView.OnScrollChangeListener { view, scrollX, scrollY, oldScrollX, oldScrollY ->
            listener.onScrollChange(view, scrollX, scrollY, oldScrollX, oldScrollY)
            onScroll(view, scrollX, scrollY)
        }
}
