package app.support

/**
 * The clock the library's rules read, in epoch milliseconds.
 */
interface TimeProvider {
    fun currentTimeMillis(): Long
}

class TimeProviderImpl : TimeProvider {
    override fun currentTimeMillis(): Long = System.currentTimeMillis()
}

/**
 * Tells whether a point in time has passed on the given clock.
 */
class ExpiryChecker(private val timeProvider: TimeProvider) {
    fun isPast(time: Long): Boolean = timeProvider.currentTimeMillis() > time
}
