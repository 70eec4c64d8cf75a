/*
 * Hands out interceptors whose callbacks wrap the affected view in a WeakViewHolder and forward it
 * to a tracker that is fetched from trackerFactory at the moment the event fires. Caching uses one
 * nullable field per interceptor kind, filled on the first create call. The factory passes itself
 * into the view-tree interceptor, and the fragment animation tracker calls back into
 * createViewGroupInterceptor, so both share the one cached view-tree instance. When a tracker
 * getter returns null, the safe call drops that event silently.
 */
package welnoria

import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import app.torrinix.FragmentAnimationTracker
import app.checkable.CheckedInterceptor
import app.checkable.CompoundButtonInterceptor
import app.tracking.KeyboardTrackerFactory
import app.uievent.WeakViewHolder
import webview.WebViewLoadInterceptor
import app.masking.MaskingValidator
import view.filter.SensitiveInputFilter
import interceptors.ClickInterceptor
import interceptors.KeyboardInterceptor
import interceptors.StatelessInterceptorFactory
import interceptors.ViewInterceptor
import interceptors.ViewMasker
import interceptors.WebViewInterceptor

/**
 * Creates the view interceptors and reports their events to the trackers
 * provided by [trackerFactory]. Each interceptor except the keyboard one
 * is created on first request and reused afterwards.
 */
class InterceptorFactory(
    private val trackerFactory: KeyboardTrackerFactory,
    private val maskingValidator: MaskingValidator,
    private val securedViewValidator: SensitiveInputFilter
) : StatelessInterceptorFactory {

    private var cachedCompoundButtonInterceptor: CheckedInterceptor? = null

    override fun createCompoundButtonInterceptor(): CheckedInterceptor {
        // The tracker is looked up inside the callback rather than here, so each state change uses
        // whatever compoundButtonTracker() returns at that moment; only isChecked and the view
        // reach it.
        val tracker = cachedCompoundButtonInterceptor ?: CompoundButtonInterceptor(maskingValidator) { view, isChecked, isProgrammatic ->
            trackerFactory.compoundButtonTracker()?.trackCompoundButtonStateChanged(isChecked, WeakViewHolder(view))
        }
        // Reassigning on every call changes nothing once the field is filled, since the elvis
        // returned the stored instance.
        cachedCompoundButtonInterceptor = tracker
        return tracker
    }

    private var cachedViewGroupTracker: ViewTreeInterceptor? = null

    override fun createViewGroupInterceptor(): ViewInterceptor<ViewGroup> {
        // Unlike the other interceptors, this one gets the factory itself instead of a callback.
        val tracker = cachedViewGroupTracker ?: ViewTreeInterceptor(this)
        cachedViewGroupTracker = tracker
        return tracker
    }

    private var cachedClickTracker: AdapterInterceptor? = null

    override fun createClickInterceptor(): ClickInterceptor<View> {
        // Clicks are reported as snapshot requests for the clicked view.
        val tracker = cachedClickTracker ?: AdapterInterceptor { view ->
            trackerFactory.snapshotTracker()?.trackSnapshot(WeakViewHolder(view))
        }
        cachedClickTracker = tracker
        return tracker
    }

    /**
     * Creates a new instance on every call.
     */
    override fun createKeyboardVisibilityTracker(): KeyboardInterceptor {
        // The visibility tracker gets trackerFactory directly rather than a callback.
        return KeyboardVisibilityTracker(trackerFactory)
    }

    private var cachedWebViewTracker: WebViewInterceptor? = null

    override fun createWebViewInterceptor(): WebViewInterceptor {
        val tracker = cachedWebViewTracker ?: WebViewLoadInterceptor { view, url ->
            trackerFactory.webViewTracker()?.trackWebViewLoad(url, WeakViewHolder(view))
        }
        cachedWebViewTracker = tracker
        return tracker
    }

    private var cachedTextTracker: EditTextInterceptor? = null

    /**
     * @return the text interceptor for [EditText] targets.
     */
    override fun createEditTextInterceptor(): ViewInterceptor<EditText> {
        // The three callbacks map focus gained, focus lost and text changes to
        // trackTextInputStart, trackTextInputEnd and trackKeystroke; the secured and masked flags
        // computed by the interceptor pass through unchanged.
        val tracker = cachedTextTracker ?: EditTextInterceptor(
            maskingValidator,
            securedViewValidator,
            { view, className, fieldName, textContent, isSecured, isMasked -> trackerFactory.textInputTracker()?.trackTextInputStart(
                WeakViewHolder(view), className, fieldName, textContent, isSecured, isMasked
            ) },
            { view, className, fieldName, textContent -> trackerFactory.textInputTracker()?.trackTextInputEnd(
                WeakViewHolder(view), className, fieldName, textContent
            ) },
            { editText, textState -> trackerFactory.textInputTracker()?.trackKeystroke(WeakViewHolder(editText), textState) }
        )
        cachedTextTracker = tracker
        return tracker
    }

    private var cachedScrollTracker: ScrollTracker? = null

    override fun createScrollInterceptor(): ViewInterceptor<View> {
        // Reports dimension changes through the same dimensionTracker call as
        // createListScrollInterceptor.
        val tracker = cachedScrollTracker ?: ScrollTracker { view, newState, duration ->
            trackerFactory.dimensionTracker()?.trackDimensions(WeakViewHolder(view), newState, duration)
        }
        cachedScrollTracker = tracker
        return tracker
    }

    private var cachedListScrollInterceptor: ListScrollInterceptor? = null

    override fun createListScrollInterceptor(): ListScrollInterceptor {
        // newState and duration pass unchanged to trackDimensions.
        val tracker = cachedListScrollInterceptor ?: ListScrollInterceptor { view, newState, duration ->
            trackerFactory.dimensionTracker()?.trackDimensions(WeakViewHolder(view), newState, duration)
        }
        cachedListScrollInterceptor = tracker
        return tracker
    }

    private var cachedViewMasker: ViewMasker<View>? = null

    override fun createFragmentAnimationTracker(): ViewMasker<View> {
        val tracker = cachedViewMasker ?: FragmentAnimationTracker { view, fragmentName ->
            if (view is ViewGroup) createViewGroupInterceptor().intercept(view)
            trackerFactory.namedEventTracker()?.trackNamedEvent(fragmentName, WeakViewHolder(view))
        }
        cachedViewMasker = tracker
        return tracker
    }
}
