package app.checkable

import android.widget.CompoundButton

/**
 * Sets a compound button's checked-change listener so that each change is also tracked.
 */
interface CheckedInterceptor {
    fun interceptView(compoundButton: CompoundButton, listener: CompoundButton.OnCheckedChangeListener?)
}
