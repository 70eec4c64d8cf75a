package app.screenshot2

import app.repository.ScreenshotJobRepository
import app.usecase.Handler2

class ScheduleScreenshotJobStart(
    private val screenshotJobRepository: ScreenshotJobRepository
) : Handler2 {

    override fun start() {
        screenshotJobRepository.deleteAll()
    }
}
