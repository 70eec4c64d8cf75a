/*
 * Stores one screenshot job through the repository's insert and passes back its result, the stored
 * job or a data error, without change.
 */
package app.screenshot2

import app.events.DataError
import app.events.Result2
import app.events.ScreenshotJob
import app.repository.ScreenshotJobRepository
import app.usecase.UseCase

class SaveScreenshotJob(
    private val screenshotJobRepository: ScreenshotJobRepository
) : UseCase<ScreenshotJob, Result2<ScreenshotJob, DataError>> {

    override fun execute(screenshotJob: ScreenshotJob): Result2<ScreenshotJob, DataError> {
        return screenshotJobRepository.insert(screenshotJob)
    }
}
