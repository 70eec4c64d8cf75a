/*
 * Screenshot errors: a singleton for a missing screenshot, and a variant wrapping an I/O
 * Throwable. That variant equals another only when both hold the same throwable object, because
 * Throwable keeps identity equality.
 */
package app.events

sealed class ScreenshotError {
    object ScreenshotErrorNotFound : ScreenshotError() {
        override fun toString(): String {
            return "ScreenshotError.NotFound"
        }
    }

    class ScreenshotErrorIoError(private val throwable: Throwable) : ScreenshotError() {
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is ScreenshotErrorIoError) return false
            if (throwable != other.throwable) return false
            return true
        }

        override fun hashCode(): Int {
            return throwable.hashCode()
        }

        override fun toString(): String {
            return "ScreenshotError.IOError(throwable=$throwable)"
        }
    }
}
