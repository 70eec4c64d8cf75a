/*
 * A closed set of data-layer failures: two variants wrap the Throwable behind a failed save or
 * update, and a singleton marks a missing record. The wrapping variants compare and hash on their
 * throwable alone, and Throwable keeps identity equality, so they match only when they wrap the
 * same throwable object.
 */
package app.events

sealed class DataError {
    class DataErrorSaveError(private val throwable: Throwable) : DataError() {
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is DataErrorSaveError) return false
            if (throwable != other.throwable) return false
            return true
        }

        override fun hashCode(): Int {
            return throwable.hashCode()
        }

        override fun toString(): String {
            return "SaveError(throwable=$throwable)"
        }

    }

    class DataErrorUpdateError(private val throwable: Throwable) : DataError() {
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is DataErrorUpdateError) return false
            if (throwable != other.throwable) return false
            return true
        }

        override fun hashCode(): Int {
            return throwable.hashCode()
        }

        override fun toString(): String {
            return "UpdateError(throwable=$throwable)"
        }
    }

    /**
     * A single shared instance, so the identity equality it inherits is enough and no equals
     * override is needed.
     */
    object DataErrorNotFound : DataError() {
        override fun toString(): String {
            return "DataError.NotFound"
        }
    }
}
