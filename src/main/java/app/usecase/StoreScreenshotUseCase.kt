/*
 * Saves a visit's screenshot through SaveTmpScreenshotUseCase and converts its FileError results
 * into ScreenshotError2 values, logging each failure against the visit id. When the first save
 * reports a reached storage limit, execute asks FreeUpSpaceUseCase to release the reported file
 * size and then tries the save a single more time. If no space can be freed, it returns
 * NotEnoughSpaceError instead of retrying. Params carries the visit id, the screenshot metadata
 * and the raw image bytes through both attempts unchanged.
 */
package app.usecase

import app.usecase.UseCase
import app.events.FileError
import app.events.Result2
import app.events.ScreenshotError
import app.events.ScreenshotError2
import app.log.query.LogLookupAction
import app.screenshot.ScreenshotInfo
import app.support.logVisit
import java.util.Arrays

class StoreScreenshotUseCase(
    private val saveScreenshotUseCase: SaveTmpScreenshotUseCase,
    private val freeUpSpaceUseCase: FreeUpSpaceUseCase,
    private val saveLogUseCase: LogLookupAction
) :
    UseCase<StoreScreenshotUseCase.Params, Result2<ScreenshotInfo, ScreenshotError>> {

    data class Params(
        val visitId: String,
        val screenshotInfo: ScreenshotInfo,
        val image: ByteArray
    ) : UseCase.Params() {

        /**
         * Written by hand because data class equality on a ByteArray property would compare array
         * references, so two Params with identical bytes would differ.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (javaClass != other?.javaClass) return false

            other as Params

            if (visitId != other.visitId) return false
            if (screenshotInfo != other.screenshotInfo) return false
            // Arrays.equals compares the image bytes element by element, so separate arrays with
            // the same content count as equal.
            if (!Arrays.equals(image, other.image)) return false

            return true
        }

        override fun hashCode(): Int {
            var result = visitId.hashCode()
            result = 31 * result + screenshotInfo.hashCode()
            // Arrays.hashCode hashes the byte content, which keeps hashCode consistent with equals
            // above.
            result = 31 * result + Arrays.hashCode(image)
            return result
        }
    }

    override fun execute(params: Params): Result2<ScreenshotInfo, ScreenshotError> {
        val (visitId, screenshotInfo, image) = params

        var screenshot = saveScreenshot(visitId, screenshotInfo, image)
        // Only a reached storage limit is retried, after freeing up space
        if (screenshot is Result2.Error && screenshot.error is ScreenshotError2.SaveLimitReachedError) {
            // The limit error's fileSize is the amount handed to the free-up step.
            val fileSize = (screenshot.error as ScreenshotError2.SaveLimitReachedError).fileSize
            // There is only one retry: if this save hits the limit again, that
            // SaveLimitReachedError is returned as is without another free-up.
            screenshot = saveWithSpaceCheck(params, fileSize)
        }

        return screenshot
    }

    private fun saveWithSpaceCheck(params: Params, fileSize: Long): Result2<ScreenshotInfo, ScreenshotError> {
        // The save is repeated only when the free-up use case returns true.
        return if (freeUpSpaceUseCase.execute(FreeUpSpaceUseCase.Params(params.visitId, fileSize))) {
            saveScreenshot(params.visitId, params.screenshotInfo, params.image)
        } else {
            logVisit(saveLogUseCase, params.visitId, "Cannot free enough space")
            // The result keeps the size that could not be made room for.
            Result2.Error(ScreenshotError2.NotEnoughSpaceError(fileSize))
        }
    }

    private fun saveScreenshot(
        visitId: String,
        screenshotInfo: ScreenshotInfo,
        image: ByteArray
    ): Result2<ScreenshotInfo, ScreenshotError> {
        // Successes pass the saved ScreenshotInfo through, and every error is first logged with
        // the visit id and then mapped to a ScreenshotError2.
        return saveScreenshotUseCase.execute(SaveTmpScreenshotUseCase.Params(screenshotInfo, image)).run {
            when (this) {
                is Result2.Success -> Result2.Success(this.data)
                is Result2.Error -> {
                    val storageException = this.error
                    logVisit(
                        saveLogUseCase,
                        visitId,
                        "Error saving screenshot to storage: $storageException"
                    )
                    when (storageException) {
                        is FileError.FileErrorStorageLimitReached -> {
                            Result2.Error(
                                ScreenshotError2.SaveLimitReachedError(
                                    storageException.fileSize
                                )
                            )
                        }

                        is FileError.FileErrorIoError -> {
                            // The underlying throwable is kept so callers can see why the I/O
                            // failed.
                            Result2.Error(
                                ScreenshotError2.SaveError(
                                    storageException.throwable
                                )
                            )
                        }

                        else -> Result2.Error(ScreenshotError2.SaveError())
                    }
                }
            }
        }
    }
}
