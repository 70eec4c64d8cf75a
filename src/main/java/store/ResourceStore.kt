package store

import app.events.FileError
import app.events.Result2
import app.screenshot.ScreenshotInfo

/**
 * A folder of files kept by id, as norlavo.storage.FileStorage implements it.
 */
interface ResourceStore {
    fun getFileInfo(id: String): Result2<ScreenshotInfo, FileError>
    fun totalSize(): Result2<Long, FileError>
    fun read(id: String): Result2<ByteArray, FileError>
    fun write(id: String, bytes: ByteArray): Result2<ScreenshotInfo, FileError>
    fun delete2(id: String): Boolean
    fun clear(exceptions: Set<String>): Result2<Long, FileError>
}
