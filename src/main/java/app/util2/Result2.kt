/*
 * Wraps one untyped value in an inline class to tell success from failure. A failure is a value
 * wrapped in Failure, and anything else, including null, counts as success.
 */
package app.util2

import java.io.Serializable

@JvmInline
value class Result2<out T>(
    @PublishedApi
    internal val value: Any?
) : Serializable {
    val isSuccess: Boolean
        get() = value !is Failure

    val isFailure: Boolean
        get() = value is Failure

    companion object

    /**
     * Returns the wrapped exception for a failure and null for every success.
     */
    fun exceptionOrNull(): Throwable? =
        when (value) {
            is Failure -> value.exception
            else -> null
        }

    internal class Failure(
        @JvmField
        val exception: Throwable
    ) : Serializable {
        /**
         * Two failures are equal when their exceptions are equal, and the hash follows that same
         * rule.
         */
        override fun equals(other: Any?): Boolean {
            return other is Failure && exception == other.exception
        }

        override fun hashCode(): Int {
            return exception.hashCode()
        }

        override fun toString(): String {
            return "Failure($exception)"
        }
    }
}
