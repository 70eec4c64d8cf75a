package lifecycle

import activitytracking.ActivityTrackerConfig
import android.app.Activity
import android.app.Application
import android.os.Bundle
import norlavo.LifecycleCallbacks
import java.util.concurrent.CopyOnWriteArrayList

/**
 * Counts the started activities: the app comes to the foreground when the count leaves zero and
 * goes to the background when it returns to zero, unless the activity is only being recreated.
 */
class ActivityLifecycleTracker(private val config: ActivityTrackerConfig) :
    Application.ActivityLifecycleCallbacks {

    private val listeners = CopyOnWriteArrayList<LifecycleCallbacks>()
    private var started = 0
    private var recreating = false

    fun addListener(listener: LifecycleCallbacks) {
        listeners.add(listener)
    }

    override fun onActivityStarted(activity: Activity) {
        if (started++ == 0 && !recreating) listeners.forEach { it.onForeground() }
        recreating = false
    }

    override fun onActivityStopped(activity: Activity) {
        if (started > 0 && --started == 0) {
            recreating = activity.isChangingConfigurations
            if (!recreating) listeners.forEach { it.onBackground() }
        }
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) = Unit

    override fun onActivityResumed(activity: Activity) = Unit

    override fun onActivityPaused(activity: Activity) = Unit

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) = Unit

    override fun onActivityDestroyed(activity: Activity) = Unit
}
