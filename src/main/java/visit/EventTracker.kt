package visit

import java.util.concurrent.atomic.AtomicLong

/**
 * Counts the events handed to the task queue.
 */
object EventTracker {
    private val tracked = AtomicLong()

    fun track() {
        tracked.incrementAndGet()
    }
}
