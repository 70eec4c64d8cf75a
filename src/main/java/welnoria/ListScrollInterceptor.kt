/*
 * Wraps a list view's scroll listener so that the tracking handler is called with zero offsets
 * each time scrolling comes to rest. Every scroll callback is still passed on to the original
 * listener. A registry of intercepted views decides whether a view gets wrapped again.
 */
package welnoria

import android.view.View
import android.widget.AbsListView
import app.utils.ListenerRegistry
import android.widget.AbsListView.OnScrollListener.SCROLL_STATE_IDLE
import interceptors.ListViewInterceptor
import logging.ReplayLogger

class ListScrollInterceptor(private val trackingHandler: (View, Int, Int) -> Unit) :
    ListViewInterceptor {

    private inner class ForwardingScrollListener(private val delegate: AbsListView.OnScrollListener?) :
        AbsListView.OnScrollListener {

        /**
         * Starts as idle, so an idle callback before any scrolling, or an idle repeated after
         * idle, produces no report.
         */
        private var lastScrollState = SCROLL_STATE_IDLE

        override fun onScrollStateChanged(view: AbsListView, scrollState: Int) {
            if (lastScrollState != scrollState && scrollState == SCROLL_STATE_IDLE) {
                // Report once when scrolling comes to rest
                trackingHandler(view, 0, 0)
            }
            lastScrollState = scrollState
            delegate?.onScrollStateChanged(view, scrollState)
        }

        override fun onScroll(
            view: AbsListView, firstVisibleItem: Int,
            visibleItemCount: Int, totalItemCount: Int
        ) {
            delegate?.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount)
        }
    }

    private val listenerRegistry = ListenerRegistry<AbsListView, AbsListView.OnScrollListener?>()

    override fun intercept(
        view: AbsListView,
        listener: AbsListView.OnScrollListener?,
        forceIntercept: Boolean
    ) {
        ReplayLogger.logTrack("Intercepting list view: $view with original listener: $listener")
        // A view already in the registry is rewrapped only when a non-null original listener is
        // supplied or the call is forced. An unregistered view is wrapped even with a null
        // listener, so its rest events are still reported.
        if (listener != null || forceIntercept || !listenerRegistry.contains(view)) {
            view.setOnScrollListener(ForwardingScrollListener(listener))
            listenerRegistry.register(view, listener)
        }
    }
}
