/*
 * Finds the animated vector drawable a compound button is currently showing and attaches an
 * end-of-animation callback to it, so callers can wait for a check-state animation to finish. Both
 * functions do nothing below API 24: the finder returns null and registration is skipped. Callers
 * find the drawable first, then register the listener on that same instance.
 */
package app.checkable

import android.annotation.SuppressLint
import android.graphics.drawable.Animatable2
import android.graphics.drawable.AnimatedVectorDrawable
import android.graphics.drawable.Drawable
import android.graphics.drawable.StateListDrawable
import android.os.Build
import android.widget.CheckBox
import android.widget.CompoundButton
import android.widget.RadioButton
import android.widget.Switch

/**
 * Returns the animated drawable currently shown by the button (check box, radio button)
 * or the thumb (switch) of [compoundButton], if there is one.
 */
fun CompoundButton.findAnimatedDrawable(compoundButton: CompoundButton): AnimatedVectorDrawable? {
    if (!isAnimationSupported()) return null

    // Only the drawable for the current state counts: the StateListDrawable's current child is
    // taken, and a child that is not animated yields null.
    return when {
        compoundButton is CheckBox && compoundButton.buttonDrawable != null -> {
            val drawable = compoundButton.buttonDrawable
            val state = (drawable as StateListDrawable).current
            state as? AnimatedVectorDrawable
        }

        compoundButton is RadioButton && compoundButton.buttonDrawable != null -> {
            val drawable = compoundButton.buttonDrawable
            val state = (drawable as StateListDrawable).current
            state as? AnimatedVectorDrawable
        }

        // Switches are checked through their thumb drawable rather than a button drawable.
        compoundButton is Switch -> {
            val drawable = compoundButton.thumbDrawable
            val state = drawable.current
            state as? AnimatedVectorDrawable
        }
        else -> null
    }
}

fun CompoundButton.registerAnimationEndListener(
    drawable: AnimatedVectorDrawable,
    listener: AnimationEndListener
) {
    if (!isAnimationSupported()) return

    // Each call adds a new callback and none is removed here, so registering twice on the same
    // drawable fires the listener twice per animation end.
    drawable.registerAnimationCallback(object : Animatable2.AnimationCallback() {
        override fun onAnimationEnd(animatedDrawable: Drawable) {
            super.onAnimationEnd(animatedDrawable)
            listener.onAnimationEnd()
        }
    })
}

@SuppressLint("AnnotateVersionCheck")
private fun isAnimationSupported() =
    Build.VERSION.SDK_INT >= Build.VERSION_CODES.N // API 24 et supérieure
