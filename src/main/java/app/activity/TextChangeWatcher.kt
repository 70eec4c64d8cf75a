/*
 * Passes each text change to the callback, together with the watched view and the whole current
 * text, but only while the weakly held view is still reachable.
 */
package app.activity

import android.text.Editable
import android.text.TextWatcher
import android.view.View
import app.uievent.WeakViewHolder

class TextChangeWatcher(
    private val inputTextChange: (View, String) -> Unit,
    private val currentView: WeakViewHolder,
) : TextWatcher {

    override fun afterTextChanged(s: Editable) {

    }

    override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

    }

    override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
        // If the view has already been collected, the change is dropped without calling the
        // callback.
        currentView.getView()?.let {
            inputTextChange(
                it,
                s.toString()
            )
        }
    }
}
