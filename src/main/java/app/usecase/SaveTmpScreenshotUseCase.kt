/*
 * Saves a screenshot's info and bytes through the image repository and returns its result
 * unchanged. Params overrides equality so that requests with equal info and identical byte content
 * compare equal.
 */
package app.usecase

import app.events.FileError
import app.events.Result2
import app.repository.ImageRepository
import app.screenshot.ScreenshotInfo
import app.usecase.UseCase

class SaveTmpScreenshotUseCase(
    private val imageRepository: ImageRepository
) : UseCase<SaveTmpScreenshotUseCase.Params, Result2<ScreenshotInfo, FileError>> {

    data class Params(val screenshotInfo: ScreenshotInfo, val image: ByteArray) : UseCase.Params() {

        // The image is compared by content
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is Params) return false
            if (screenshotInfo != other.screenshotInfo) return false
            if (!image.contentEquals(other.image)) return false
            return true
        }

        override fun hashCode(): Int {
            // The hash combines the info hash with the array content hash, matching equals so that
            // equal Params always hash alike.
            return screenshotInfo.hashCode() * 31 + image.contentHashCode()
        }
    }

    override fun execute(params: Params): Result2<ScreenshotInfo, FileError> {
        return imageRepository.saveScreenshot(params.screenshotInfo, params.image)
    }

}
