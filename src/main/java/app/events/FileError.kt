/*
 * Three file failures: an I/O failure wrapping its Throwable, a missing file identified by its
 * path, and a reached storage limit carrying a file size. Each variant compares and hashes on its
 * one field, so two NotFound errors for the same path are equal. IoError instances are equal only
 * when they wrap the same Throwable object.
 */
package app.events

sealed class FileError {
    /**
     * Unlike the other error wrappers, the throwable here is public, so callers can read the
     * cause.
     */
    class FileErrorIoError(val throwable: Throwable) : FileError() {
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is FileErrorIoError) return false
            if (throwable != other.throwable) return false
            return true
        }

        override fun hashCode(): Int {
            return throwable.hashCode()
        }

        override fun toString(): String {
            return "IOError(throwable=$throwable)"
        }
    }

    class FileErrorNotFound(private val path: String) : FileError() {
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is FileErrorNotFound) return false
            if (path != other.path) return false
            return true
        }

        override fun hashCode(): Int {
            return path.hashCode()
        }

        override fun toString(): String {
            return "FileError.NotFound(path=$path)"
        }
    }

    /**
     * The size is compared exactly, so errors built with 1024 and 1025 are distinct.
     */
    class FileErrorStorageLimitReached(val fileSize: Long) : FileError() {
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is FileErrorStorageLimitReached) return false
            if (fileSize != other.fileSize) return false
            return true
        }

        override fun hashCode(): Int {
            return fileSize.hashCode()
        }

        override fun toString(): String {
            return "FileError.StorageLimitReached(fileSize=$fileSize)"
        }
    }
}
