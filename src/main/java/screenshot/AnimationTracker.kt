package screenshot

import java.util.concurrent.atomic.AtomicInteger

/**
 * Counts the compound-button reports that wait for the button's animation to settle.
 */
object AnimationTracker {
    private val pending = AtomicInteger()

    fun onTrackingStarted() {
        pending.incrementAndGet()
    }

    fun onTrackingFinished() {
        pending.updateAndGet { if (it > 0) it - 1 else 0 }
    }
}
