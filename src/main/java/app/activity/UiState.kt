package app.activity

import app.uievent.WeakViewHolder

/**
 * The resumed activity's decor view and name, as ActivityTracker keeps them.
 */
open class UiState {
    var view: WeakViewHolder? = null
    var activityName: String? = null
}
