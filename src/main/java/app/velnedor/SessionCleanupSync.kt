/*
 * Calls start on its three injected actions in a fixed order (data jobs first, then screenshot
 * jobs, then the screenshot purge) and checks no outcome.
 */
package app.velnedor

import app.usecase.NoParamsUseCase
import app.datajob.DataJobStarter
import app.screenshot2.ScheduleScreenshotJobStart
import app.session.purge.PurgeScreenshotsAction

class SessionCleanupSync(
    private val deleteAllDataJobsUseCase: DataJobStarter,
    private val deleteAllScreenshotJobsUseCase: ScheduleScreenshotJobStart,
    private val purgeScreenshotsUseCase: PurgeScreenshotsAction,
) : NoParamsUseCase<Unit> {
    override fun start() {
        deleteAllDataJobsUseCase.start()
        deleteAllScreenshotJobsUseCase.start()
        purgeScreenshotsUseCase.start()
    }
}
