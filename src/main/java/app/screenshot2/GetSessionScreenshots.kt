/*
 * Fetches the screenshot jobs for one visit id as a plain list.
 */
package app.screenshot2

import app.events.Result2
import app.events.ScreenshotJob
import logging.ReplayLogger
import app.repository.ScreenshotJobRepository
import app.usecase.UseCase

class GetSessionScreenshots(
    private val screenshotJobRepository: ScreenshotJobRepository
) : UseCase<String, List<ScreenshotJob>> {

    override fun execute(visitId: String): List<ScreenshotJob> {

        return when (val result = screenshotJobRepository.getByVisitId(visitId)) {
            is Result2.Success -> {
                result.data
            }

            is Result2.Error -> {
                // Failures are logged with visit id and error, then returned as an empty list,
                // indistinguishable to callers from a visit with no screenshots.
                ReplayLogger.logError("Error getting screenshots for session $visitId: ${result.error}")
                emptyList()
            }
        }
    }
}
