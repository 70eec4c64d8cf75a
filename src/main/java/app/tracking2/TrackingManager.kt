/*
 * Single entry point that wires the tracking pipeline once and then routes app UI hooks into it.
 * initialize configures SdkComponents, builds one tracker factory and an interceptor factory on
 * top of it, plus a gesture tracker, an activity lifecycle tracker and a navigation receiver, and
 * sets the initialized flag last. Every other method checks that flag first. Before
 * initialization, listener and client setters fall through to the plain Android call so the app
 * keeps working untracked, while the rest return null, an error response or nothing.
 */
package app.tracking2

import android.animation.Animator
import android.app.Application
import android.content.Context
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.view.animation.Animation
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.AbsListView
import android.widget.Adapter
import android.widget.CompoundButton
import app.activity.ActivityTracker
import app.activity.GestureTracker
import app.activity.ReceiverRegistrar
import app.activity.TrackerNavigationCallback
import config.ConfigurationProvider
import app.tracking.KeyboardTrackerFactory
import app.tracking.TrackerFactoryImpl
import app.ui.model.UIRequest
import app.ui.model.UIResponse
import app.uievent.KeyEventMetadata
import app.uievent.MotionEventWrapper
import app.uievent.WeakViewHolder
import app.webview.attachWebViewClient
import callbacks.FullListener
import logging.ReplayLogger
import java.util.concurrent.atomic.AtomicBoolean
import welnoria.InterceptorFactory

object TrackingManager {
    /**
     * Becomes true only at the end of initialize, so the lateinit fields below are assigned before
     * any hook sees it as true.
     */
    private val initialized = AtomicBoolean(false)

    private lateinit var receiverRegistrar: ReceiverRegistrar
    private lateinit var trackerFactory: KeyboardTrackerFactory
    private lateinit var interceptorFactory: InterceptorFactory
    private lateinit var windowTracker: GestureTracker

    fun initialize(
        application: Application,
        fullListener: FullListener?,
        maskingConfigurationProvider: ConfigurationProvider
    ) {
        // After a successful first call, later calls return here and their arguments are ignored.
        if (isInitialized()) {
            return
        }
        // Must come before reading maskingValidator and screenshotCapture below, whose lazy
        // initializers dereference this provider with !!.
        SdkComponents.configure(maskingConfigurationProvider)
        val listenerHolder = SdkComponents.listenerHolder
        val uiState = SdkComponents.uiState
        val viewFilter = SdkComponents.viewFilter
        val maskingValidator = SdkComponents.maskingValidator
        val screenshotCapture = SdkComponents.screenshotCapture
        // This one instance is shared by the interceptor factory, gesture tracker, activity
        // tracker and navigation callback; addObserver and flush later cast trackerFactory back to
        // it.
        val trackerFactoryImpl = TrackerFactoryImpl(listenerHolder, uiState, screenshotCapture, maskingValidator)
        trackerFactory = trackerFactoryImpl
        interceptorFactory = InterceptorFactory(trackerFactoryImpl, maskingValidator, viewFilter)
        windowTracker = GestureTracker(trackerFactory)
        application.registerActivityLifecycleCallbacks(
            ActivityTracker(trackerFactory, uiState, interceptorFactory)
        )
        val callback = TrackerNavigationCallback(trackerFactory)
        receiverRegistrar = ReceiverRegistrar(application, callback)
        receiverRegistrar.register()
        // If any step above throws, the flag stays false, hooks stay in pass-through mode and a
        // later initialize call runs the wiring again.
        initialized.set(true)
    }

    fun setCheckedChangeListener(
        compoundButton: CompoundButton,
        listener: CompoundButton.OnCheckedChangeListener?
    ) {
        // Before initialization the listener is set directly, so the button still reacts, just
        // untracked.
        if (!isInitialized()) {
            compoundButton.setOnCheckedChangeListener(listener)
            return
        }
        interceptorFactory.createCompoundButtonInterceptor().interceptView(compoundButton, listener)
    }

    fun trackAdapter(view: View, adapter: Adapter) {
        if (!isInitialized()) {
            return
        }
        interceptorFactory.createClickInterceptor().attach(adapter, view)
    }

    fun trackWebView(webView: WebView) {
        if (!isInitialized()) {
            return
        }
        interceptorFactory.createWebViewInterceptor().trackWebView(webView)
    }

    fun setWebViewClient(webView: WebView, client: WebViewClient) {
        if (!isInitialized()) {
            // Same fallback idea: the client is still attached so page handling is not lost.
            attachWebViewClient(webView, client)
            return
        }
        interceptorFactory.createWebViewInterceptor().setWebViewClient(webView, client)
    }

    /**
     * Returns null before initialization, as getFragmentAnimator below does; otherwise the
     * fragment animation tracker builds the result from the same arguments.
     */
    fun getFragmentAnimation(fragment: Any, transit: Int, enter: Boolean, nextAnim: Int, context: Context): Animation? {
        if (!isInitialized()) {
            return null
        }
        return interceptorFactory.createFragmentAnimationTracker()
            .createAnimation(fragment, transit, enter, nextAnim, context)
    }

    fun getFragmentAnimator(fragment: Any, transit: Int, enter: Boolean, nextAnim: Int, context: Context): Animator? {
        if (!isInitialized()) {
            return null
        }
        return interceptorFactory.createFragmentAnimationTracker()
            .createAnimator(fragment, transit, enter, nextAnim, context)
    }

    fun resolveViewMetadata(request: UIRequest): UIResponse? {
        if (!isInitialized()) {
            // Before initialization the caller gets a NO_VIEW_METADATA error response; after it,
            // null comes back when the factory has no response builder.
            return UIResponse(error = UIResponse.ResponseError.NO_VIEW_METADATA)
        }
        return trackerFactory.responseBuilder()?.buildResponse(request)
    }

    fun setListViewScrollListener(
        listView: AbsListView,
        onScrollListener: AbsListView.OnScrollListener?
    ) {
        if (!isInitialized()) {
            // Fallback installs the scroll listener directly on the list view.
            listView.setOnScrollListener(onScrollListener)
            return
        }
        interceptorFactory.createListScrollInterceptor().intercept(
            listView, onScrollListener, true
        )
    }

    /**
     * Called too early, the observer is not queued for later; only an error is logged.
     */
    fun addObserver(observer: FullListener) {
        if (!isInitialized()) {
            ReplayLogger.logError("TrackingManager not initialized.")
            return
        }
        (trackerFactory as TrackerFactoryImpl).addObserver(observer)
    }

    fun trackFragmentView(fragment: Any, view: View) {
        if (!isInitialized()) {
            return
        }
        interceptorFactory.createFragmentAnimationTracker().bindView(fragment, view)
    }

    fun trackKeyEvent(keyEvent: KeyEvent) {
        if (!isInitialized()) {
            return
        }
        // Key and touch events both go through the gesture tracker built in initialize, wrapped as
        // KeyEventMetadata or MotionEventWrapper.
        windowTracker.onKeyEvent(KeyEventMetadata(keyEvent))
    }

    fun trackScroll(view: View, scrollX: Int, scrollY: Int) {
        if (!isInitialized()) {
            return
        }
        // Skipped when the factory returns no dimension tracker; the view is passed wrapped in
        // WeakViewHolder.
        trackerFactory.dimensionTracker()?.trackDimensions(WeakViewHolder(view), scrollX, scrollY)
    }

    fun trackClick(view: View) {
        if (!isInitialized()) {
            return
        }
        // Likewise skipped when there is no snapshot tracker.
        trackerFactory.snapshotTracker()?.trackSnapshot(WeakViewHolder(view))
    }

    fun trackMotionEvent(motionEvent: MotionEvent) {
        if (!isInitialized()) {
            return
        }
        windowTracker.onTouchEvent(MotionEventWrapper(motionEvent))
    }

    /**
     * Like addObserver, logs and returns before initialization; otherwise flushes through the
     * concrete TrackerFactoryImpl.
     */
    fun flush() {
        if (!isInitialized()) {
            ReplayLogger.logError("TrackingManager not initialized.")
            return
        }
        (trackerFactory as TrackerFactoryImpl).flush()
    }

    private fun isInitialized() = initialized.get()
}
