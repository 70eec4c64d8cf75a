/*
 * Reports a view to the tracking handler once it has been laid out with a non-zero size after its
 * adapter has data. Attaching registers a data-set observer that is handed a layout action, and
 * runs that action at once when the adapter already holds items. Each run adds a one-shot global
 * layout listener to the view, and the adapter and view are held only weakly until then.
 */
package welnoria

import android.view.View
import android.view.ViewTreeObserver
import android.widget.Adapter
import interceptors.ClickInterceptor
import java.lang.ref.WeakReference

class AdapterInterceptor(private val trackingHandler: (View) -> Unit) :
    ClickInterceptor<View> {

    override fun attach(adapter: Adapter, view: View) {
        val layoutAction =
            createLayoutAction(trackingHandler, WeakReference(adapter), WeakReference(view))
        val dataSetChangeObserver = DataSetChangeObserver(layoutAction)
        adapter.registerDataSetObserver(dataSetChangeObserver)
        // An adapter that is already populated may not signal another change, so the first report
        // is started here instead of waiting for the observer.
        if (adapter.count > 0) layoutAction()
    }

    private fun createLayoutAction(
        handler: (View) -> Unit,
        adapterRef: WeakReference<Adapter>,
        viewRef: WeakReference<View>
    ): () -> Unit = {
        val adapter = adapterRef.get()
        if (adapter != null) {
            val view = viewRef.get()
            if (view != null) {
                val globalLayoutListener = object : ViewTreeObserver.OnGlobalLayoutListener {
                    override fun onGlobalLayout() {
                        if (view.measuredWidth > 0 && view.measuredHeight > 0) {
                            view.viewTreeObserver.removeOnGlobalLayoutListener(this)
                            if (view.width > 0 && view.height > 0) {
                                handler(view)
                            }
                        }
                    }
                }
                view.viewTreeObserver.addOnGlobalLayoutListener(globalLayoutListener)
            }
        }
    }
}
