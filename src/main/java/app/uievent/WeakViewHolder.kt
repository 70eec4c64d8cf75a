package app.uievent

import android.view.View
import app.util.toViewInfo
import java.lang.ref.WeakReference

class WeakViewHolder(view: View) {

    /**
     * The view is held only weakly, so this holder never keeps it alive. Once the view is
     * collected, getView and getMetadata return null.
     */
    private var view: WeakReference<View>? = null

    init {
        this.view = WeakReference<View>(view)
    }

    /**
     * Returns the retrieved metadata from the view contained inside the weak reference.
     *
     * @return [ViewMetadata] retrieved from the contained view in the weak reference.
     */
    fun getMetadata(): ViewMetadata? {
        val currentView: View? = this.getView()
        return if (currentView != null) currentView.toViewInfo() else null
    }

    /**
     * Returns the view which is contained inside the weak reference.
     */
    fun getView(): View? {
        return if (this.view == null) null else view!!.get()
    }
}
