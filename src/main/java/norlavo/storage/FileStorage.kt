package norlavo.storage

import android.content.Context
import app.io.FileUtils
import app.screenshot.ScreenshotInfo
import app.events.FileError
import app.events.Result2
import store.ResourceStore
import java.io.File
import java.io.IOException

/**
 * A sealed class that represents a file storage system.
 * It provides a synchronized interface for storing, retrieving, and managing files.
 * This class is intended for internal storage of data like screenshots.
 *
 * @param directory The absolute path to the directory where files will be stored.
 */
sealed class FileStorage(private val directory: String) : ResourceStore {
    companion object

    /**
     * A [FileStorage] implementation for storing screenshots.
     *
     * @param appContext The application context, used to get the file system path.
     */
    class ScreenshotStorage(appContext: Context) : FileStorage(appContext.filesDir.absolutePath + "/screenshots")

    /**
     * A [FileStorage] implementation for temporary file storage.
     *
     * @param appContext The application context, used to get the file system path.
     */
    class TmpStorage(appContext: Context) : FileStorage(appContext.filesDir.absolutePath + "/tmp")

    /**
     * Ensures that the storage directory exists. If it doesn't, it will be created.
     *
     * @return The [File] object representing the storage directory.
     */
    private fun ensureDirectory() = File(directory).also {
        /**
         * The result of mkdirs() is ignored. If creation fails, later operations report files as
         * not found or fail with an I/O error.
         */
        if (it.exists().not()) {
            it.mkdirs()
        }
    }

    /**
     * Retrieves information about a specific file without loading its content.
     *
     * @param id The unique identifier of the file.
     * @return A [Result2] containing [ScreenshotInfo] on success or a [FileError] on failure.
     */
    @Synchronized
    override fun getFileInfo(id: String): Result2<ScreenshotInfo, FileError> {
        // Every operation re-creates the directory first, so deleting it externally does not break
        // later calls.
        val tmp = ensureDirectory()
        val file = File(tmp, id)

        return if (file.exists()) {
            Result2.Success(
                ScreenshotInfo(id, file.length()),
            )
        } else {
            Result2.Error(
                FileError.FileErrorNotFound(file.path),
            )
        }
    }

    /**
     * Calculates the total size of all files in the storage directory.
     *
     * @return A [Result2] containing the total size in bytes on success.
     */
    @Synchronized
    override fun totalSize(): Result2<Long, FileError> {
        // Only direct children are summed, and subdirectories count as 0. If listFiles() returns
        // null, the result is 0. For example, files of 100 and 250 bytes plus one subdirectory
        // give 350.
        return ensureDirectory().listFiles()?.fold(0L) { acc, file ->
            acc + (if (file.isFile) file.length() else 0)
        }?.let {
            Result2.Success(it)
        } ?: Result2.Success(0L)
    }

    /**
     * Reads the content of a file into a byte array.
     *
     * @param id The unique identifier of the file to read.
     * @return A [Result2] containing the file's content as a [ByteArray] on success,
     *         or a [FileError.FileErrorNotFound] if the file doesn't exist,
     *         or a [FileError.FileErrorIoError] for other I/O issues.
     */
    @Synchronized
    override fun read(id: String): Result2<ByteArray, FileError> {
        val tmp = ensureDirectory()
        val file = File(tmp, id)

        // An absent file yields FileErrorNotFound. Only failures while reading become
        // FileErrorIoError.
        return try {
            when (file.exists()) {
                true -> Result2.Success(FileUtils.readBytes(file))
                else -> Result2.Error(FileError.FileErrorNotFound(file.path))
            }
        } catch (e: IOException) {
            Result2.Error(FileError.FileErrorIoError(e))
        }
    }

    /**
     * Writes a byte array to a file.
     *
     * @param id The unique identifier for the file.
     * @param bytes The content to write to the file.
     * @return A [Result2] containing the file's [ScreenshotInfo] on success,
     *         or a [FileError.FileErrorIoError] for I/O issues.
     */
    @Synchronized
    override fun write(
        id: String,
        bytes: ByteArray,
    ): Result2<ScreenshotInfo, FileError> {
        val dir = ensureDirectory()
        val file = File(dir, id)

        return try {
            FileUtils.writeBytes(file, bytes)
            // The size is read back from disk after the write rather than taken from bytes.size.
            Result2.Success(ScreenshotInfo(id, file.length()))
        } catch (e: IOException) {
            Result2.Error(FileError.FileErrorIoError(e))
        }
    }

    /**
     * Deletes a file from the storage directory.
     *
     * @param id The unique identifier of the file to delete.
     * @return `true` if the file was successfully deleted, `false` otherwise.
     */
    @Synchronized
    override fun delete2(id: String): Boolean {
        val tmp = ensureDirectory()
        val file = File(tmp, id)
        // Returns false both for an absent file and for a failed delete; the two cases are not
        // distinguished.
        return file.delete()
    }

    /**
     * Clears files from the directory, except for a given set of exceptions.
     *
     * @param exceptions A [Set] of file IDs to exclude from deletion.
     * @return A [Result2] containing the total size of the files that were removed.
     */
    @Synchronized
    override fun clear(exceptions: Set<String>): Result2<Long, FileError> {
        var bytesFreed = 0L

        // An empty set removes every entry. Otherwise, entries whose name is in the set are kept.
        // For example, files a (10 bytes) and b (20 bytes) with exceptions {a} return 20.
        if (exceptions.isEmpty()) {
            ensureDirectory().listFiles().forEach { file ->
                bytesFreed += file.length()
                file.delete()
            }
        } else {
            val deleteFiles = ensureDirectory().listFiles().filterNot { exceptions.contains(it.name) }
            deleteFiles.forEach { file ->
                bytesFreed += file.length()
                file.delete()
            }
        }
        return Result2.Success(bytesFreed)
    }
}
