/*
 * Watches every activity's lifecycle and keeps the shared UiState pointed at the most recently
 * resumed activity's decor view and simple class name. On resume, the decor view goes to a tracker
 * once it has a non-zero size. If the activity was recreated from a saved state, that tracker is
 * the index tracker and it also gets the display rotation; otherwise it is the simple view
 * tracker. onActivityCreated sets the restoredFromState flag and dispatchDecorView reads it and
 * resets it, so the created callback must come before the resume it affects. Interceptors are
 * attached to the content view on every resume, without waiting for layout.
 */
package app.activity

import android.annotation.SuppressLint
import android.app.Activity
import android.app.Application
import android.os.Bundle
import android.view.Surface
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import interceptors.KeyboardInterceptor
import app.tracking.KeyboardTrackerFactory
import app.uievent.WeakViewHolder
import logging.ReplayLogger
import welnoria.InterceptorFactory

class ActivityTracker(
    private val trackerFactory: KeyboardTrackerFactory,
    private val uiState: UiState,
    private val interceptorFactory: InterceptorFactory
) : Application.ActivityLifecycleCallbacks {

    /**
     * Only the first dispatch after a creation with a non-null bundle uses the index tracker,
     * because dispatchDecorView clears this flag after every dispatch.
     */
    private var restoredFromState = false
    /**
     * Built once and reused to attach to each resumed activity, while a new view group interceptor
     * is created on every resume.
     */
    private val interceptor: KeyboardInterceptor = interceptorFactory.createKeyboardVisibilityTracker()

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        // A non-null bundle means the activity is being recreated, for example after a
        // configuration change.
        restoredFromState = savedInstanceState != null
    }

    @Suppress("Deprecation")
    @SuppressLint("NewApi")
    override fun onActivityResumed(activity: Activity) {
        ReplayLogger.logInfo("Activity $activity Resumed")

        val decorView: View = activity.window.decorView
        val activityName = activity.javaClass.simpleName

        uiState.view = WeakViewHolder(decorView)
        uiState.activityName = activityName

        val width = decorView.width
        val height = decorView.height

        // The decor view has not been laid out yet, so wait for its first layout pass
        if (height == 0 && width == 0) {
            decorView.apply {
                viewTreeObserver.addOnGlobalLayoutListener(
                    object : ViewTreeObserver.OnGlobalLayoutListener {
                        override fun onGlobalLayout() {
                            // A layout pass can report a zero size, so the listener stays
                            // registered until both dimensions are positive, then removes itself
                            // so the dispatch happens once.
                            if (decorView.measuredWidth > 0 && decorView.measuredHeight > 0) {
                                decorView.viewTreeObserver.removeOnGlobalLayoutListener(this)
                                dispatchDecorView(activity)
                            }
                        }
                    }
                )
            }
        } else {
            dispatchDecorView(activity)
        }
        // The cast assumes the android.R.id.content view exists and is a ViewGroup; a missing or
        // different view fails here.
        val contentView = findContentView(activity)
        interceptorFactory.createViewGroupInterceptor().intercept(contentView)
        interceptor.attach(
            contentView,
            decorView
        )
    }

    override fun onActivityPaused(activity: Activity) {
        ReplayLogger.logInfo("Activity $activity Paused")
        // Each lifecycle callback asks the factory for a new tracker, and a null result silently
        // skips that notification.
        trackerFactory.createActivityLifecycleTracker()?.registerActivity(activity = activity)
    }

    override fun onActivityStarted(activity: Activity) {
        ReplayLogger.logInfo("Activity $activity Started")
        trackerFactory.createActivityLifecycleTracker()?.onActivityStarted(activity = activity)
    }

    override fun onActivityStopped(activity: Activity) {
        ReplayLogger.logInfo("Activity $activity Stopped")
        trackerFactory.createActivityLifecycleTracker()?.onActivityStopped(activity = activity)
    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
        ReplayLogger.logInfo("Activity $activity SaveInstanceState")
    }

    override fun onActivityDestroyed(activity: Activity) {
        ReplayLogger.logInfo("Activity $activity Destroyed")
        val activityName = activity.javaClass.simpleName
        // The match is by simple class name rather than by instance, so destroying any activity of
        // the same class clears the stored view and name.
        if (uiState.activityName == activityName) {
            uiState.apply {
                view = null
                this.activityName = null
            }
        }
    }

    @Suppress("Deprecation")
    @SuppressLint("NewApi")
    private fun dispatchDecorView(activity: Activity) {
        // The decor view is read again from the window, so a deferred layout callback uses the
        // activity's current decor view.
        val decorView = activity.window.decorView
        val weakViewHolder = WeakViewHolder(
            view = decorView
        )
        if (restoredFromState) {
            trackerFactory.createIndexTracker()?.trackIndex(
                weakViewHolder,
                rotationToDegrees(activity.windowManager.defaultDisplay.rotation)
            )
        } else {
            trackerFactory.createSimpleViewTracker()?.trackView(weakViewHolder)
        }
        // Reset after both branches so that later resumes of the same instance use the simple view
        // tracker.
        restoredFromState = false
    }

    private fun findContentView(activity: Activity): ViewGroup {
        return activity.findViewById<View>(android.R.id.content) as ViewGroup
    }

    @Suppress("Deprecation")
    @SuppressLint("NewApi")
    private fun rotationToDegrees(rotation: Int): Int {
        // Quarter turns are mirrored: ROTATION_90 maps to 270 and ROTATION_270 maps to 90, and any
        // unrecognised value gives -1.
        return when (rotation) {
            Surface.ROTATION_0 -> 0
            Surface.ROTATION_90 -> 270
            Surface.ROTATION_180 -> 180
            Surface.ROTATION_270 -> 90
            else -> -1
        }
    }
}
