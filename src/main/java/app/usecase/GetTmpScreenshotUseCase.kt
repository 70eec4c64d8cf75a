/*
 * Reads a screenshot's bytes from the image repository by id. On failure it logs the error against
 * the visit and maps the file error to a screenshot error.
 */
package app.usecase

import app.events.FileError
import app.events.Result2
import app.events.ScreenshotError
import app.log.query.LogLookupAction
import app.repository.ImageRepository
import app.support.logVisit
import app.usecase.UseCase

class GetTmpScreenshotUseCase(
    private val imageRepository: ImageRepository,
    private val saveLogUseCase: LogLookupAction
) : UseCase<GetTmpScreenshotUseCase.Params, Result2<ByteArray, ScreenshotError>> {

    data class Params(
        val screenshotId: String,
        val visitId: String
    ) : UseCase.Params()

    override fun execute(params: Params): Result2<ByteArray, ScreenshotError> {
        return when (val screenshot = imageRepository.getImage(params.screenshotId)) {
            is Result2.Success -> Result2.Success(screenshot.data)
            is Result2.Error -> {
                val error = screenshot.error
                logVisit(saveLogUseCase, params.visitId, "Error reading screenshot from storage: $error")
                // Only I/O failures keep their throwable; every other FileError is reported as not
                // found, whatever its cause.
                when (error) {
                    is FileError.FileErrorIoError -> Result2.Error(ScreenshotError.ScreenshotErrorIoError(error.throwable))
                    else -> Result2.Error(ScreenshotError.ScreenshotErrorNotFound)
                }
            }
        }
    }
}
