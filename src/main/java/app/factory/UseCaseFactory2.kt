package app.factory

import app.config2.ReplayConfigStore
import app.datajob.DataJobStarter
import app.datajob.DeleteDataJobUseCase
import app.datajob.GetDataJobsByVisitUseCase
import app.datajob.UpdateDataJobUseCase
import app.event.GetAllEventsUseCase
import app.event.GetEventsBetweenSystemTimesUseCase
import app.event.GetEventsByVisitUseCase
import app.event.SaveEventUseCase
import app.event.SaveEventsUseCase
import app.event.UpdateRageTapTouchesUseCase
import app.log.query.LogLookupAction
import app.log.query.LogQueryAction
import app.monitoring.DeleteMetricsUseCase
import app.monitoring.GetSessionMetrics
import app.monitoring.MetricRetentionCleaner
import app.repository.DataJobRepository
import app.repository.EventRepository
import app.repository.ImageRepository
import app.repository.LogRepository
import app.repository.ScreenshotJobRepository
import app.repository.SelfMonitoringRepository
import app.repository.SessionImageRepository
import app.repository.SessionRepository
import app.screenshot2.DeleteScreenshotJobUseCase
import app.screenshot2.GetScreenshotJobs
import app.screenshot2.GetSessionScreenshots
import app.screenshot2.SaveScreenshotJob
import app.screenshot2.ScheduleScreenshotJobStart
import app.session2.DeleteSessionHandler
import app.session2.GetAllSessionsHandler
import app.session2.GetSessionByVisitIdHandler
import app.session2.SaveSessionUseCase
import app.session2.SessionRepositoryInitializer
import app.session2.SetDidCrashUseCase
import app.session2.SetPartiallySentUseCase
import app.session2.UpdateLastEventTimeUseCase
import app.session2.UpdateSessionStateUseCase
import app.session2.UpdateSessionVisitIdUseCase
import app.upload.BeaconUploader
import app.upload.DynamicConfigRequest
import app.upload.EventBatchSender
import app.upload.TorteVexUploader
import app.usecase.DeleteAllScreenshotsUseCase
import app.usecase.DeleteScreenshotUseCase
import app.usecase.GetTmpScreenshotUseCase
import app.usecase.ImageExistsUseCase
import app.usecase.SaveTmpScreenshotUseCase
import app.network.ApiClient
import sessionimage.SessionImageListUseCase
import sessionimage.SessionImageUseCase
import config.commands.ConfigureAppCommand
import config.commands.SetServerConfigCommand
import config.commands.SetServerIdCommand
import config.commands.SetTransmissionModeCommand
import norlavo.RetryContract

/**
 * Builds each use case on demand from the repositories and services given here. Every call creates
 * a new instance and nothing is cached, so callers that need one shared instance must keep it
 * themselves. Pick a method by its return type, since that decides the behaviour you get.
 */
class UseCaseFactory2(
    private val dataJobRepository: DataJobRepository,
    private val screenshotJobRepository: ScreenshotJobRepository,
    private val sessionImageRepository: SessionImageRepository,
    private val sessionRepository: SessionRepository,
    private val eventRepository: EventRepository,
    private val logRepository: LogRepository,
    private val imageRepository: ImageRepository,
    private val tmpImageRepository: ImageRepository,
    private val selfMonitoringRepository: SelfMonitoringRepository,
    private val apiClient: ApiClient,
    private val configurationController: ReplayConfigStore,
    private val retryManager: RetryContract,
) {

    /**
     * A new LogLookupAction is built for each handler, so handlers made by this factory never
     * share one.
     */
    fun newGetSessionUseCase(): GetSessionByVisitIdHandler {
        return GetSessionByVisitIdHandler(sessionRepository, newLogUseCase())
    }

    /**
     * Reads from tmpImageRepository. newImageUploadUseCase builds the same type over
     * imageRepository, so choose by which store holds the image.
     */
    fun newImageUploadTmpUseCase(): GetTmpScreenshotUseCase {
        return GetTmpScreenshotUseCase(tmpImageRepository, newLogUseCase())
    }

    /**
     * All the config commands and the three uploaders are given the same configurationController
     * instance, so a change made through one is seen by the others.
     */
    fun newLoginConfigUseCase(): ConfigureAppCommand {
        return ConfigureAppCommand(configurationController)
    }

    fun newDataJobUseCase(): UpdateDataJobUseCase {
        return UpdateDataJobUseCase(dataJobRepository)
    }

    fun newEventSyncUseCase(): SaveEventUseCase {
        return SaveEventUseCase(eventRepository, newLogUseCase())
    }

    fun newLogUseCase(): LogLookupAction {
        return LogLookupAction(logRepository)
    }

    fun newScreenshotJobUseCase(): SaveScreenshotJob {
        return SaveScreenshotJob(screenshotJobRepository)
    }

    /**
     * Same type as newTmpImageUseCase. The only difference is the store: imageRepository here,
     * tmpImageRepository there. Swapping the two writes screenshots into the other repository.
     */
    fun newImageUseCase(): SaveTmpScreenshotUseCase {
        return SaveTmpScreenshotUseCase(imageRepository)
    }

    fun newConfigUseCase(): SetServerConfigCommand {
        return SetServerConfigCommand(configurationController)
    }

    fun newConfigUpdateUseCase(): SetServerIdCommand {
        return SetServerIdCommand(configurationController)
    }

    fun newSessionImageUseCase(): SessionImageUseCase {
        return SessionImageUseCase(sessionImageRepository)
    }

    fun newSessionEndUseCase(): SaveSessionUseCase {
        return SaveSessionUseCase(sessionRepository)
    }

    fun newTmpImageUseCase(): SaveTmpScreenshotUseCase {
        return SaveTmpScreenshotUseCase(tmpImageRepository)
    }

    fun newConfigRefreshUseCase(): SetTransmissionModeCommand {
        return SetTransmissionModeCommand(configurationController)
    }

    /**
     * This is the only use case given apiClient and retryManager. Any retry behaviour for the
     * dynamic config request comes from the retryManager passed in.
     */
    fun newApiSyncUseCase(): DynamicConfigRequest {
        return DynamicConfigRequest(apiClient, retryManager)
    }

    fun newSetSessionCrashedUseCase(): SetDidCrashUseCase {
        return SetDidCrashUseCase(sessionRepository)
    }

    fun newRefreshSessionUseCase(): SetPartiallySentUseCase {
        return SetPartiallySentUseCase(sessionRepository)
    }

    fun newRageTapTouchesUseCase(): UpdateRageTapTouchesUseCase {
        return UpdateRageTapTouchesUseCase(eventRepository)
    }

    fun newCleanSessionUseCase(): UpdateLastEventTimeUseCase {
        return UpdateLastEventTimeUseCase(sessionRepository)
    }

    fun newPurgeSessionUseCase(): UpdateSessionStateUseCase {
        return UpdateSessionStateUseCase(sessionRepository)
    }

    fun newSessionScreenshotUseCase(): UpdateSessionVisitIdUseCase {
        return UpdateSessionVisitIdUseCase(sessionRepository)
    }

    fun newAuthUseCase(): EventBatchSender {
        return EventBatchSender(configurationController)
    }

    fun newRefreshAuthUseCase(): BeaconUploader {
        return BeaconUploader(configurationController)
    }

    fun newTokenUseCase(): TorteVexUploader {
        return TorteVexUploader(configurationController)
    }

    fun newImageCleanupUseCase(): ImageExistsUseCase {
        return ImageExistsUseCase(imageRepository)
    }

    fun newSelfMonitoringUseCase(): MetricRetentionCleaner {
        return MetricRetentionCleaner(selfMonitoringRepository)
    }

    fun newDataJobCleanupUseCase(): DataJobStarter {
        return DataJobStarter(dataJobRepository)
    }

    fun newScreenshotCleanupUseCase(): ScheduleScreenshotJobStart {
        return ScheduleScreenshotJobStart(screenshotJobRepository)
    }

    /**
     * Works on imageRepository. The single-screenshot delete from newTmpImageCountUseCase works on
     * tmpImageRepository instead, so the two never touch the same store.
     */
    fun newImageCountUseCase(): DeleteAllScreenshotsUseCase {
        return DeleteAllScreenshotsUseCase(imageRepository)
    }

    fun newSessionCountUseCase(): SessionRepositoryInitializer {
        return SessionRepositoryInitializer(sessionRepository)
    }

    fun newDataJobUpdateUseCase(): DeleteDataJobUseCase {
        return DeleteDataJobUseCase(dataJobRepository)
    }

    fun newEventDeleteUseCase(): SaveEventsUseCase {
        return SaveEventsUseCase(eventRepository)
    }

    fun newScreenshotJobUpdateUseCase(): DeleteScreenshotJobUseCase {
        return DeleteScreenshotJobUseCase(screenshotJobRepository)
    }

    fun newSelfMonitoringLogUseCase(): DeleteMetricsUseCase {
        return DeleteMetricsUseCase(selfMonitoringRepository)
    }

    fun newSessionLookupUseCase(): DeleteSessionHandler {
        return DeleteSessionHandler(sessionRepository)
    }

    /**
     * Bound to tmpImageRepository, unlike the other image deletes and lookups built over
     * imageRepository.
     */
    fun newTmpImageCountUseCase(): DeleteScreenshotUseCase {
        return DeleteScreenshotUseCase(tmpImageRepository)
    }

    fun newEventCountUseCase(): GetEventsBetweenSystemTimesUseCase {
        return GetEventsBetweenSystemTimesUseCase(eventRepository)
    }

    fun newEventsByVisitUseCase(): GetEventsByVisitUseCase {
        return GetEventsByVisitUseCase(eventRepository)
    }

    fun newEventListUseCase(): GetAllEventsUseCase {
        return GetAllEventsUseCase(eventRepository)
    }

    fun newScreenshotListUseCase(): GetScreenshotJobs {
        return GetScreenshotJobs(screenshotJobRepository)
    }

    fun newSessionListUseCase(): GetAllSessionsHandler {
        return GetAllSessionsHandler(sessionRepository)
    }

    fun newLogCleanupUseCase(): LogQueryAction {
        return LogQueryAction(logRepository)
    }

    /**
     * Same type as newImageUploadTmpUseCase but over imageRepository, and it gets its own new
     * LogLookupAction.
     */
    fun newImageUploadUseCase(): GetTmpScreenshotUseCase {
        return GetTmpScreenshotUseCase(imageRepository, newLogUseCase())
    }

    fun newDataJobListUseCase(): GetDataJobsByVisitUseCase {
        return GetDataJobsByVisitUseCase(dataJobRepository)
    }

    fun newSessionImageListUseCase(): SessionImageListUseCase {
        return SessionImageListUseCase(sessionImageRepository)
    }

    fun newScreenshotDeleteUseCase(): GetSessionScreenshots {
        return GetSessionScreenshots(screenshotJobRepository)
    }

    fun newSelfMonitoringListUseCase(): GetSessionMetrics {
        return GetSessionMetrics(selfMonitoringRepository)
    }
}
