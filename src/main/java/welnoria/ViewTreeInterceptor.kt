/*
 * Walks a view hierarchy depth first and hands each edit text, scroll view and list view to an
 * interceptor that the factory creates for that kind. An edit text ends the walk for its branch.
 * Scroll and list containers are intercepted, and their children are still visited.
 */
package welnoria

import android.view.View
import android.view.ViewGroup
import android.widget.AbsListView
import android.widget.EditText
import android.widget.HorizontalScrollView
import android.widget.ScrollView
import interceptors.ViewInterceptor
import logging.ReplayLogger

class ViewTreeInterceptor(private val interceptorFactory: InterceptorFactory) :
    ViewInterceptor<ViewGroup> {

    override fun intercept(view: ViewGroup) {
        interceptRecursively(view)
    }

    private fun interceptEditText(text: EditText) {
        ReplayLogger.logTrack("Intercepting Edit text: $text")
        interceptorFactory.createEditTextInterceptor().intercept(text)
    }

    private fun interceptListView(view: AbsListView) {
        ReplayLogger.logTrack("Intercepting list view: $view")
        interceptorFactory.createListScrollInterceptor().intercept(view)
    }

    private fun interceptScrollingView(view: View) {
        ReplayLogger.logTrack("Intercepting scrolling view: $view")
        interceptorFactory.createScrollInterceptor().intercept(view)
    }

    private fun interceptRecursively(view: View?) {
        if (view == null) return
        if (view is EditText) {
            interceptEditText(view)
            return
        }
        when {
            // Scroll views are tested before list views; a view that matches neither is only
            // descended into when it is a group.
            isScrollView(view) -> {
                interceptScrollingView(view)
            }

            view is AbsListView -> {
                interceptListView(view)
            }
        }
        if (view is ViewGroup) {
            for (index in 0 until view.childCount) {
                interceptRecursively(view.getChildAt(index))
            }
        }
    }

    /**
     * Only ScrollView, HorizontalScrollView and their subclasses count; other scrolling widgets
     * are not matched here.
     */
    private fun isScrollView(view: View) =
        view is HorizontalScrollView || view is ScrollView
}
