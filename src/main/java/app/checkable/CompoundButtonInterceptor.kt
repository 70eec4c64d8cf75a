/*
 * Wraps a compound button's checked-change listener so each toggle is reported to a tracking
 * callback once its visual change has settled. On a change, the wrapper marks tracking as started
 * on AnimationTracker. It waits for the button's animated drawable to finish, when one is found,
 * and then for a type-specific frame delay. It then reports the view, its new state and the
 * masking predicate's result, and marks tracking finished. The original listener is still called
 * synchronously, right after the tracking is scheduled.
 */
package app.checkable

import android.view.View
import android.widget.CheckBox
import android.widget.CompoundButton
import android.widget.ToggleButton
import logging.ReplayLogger
import predicates.AllAnyPredicate
import screenshot.AnimationTracker

class CompoundButtonInterceptor(
    private val maskingValidator: AllAnyPredicate<View>,
    private val trackingHandler: (view: View, isChecked: Boolean, isMasked: Boolean) -> Unit,
) : CheckedInterceptor {

    override fun interceptView(
        compoundButton: CompoundButton,
        listener: CompoundButton.OnCheckedChangeListener?
    ) {
        ReplayLogger.logTrack("interceptView: CompoundButton ${compoundButton.id}")
        // Replaces the button's current listener; only the listener passed in is kept as the
        // delegate, so it must be the one that should keep receiving changes.
        compoundButton.setOnCheckedChangeListener(TrackingListener(listener))
    }

    private inner class TrackingListener(
        private val delegate: CompoundButton.OnCheckedChangeListener?
    ) : CompoundButton.OnCheckedChangeListener {
        override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
            // Matched by one onTrackingFinished call, made by whichever dispatch method the
            // scheduled post later runs.
            AnimationTracker.onTrackingStarted()

            val animatedDrawable = buttonView.findAnimatedDrawable(buttonView)
            if (animatedDrawable != null) {
                buttonView.registerAnimationEndListener(animatedDrawable,  object : AnimationEndListener {
                    override fun onAnimationEnd() {
                        scheduleTracking(buttonView, isChecked)
                    }
                })
            } else {
                scheduleTracking(buttonView, isChecked)
            }

            delegate?.onCheckedChanged(buttonView, isChecked)
        }


        private fun scheduleTracking(view: CompoundButton, isChecked: Boolean) {
            // Check boxes report on an animation frame after 150 ms and toggle buttons on the next
            // frame. Every other type, radio buttons included, reports after 250 ms.
            when (view) {
                is CheckBox -> view.postOnAnimationDelayed(
                    { dispatchCheckBoxTrack(view, isChecked) },
                    150
                )

                is ToggleButton -> view.postOnAnimation { dispatchToggleTrack(view, isChecked) }
                else -> view.postOnAnimationDelayed({ dispatchSwitchTrack(view, isChecked) }, 250)
            }
        }

        private fun dispatchCheckBoxTrack(view: CompoundButton, isChecked: Boolean) {
            notifyTracking(view, isChecked)
            AnimationTracker.onTrackingFinished()
        }

        private fun dispatchSwitchTrack(view: CompoundButton, isChecked: Boolean) {
            notifyTracking(view, isChecked)
            AnimationTracker.onTrackingFinished()
        }

        private fun dispatchToggleTrack(view: CompoundButton, isChecked: Boolean) {
            notifyTracking(view, isChecked)
            AnimationTracker.onTrackingFinished()
        }
        private fun notifyTracking(view: CompoundButton, isChecked: Boolean) {
            ReplayLogger.logTrack("CompoundButton ${view.id} ${if (isChecked) "checked" else "unchecked"}")
            // The predicate's result is passed on as the handler's isMasked argument.
            val validityResult = maskingValidator.test(view)
            trackingHandler(view, isChecked, validityResult)
        }
    }

    companion object
}
