/*
 * Saves a screenshot job only when its screenshot id is absent from the ids of the visit's session
 * images, then records the visit and screenshot id as a new session image.
 */
package app.screenshot2

import app.events.DataError
import app.events.Result2
import app.events.ScreenshotJob
import app.events.SessionImage
import sessionimage.SessionImageListUseCase
import sessionimage.SessionImageUseCase
import app.usecase.UseCase

class SaveScreenshotJobIfNew(
    private val saveScreenshotJobUseCase: SaveScreenshotJob,
    private val getSessionImagesUseCase: SessionImageListUseCase,
    private val saveSessionImageUseCase: SessionImageUseCase
) : UseCase<ScreenshotJob, Result2<ScreenshotJob, DataError>> {

    override fun execute(screenshotJob: ScreenshotJob): Result2<ScreenshotJob, DataError> {
        val sessionImage = getSessionImagesUseCase.execute(screenshotJob.visitId).map { it.screenshotId }
        // Known ids write nothing and return the job as a success.
        return if (screenshotJob.screenshotId in sessionImage) {
            Result2.Success(screenshotJob)
        } else {
            val saveScreenshotResult = saveScreenshotJobUseCase.execute(screenshotJob)
            // Recorded only after a successful insert; the insert's result is returned whatever
            // the session image save yields.
            if (saveScreenshotResult is Result2.Success) {
                saveSessionImageUseCase.execute(
                    SessionImage(
                        screenshotJob.visitId,
                        screenshotJob.screenshotId
                    )
                )
            }
            saveScreenshotResult
        }
    }
}
