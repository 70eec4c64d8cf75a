/*
 * The three steps run in a fixed order, and nothing catches exceptions, so a failure in one step
 * stops the steps after it.
 */
package app.session2

import app.usecase.NoParamsUseCase
import app.monitoring.MetricRetentionCleaner
import app.session.purge.PurgeScreenshotsAction

/**
 * Job that deletes all sessions, purges screenshots and cleans self-monitoring data.
 */
class SessionCleanupJob(private val deleteAllSessionsUseCase: SessionRepositoryInitializer,
                                 private val purgeScreenshotsUseCase: PurgeScreenshotsAction,
                                 private val cleanSelfMonitoringUseCase: MetricRetentionCleaner) : NoParamsUseCase<Unit> {


    /**
     * Sessions are deleted first, then screenshots are purged, then self-monitoring data is
     * cleaned.
     */
    override fun start() {
        deleteAllSessionsUseCase.start()
        purgeScreenshotsUseCase.start()
        cleanSelfMonitoringUseCase.start()
    }
}
