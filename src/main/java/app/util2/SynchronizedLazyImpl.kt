/*
 * Computes a value once on first access and caches it, using double-checked locking on a volatile
 * field. _value holds e9.q_2.a until initialization, so any other reference means the value is
 * ready.
 */
package app.util2

import java.io.Serializable

private class SynchronizedLazyImpl<out T>(initializer: () -> T, lock: Any? = null) : Lazy<T>, Serializable {
    /**
     * Cleared after a successful run so that whatever the lambda captured can be released.
     */
    private var initializer: (() -> T)? = initializer
    @Volatile private var _value: Any? = e9.q_2.a
    // final field is required to enable safe publication of constructed instance
    private val lock = lock ?: this

    override val value: T
        get() {
            // Fast path: a single volatile read skips the lock once the value is set.
            val _v1 = _value
            if (_v1 !== e9.q_2.a) {
                @Suppress("UNCHECKED_CAST")
                return _v1 as T
            }

            return synchronized(lock) {
                val _v2 = _value
                // Checked again under the lock because another thread may have finished
                // initializing while this one waited.
                if (_v2 !== e9.q_2.a) {
                    @Suppress("UNCHECKED_CAST") (_v2 as T)
                } else {
                    // If the initializer throws, _value is left unset and the next access runs it
                    // again.
                    val typedValue = initializer!!()
                    _value = typedValue
                    initializer = null
                    typedValue
                }
            }
        }

    override fun isInitialized(): Boolean = _value !== e9.q_2.a

    /**
     * Reads isInitialized first so that printing never triggers initialization.
     */
    override fun toString(): String = if (isInitialized()) value.toString() else "Lazy value not initialized yet."

}
