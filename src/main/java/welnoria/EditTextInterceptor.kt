package welnoria

import android.content.res.Resources
import android.view.View
import android.widget.EditText
import app.activity.TextChangeWatcher
import app.uievent.WeakViewHolder
import app.util.hasViewId
import predicates.Predicate
import logging.ReplayLogger
import interceptors.ViewInterceptor

/**
 * Interceptor class for [EditText](s). It monitors Gained Focus
 * Event and Lost Focus Event (i.e., "Input starts" and "Input ends",
 * respectively).
 */
class EditTextInterceptor(
    private val maskingValidator: Predicate<View>,
    private val securedViewValidator: Predicate<View>,
    private val inputTakeFocusHandler: (
        view: View, className: String, name: String, value: String, isSecured: Boolean, isMasked: Boolean
    ) -> Unit,
    private val inputLoseFocusHandler: (
        view: View, className: String, name: String, value: String
    ) -> Unit,
    private val inputTextChangeHandler: (View, String) -> Unit
) : ViewInterceptor<EditText> {

    /**
     * Resolves [EditText] name from view id if available.
     * "Unknown name" otherwise.
     */
    private fun resolveEditTextName(editText: EditText): String {
        // Views without an id, or whose id has no resource entry name, both get "Unknown name".
        val name: String
        val idExists = editText.hasViewId()
        if (idExists) {
            name = try {
                val resources = editText.resources
                resources.getResourceEntryName(editText.id)
            } catch (err: Resources.NotFoundException) {
                "Unknown name"
            }
        } else {
            name = "Unknown name"
        }
        return name
    }

    /**
     * Replaces the focus change listener of the [EditText], keeping the previous one,
     * to retrieve information about the view related to User Input (for example,
     * when the user starts to input data(Gained Focus Event) and when the user
     * finish to input data(Lost Focus Event)).
     */
    override fun intercept(editText: EditText) {
        val id = editText.id
        val name = resolveEditTextName(editText)
        val className = editText.javaClass.simpleName
        val isSecured = securedViewValidator.test(editText)
        // Secured fields are always treated as masked, whatever maskingValidator says.
        val isMasked = isSecured || maskingValidator.test(editText)
        ReplayLogger.debug("Intercepting EditText $id name: $name")
        // Kept so the listener set earlier still runs after ours on every focus change.
        val previousFocusChangeListener = editText.onFocusChangeListener
        editText.setOnFocusChangeListener { view, hasFocus ->
            val text = (view as EditText).text.toString()
            if (hasFocus) {
                ReplayLogger.debug("EditText $name has focus.")
                inputTakeFocusHandler(view, className, name, text, isSecured, isMasked)
            } else if (!hasFocus) {
                ReplayLogger.debug("EditText $name lost focus.")
                inputLoseFocusHandler(view, className, name, text)
            }
            // Runs after our handler, so this tracking sees the focus change first.
            previousFocusChangeListener?.onFocusChange(view, hasFocus)
        }
        // Secured fields get no text watcher, so their keystrokes are never reported; only focus
        // start and end are.
        if (!isSecured) {
            editText.addTextChangedListener(TextChangeWatcher(inputTextChangeHandler, WeakViewHolder(editText)))
        }

        // Edit text may already have received focus
        if (editText.hasFocus()) {
            // The focus listener fires only on later changes, so a field that is already focused
            // reports its input start here.
            inputTakeFocusHandler(editText, className, name, editText.text.toString(), isSecured, isMasked)
        }
    }

    companion object
}
