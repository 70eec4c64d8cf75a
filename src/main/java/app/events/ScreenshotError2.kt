/*
 * Sealed set of screenshot failures below ScreenshotError, each with hand-written equality so that
 * instances holding the same data compare equal.
 */
package app.events

sealed class ScreenshotError2: ScreenshotError() {
    /**
     * Equality and hash depend only on fileSize, so two errors for 500 bytes are equal.
     */
    class NotEnoughSpaceError(private val fileSize: Long): ScreenshotError2() {
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is NotEnoughSpaceError) return false
            return fileSize == other.fileSize
        }

        override fun hashCode(): Int = fileSize.hashCode()

        /**
         * Prints under the label NotEnoughSpaceAfterPurge, not the class name.
         */
        override fun toString(): String = "ScreenshotError.NotEnoughSpaceAfterPurge(fileSize=$fileSize)"
    }

    class SaveError(private val throwable: Throwable? = null): ScreenshotError2() {
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is SaveError) return false
            // Throwable's own equals is identity, so errors usually match only when they wrap the
            // same throwable object or both wrap null.
            if (throwable != other.throwable) return false
            return true
        }

        /**
         * A null throwable hashes to 0, which stays consistent with two null-holding errors being
         * equal.
         */
        override fun hashCode(): Int = throwable?.hashCode() ?: 0

        override fun toString(): String = "ScreenshotError.SaveError(throwable=$throwable)"
    }

    /**
     * Unlike NotEnoughSpaceError, fileSize is public here; equality still uses only it.
     */
    class SaveLimitReachedError(val fileSize: Long): ScreenshotError2() {
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is SaveLimitReachedError) return false
            return fileSize == other.fileSize
        }

        override fun hashCode(): Int = fileSize.hashCode()

        override fun toString(): String = "ScreenshotError.SaveLimitReached(fileSize=$fileSize)"
    }
}
