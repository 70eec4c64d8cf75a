package welnoria

import android.database.DataSetObserver

/**
 * Calls [handler] whenever the observed data set changes.
 */
class DataSetChangeObserver(private val handler: () -> Unit) : DataSetObserver() {
    /**
     * Runs the handler after the base class on each onChanged; onInvalidated is not handled here.
     */
    override fun onChanged() {
        super.onChanged()
        handler()
    }
}
