package app.checkable

/**
 * Told when the animated drawable of a compound button has finished its animation.
 */
fun interface AnimationEndListener {
    fun onAnimationEnd()
}
