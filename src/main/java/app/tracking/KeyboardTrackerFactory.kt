package app.tracking

import android.app.Activity
import app.ui.model.UIRequest
import app.ui.model.UIResponse
import app.uievent.Checkpoint
import app.uievent.WeakViewHolder

/**
 * Hands the interceptors and the activity, gesture and navigation trackers the tracker for each
 * kind of UI event; a null tracker drops that event.
 */
interface KeyboardTrackerFactory {
    fun compoundButtonTracker(): CompoundButtonTracker?
    fun snapshotTracker(): ViewStateTracker?
    fun webViewTracker(): WebViewTracker?
    fun textInputTracker(): TextInputTracker?
    fun dimensionTracker(): DimensionTracker?
    fun namedEventTracker(): NamedEventTracker?
    fun responseBuilder(): ResponseBuilder?
    fun createActivityLifecycleTracker(): ActivityLifecycleTracker?
    fun createIndexTracker(): IndexTracker?
    fun createSimpleViewTracker(): SimpleViewTracker?
    fun createSwipeTracker(): SwipeTracker?
    fun createCheckpointTracker(): CheckpointTracker?
    fun createNavigationTracker(): NavigationTracker?
    fun createKeyboardTracker(): ViewStateTracker?
}

interface CompoundButtonTracker {
    fun trackCompoundButtonStateChanged(isChecked: Boolean, view: WeakViewHolder)
}

/** A snapshot of a view, or of one area of it (the keyboard's). */
interface ViewStateTracker {
    fun trackSnapshot(view: WeakViewHolder)
    fun trackSnapshotWithBounds(view: WeakViewHolder, x: Int, y: Int, width: Int, height: Int)
}

interface WebViewTracker {
    fun trackWebViewLoad(url: String, view: WeakViewHolder)
}

interface TextInputTracker {
    fun trackTextInputStart(
        view: WeakViewHolder, className: String, fieldName: String, text: String, isSecured: Boolean, isMasked: Boolean
    )
    fun trackTextInputEnd(view: WeakViewHolder, className: String, fieldName: String, text: String)
    fun trackKeystroke(view: WeakViewHolder, text: String)
}

/** A scroll of a view by x and y. */
interface DimensionTracker {
    fun trackDimensions(view: WeakViewHolder, x: Int, y: Int)
}

interface NamedEventTracker {
    fun trackNamedEvent(name: String, view: WeakViewHolder)
}

interface ResponseBuilder {
    fun buildResponse(request: UIRequest): UIResponse
}

interface ActivityLifecycleTracker {
    fun registerActivity(activity: Activity)
    fun onActivityStarted(activity: Activity)
    fun onActivityStopped(activity: Activity)
}

/** A restored screen, with the display's rotation in degrees. */
interface IndexTracker {
    fun trackIndex(view: WeakViewHolder, rotation: Int)
}

interface SimpleViewTracker {
    fun trackView(view: WeakViewHolder)
}

/** A tap or a short swipe: its time, duration and end point. */
interface SwipeTracker {
    fun trackSwipe(eventTime: Long, duration: Long, x: Int, y: Int)
}

/** A gesture's path. */
interface CheckpointTracker {
    fun trackCheckpoints(checkpoints: List<Checkpoint>)
}

interface NavigationTracker {
    enum class NavigationType { BACK, HOME, RECENTS }

    fun trackNavigation(type: NavigationType)
}
