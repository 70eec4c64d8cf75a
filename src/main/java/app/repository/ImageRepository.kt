/*
 * Keeps screenshot images in a resource store under a byte cap, 10 * 1024 * 1024 bytes unless
 * another is given, reading the store's total size again on every check instead of keeping a
 * counter.
 */
package app.repository

import store.ResourceStore
import app.events.FileError
import app.events.Result2
import app.screenshot.ScreenshotInfo

class ImageRepository(private val imageDAO: ResourceStore, private val sizeLimit: Long = MB10) {

    fun deleteImages(exceptions: Set<String>): Result2<Long, FileError> {
        imageDAO.clear(exceptions)
        return Result2.Success(sizeLimit - usedBytes) // return free space
    }

    fun saveScreenshot(screenshotInfo: ScreenshotInfo, image: ByteArray): Result2<ScreenshotInfo, FileError> {
        // An image already known under this id is returned as found without being written again;
        // only an error from the lookup leads to a write.
        return when (val result = imageDAO.getFileInfo(screenshotInfo.id)) {
            is Result2.Success -> return result
            is Result2.Error -> {
                val size = screenshotInfo.size
                // Example: with 9 MB used and a 2 MB screenshot, 11 MB exceeds the 10 MB cap, so
                // the write is refused.
                return if (usedBytes + size <= sizeLimit) {
                    imageDAO.write(screenshotInfo.id, image)
                } else {
                    Result2.Error(FileError.FileErrorStorageLimitReached(size))
                }
            }
        }
    }

    fun hasSpaceFor(size: Long): Boolean {
        return usedBytes + size <= sizeLimit
    }

    fun exists(imageId: String): Result2<Boolean, FileError> {
        return Result2.Success(imageDAO.delete2(imageId))
    }

    fun getImage(imageId: String): Result2<ByteArray, FileError> {
        return imageDAO.read(imageId)
    }

    /**
     * An absent total from the store counts as zero used bytes.
     */
    private val usedBytes: Long
        get() = imageDAO.totalSize().orElse(0L)

    companion object {
        const val KB = 1024L
        const val MB = KB * KB
        const val MB5 = MB * 5
        const val MB10 = MB5 * 2
    }
}
