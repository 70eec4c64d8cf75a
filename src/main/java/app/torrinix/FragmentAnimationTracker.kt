/*
 * Reports a fragment's top-level view, with the fragment's simple class name, to a tracking
 * handler once its entering transition is done and the view has a size. bindView must first record
 * the view for the fragment, or later lookups find nothing. createAnimation and createAnimator
 * load the entering transition and attach end listeners that call trackViewWhenReady. When the
 * view is still zero-sized there, an AnimationLayoutListener waits for layout and calls back
 * through trackFragment with retrying turned off. createAnimator also tracks right away when there
 * is no animator to wait on.
 */
package app.torrinix

import android.animation.Animator
import android.animation.AnimatorInflater
import android.content.Context
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import interceptors.ViewMasker
import app.utils.ListenerRegistry

class FragmentAnimationTracker(
    private val trackingHandler: (View, String) -> Unit
) : ViewMasker<View> {
    /**
     * Maps each fragment to the view given in bindView; trackViewWhenReady looks it up here.
     */
    private val viewsByFragment = ListenerRegistry<Any, View>()

    private fun attachAnimationListener(
        animation: Animation,
        fragment: Any
    ) {
        animation.setAnimationListener(
            AnimationEndListener(
                fragment
            ) { fragment -> trackViewWhenReady(fragment, true) }
        )
    }

    private fun attachAnimatorListener(animator: Animator, fragment: Any) {
        animator.addListener(
            AnimatorEndListener(fragment,
                handler = { trackViewWhenReady(it, true)})
        )
    }

    /**
     * With retryAttempt true an unsized view gets one layout listener; with false an unsized view
     * is dropped without retrying.
     */
    private fun trackViewWhenReady(
        fragment: Any,
        retryAttempt: Boolean
    ) {
        viewsByFragment.find(fragment)?.let { topLevelView ->
            if (topLevelView.width > 0 && topLevelView.height > 0) {
                // The fragment's runtime class name labels the view, so a fragment class named
                // CartFragment is reported as "CartFragment".
                trackingHandler(topLevelView, fragment.javaClass.simpleName)
            } else if (retryAttempt) {
                // Retry once the view has been laid out with a size
                topLevelView.viewTreeObserver.addOnGlobalLayoutListener(
                    AnimationLayoutListener(topLevelView, this, fragment)
                )
            }
        }
    }

    override fun createAnimation(
        fragment: Any,
        type: Int,
        isEntering: Boolean,
        resourceId: Int,
        context: Context
    ): Animation? {
        // Only entering transitions from resources of type "anim" are loaded here. Any other case
        // returns null without tracking, so createAnimator gets its chance.
        if (resourceId != 0 && isEntering &&
            "anim" == context.resources.getResourceTypeName(resourceId)
        ) {
            try {
                val animation: Animation? = AnimationUtils.loadAnimation(context, resourceId)
                if (animation != null) {
                    attachAnimationListener(animation, fragment)
                    return animation
                }
            } catch (exception: RuntimeException) {
                // No animation when the resource can't be loaded
            }
        }
        return null
    }

    override fun createAnimator(
        fragment: Any,
        type: Int,
        isEntering: Boolean,
        resourceId: Int,
        context: Context
    ): Animator? {
        // For an entering fragment with a resource, tracking waits for the animator to end. If
        // loading throws or gives null, the fragment is tracked at once instead.
        if (resourceId != 0 && isEntering) {
            try {
                val animator: Animator? = AnimatorInflater.loadAnimator(context, resourceId)
                if (animator != null) {
                    attachAnimatorListener(animator, fragment)
                    return animator
                }
            } catch (exception: RuntimeException) {
                // No animator when the resource can't be loaded
            }
            trackViewWhenReady(fragment, true)
            return null
        } else if (isEntering) {
            // An entering fragment with resource ID 0 has no animator to wait for, so it is
            // checked at once; exiting fragments are never tracked.
            trackViewWhenReady(fragment, true)
        }
        return null
    }

    override fun bindView(fragment: Any, view: View) {
        viewsByFragment.bind(fragment, view)
    }

    companion object {
        fun trackFragment(
            fragmentAnimationTracker: FragmentAnimationTracker,
            fragment: Any,
            retryAttempt: Boolean
        ) {
            // Lets AnimationLayoutListener reach the private trackViewWhenReady.
            fragmentAnimationTracker.trackViewWhenReady(fragment, retryAttempt)
        }
    }
}
