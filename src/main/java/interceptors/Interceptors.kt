package interceptors

import android.animation.Animator
import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.AbsListView
import android.widget.Adapter
import android.widget.EditText
import app.checkable.CheckedInterceptor
import welnoria.ListScrollInterceptor

/*
 * The interceptors that the recorder attaches to an app's views, as welnoria's InterceptorFactory
 * hands them out.
 */

/** Starts watching one view. */
interface ViewInterceptor<T> {
    fun intercept(view: T)
}

/** Reports the views of an adapter once they are laid out. */
interface ClickInterceptor<T> {
    fun attach(adapter: Adapter, view: T)
}

/** Watches the soft keyboard of a window. */
interface KeyboardInterceptor {
    fun attach(rootView: View, decorView: View)
}

/** Wraps a list view's scroll listener. */
interface ListViewInterceptor {
    fun intercept(
        view: AbsListView,
        listener: AbsListView.OnScrollListener? = null,
        forceIntercept: Boolean = false
    )
}

/** Reports a fragment's view once its entering animation has run. */
interface ViewMasker<T> {
    fun createAnimation(fragment: Any, type: Int, isEntering: Boolean, resourceId: Int, context: Context): Animation?

    fun createAnimator(fragment: Any, type: Int, isEntering: Boolean, resourceId: Int, context: Context): Animator?

    fun bindView(fragment: Any, view: T)
}

/** Reports the pages a web view loads. */
interface WebViewInterceptor {
    fun trackWebView(webView: WebView)

    fun setWebViewClient(webView: WebView, client: WebViewClient)
}

interface StatelessInterceptorFactory {
    fun createCompoundButtonInterceptor(): CheckedInterceptor

    fun createViewGroupInterceptor(): ViewInterceptor<ViewGroup>

    fun createClickInterceptor(): ClickInterceptor<View>

    fun createKeyboardVisibilityTracker(): KeyboardInterceptor

    fun createWebViewInterceptor(): WebViewInterceptor

    fun createEditTextInterceptor(): ViewInterceptor<EditText>

    fun createScrollInterceptor(): ViewInterceptor<View>

    fun createListScrollInterceptor(): ListScrollInterceptor

    fun createFragmentAnimationTracker(): ViewMasker<View>
}
