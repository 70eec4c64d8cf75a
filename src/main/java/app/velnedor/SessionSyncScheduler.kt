/*
 * Runs the upload of every stored session when the device is online. For each session in turn it
 * sends data jobs, then screenshots if the connection allows, then self-monitoring data. Each step
 * is skipped once syncEnabled is false. updateSyncState turns the data and screenshot results into
 * that flag, so one failing or stopped session blocks every later step and session.
 */
package app.velnedor

import app.config2.TransmissionMode
import app.config2.ServerConfig
import app.config2.TenantConfiguration
import app.usecase.NoParamsUseCase
import app.events.Session
import app.network.NetworkStatus
import app.network.NetworkStatusProvider
import app.session2.GetAllSessionsHandler
import app.session2.SetPartiallySentUseCase
import logging.ReplayLogger
import norlavo.config.SelfMonitoringFlags

class SessionSyncScheduler(
    private val getAllSessionsUseCase: GetAllSessionsHandler,
    private val syncSessionDataJobsUseCase: SessionDataSyncer,
    private val syncSessionScreenshotJobsUseCase: SessionScreenshotSyncer,
    private val syncSessionSelfMonitoringDataUseCase: SelfMonitoringUseCase,
    private val setSessionPartiallySentUseCase: SetPartiallySentUseCase,
    private val networkStatusProvider: NetworkStatusProvider,
    private val networkConfig: ServerConfig,
    private val tenantConfiguration: TenantConfiguration,
) : NoParamsUseCase<Unit> {

    /**
     * Starts true and is only ever set to false in this class, so once cleared it stays cleared
     * for this instance, including later start calls.
     */
    private var syncEnabled: Boolean = true

    private fun isNoConnection(status: NetworkStatus): Boolean {
        return status == NetworkStatus.NO_CONNECTION
    }

    private fun isUnmeteredConnection(status: NetworkStatus): Boolean {
        return status == NetworkStatus.UNMETERED_CONNECTION
    }

    private fun updateSyncState(result: SyncResult, session: Session) {
        when (result) {
            // facing error in current session, enable all blocks for other sessions to ignore sync attempts
            is SyncResult.StopError -> syncEnabled = false
            is SyncResult.Finished -> {
                // A session is marked partially sent after its first sync with at least one
                // success. Finished(4, 1) on an unmarked session marks it and also disables sync,
                // because 1 != 4.
                if (!session.isPartiallySent && result.successJobs > 0) {
                    setSessionPartiallySentUseCase(session.visitId)
                }
                // if not all sync attempts succeeded then disable sync
                if (result.successJobs != result.totalJobs) {
                    syncEnabled = false
                }
            }
        }
    }

    private fun syncDataJobs(session: Session) {
        if (!syncEnabled) {
            return
        }
        val result = syncSessionDataJobsUseCase.execute(session.visitId)
        updateSyncState(result, session)
    }

    private fun syncScreenshots(session: Session) {
        if (!syncEnabled) {
            return
        }
        val result = syncSessionScreenshotJobsUseCase.execute(session.visitId)
        updateSyncState(result, session)
    }

    private fun syncSelfMonitoring(visitId: String) {
        if (!syncEnabled) {
            return
        }
        syncSessionSelfMonitoringDataUseCase.execute(
            SelfMonitoringUseCase.Params(
                visitId = visitId,
                selfMonitoringFlags = SelfMonitoringFlags(tenantConfiguration.selfMonitoring)
            )
        )
    }

    override fun start() {
        val networkStatus = networkStatusProvider.currentStatus()
        if (isNoConnection(networkStatus)) {
            ReplayLogger.logInfo("Device has no internet connection, ignoring sync.")
            return
        }
        // Screenshots go out on an unmetered connection, or on any connection when the
        // transmission mode is ALWAYS. A metered connection with another mode skips them but still
        // syncs data jobs and self-monitoring.
        val sendScreenshotsOnMeteredConnections =
            networkConfig.transmissionMode == TransmissionMode.ALWAYS
        val sessions = getAllSessionsUseCase.start()
        sessions.forEach { session ->
            syncDataJobs(session)
            if (isUnmeteredConnection(networkStatus) || sendScreenshotsOnMeteredConnections) {
                syncScreenshots(session)
            } else {
                ReplayLogger.logInfo("Device is on a metered connection, ignoring screenshot sync.")
            }
            // Its result is not passed to updateSyncState, so this step never changes syncEnabled.
            syncSelfMonitoring(visitId = session.visitId)
        }
    }

}
