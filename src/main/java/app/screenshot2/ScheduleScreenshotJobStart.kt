/*
 * Wipes all stored screenshot jobs with the repository's deleteAll each time start is called.
 */
package app.screenshot2

import app.usecase.NoParamsUseCase
import app.repository.ScreenshotJobRepository

class ScheduleScreenshotJobStart(
    private val screenshotJobRepository: ScreenshotJobRepository
) : NoParamsUseCase<Unit> {

    override fun start() {
        screenshotJobRepository.deleteAll()
    }
}
