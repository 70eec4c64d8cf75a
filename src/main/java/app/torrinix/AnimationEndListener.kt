/*
 * Passes the end of a view Animation to a handler, holding the fragment only weakly, so a fragment
 * that has been collected skips the handler.
 */
package app.torrinix

import android.view.animation.Animation
import java.lang.ref.WeakReference

class AnimationEndListener(
    fragment: Any,
    private val handler: (fragmentReference: Any) -> Unit
) : Animation.AnimationListener {
    private val fragmentReference: WeakReference<Any?> = WeakReference(fragment)

    override fun onAnimationStart(animation: Animation?) {}

    override fun onAnimationEnd(animation: Animation?) {
        // Unhooking first keeps a reused animation from calling this listener again.
        animation?.setAnimationListener(null)
        fragmentReference.get()?.let { fragmentValue ->
            handler(fragmentValue)
        }
    }

    override fun onAnimationRepeat(animation: Animation?) {}
}
