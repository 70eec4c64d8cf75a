/*
 * Turns recents and home notifications into RECENTS and HOME navigation events, taking a new
 * tracker from the factory for each one.
 */
package app.activity

import app.tracking.KeyboardTrackerFactory
import app.tracking.NavigationTracker

open class TrackerNavigationCallback(
    private val trackerFactory: KeyboardTrackerFactory
) : NavigationCallback {

    override fun onRecents() {
        // Nothing is tracked when the factory returns no navigation tracker.
        trackerFactory.createNavigationTracker()?.trackNavigation(
            NavigationTracker.NavigationType.RECENTS
        )
    }

    override fun onHome() {
        trackerFactory.createNavigationTracker()?.trackNavigation(
            NavigationTracker.NavigationType.HOME
        )
    }

}
