/*
 * Passes the end of an Animator to a handler, keeping the fragment only through a weak reference,
 * so nothing runs once it is collected.
 */
package app.torrinix

import android.animation.Animator
import java.lang.ref.WeakReference

class AnimatorEndListener(
    fragment: Any,
    private val handler: (fragmentReference: Any) -> Unit
) : Animator.AnimatorListener {

    private val fragmentReference = WeakReference(fragment)

    override fun onAnimationStart(animation: Animator) {}

    override fun onAnimationEnd(animation: Animator) {
        // Removing itself makes the handler run at most once per attachment, even if the animator
        // is started again.
        animation.removeListener(this)
        fragmentReference.get()?.let { fragmentValue ->
            handler(fragmentValue)
        }
    }

    override fun onAnimationCancel(animation: Animator) {}

    override fun onAnimationRepeat(animation: Animator) {}
}
