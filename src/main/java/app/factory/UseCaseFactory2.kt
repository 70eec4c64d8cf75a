/*
 * Builds the app's use cases, commands and uploaders from twelve constructor dependencies. Each
 * builder passes one or two of these fields to a constructor. The only dependency built here
 * rather than passed through is a new LogLookupAction from newLogLookupAction, which four builders
 * use. Objects built from the same field share that one repository or store instance. Screenshots
 * are split between two stores, imageRepository and tmpImageRepository, and each builder picks one
 * of them.
 */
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
 * themselves.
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
     * The handler gets sessionRepository plus a new LogLookupAction, so each handler built here
     * has its own lookup action over the shared logRepository.
     */
    fun newGetSessionByVisitIdHandler(): GetSessionByVisitIdHandler {
        return GetSessionByVisitIdHandler(sessionRepository, newLogLookupAction())
    }

    /**
     * Reads from tmpImageRepository. newGetScreenshotUseCase builds the same type over
     * imageRepository, so choose by which store holds the image.
     */
    fun newGetTmpScreenshotUseCase(): GetTmpScreenshotUseCase {
        return GetTmpScreenshotUseCase(tmpImageRepository, newLogLookupAction())
    }

    /**
     * The four configuration commands built here all wrap the same configurationController, so
     * they all act on one ReplayConfigStore instance.
     */
    fun newConfigureAppCommand(): ConfigureAppCommand {
        return ConfigureAppCommand(configurationController)
    }

    fun newUpdateDataJobUseCase(): UpdateDataJobUseCase {
        return UpdateDataJobUseCase(dataJobRepository)
    }

    /**
     * SaveEventUseCase gets a LogLookupAction as well as eventRepository, while
     * newSaveEventsUseCase builds its batch counterpart from eventRepository alone.
     */
    fun newSaveEventUseCase(): SaveEventUseCase {
        return SaveEventUseCase(eventRepository, newLogLookupAction())
    }

    /**
     * Four builders here call this. Each call wraps logRepository in a new LogLookupAction, so the
     * actions are separate objects over the same repository.
     */
    fun newLogLookupAction(): LogLookupAction {
        return LogLookupAction(logRepository)
    }

    /**
     * Five builders share screenshotJobRepository: job save, schedule start, delete, the job list
     * and the session screenshots.
     */
    fun newSaveScreenshotJob(): SaveScreenshotJob {
        return SaveScreenshotJob(screenshotJobRepository)
    }

    /**
     * Same type as newSaveTmpScreenshotUseCase. The only difference is the store: imageRepository here,
     * tmpImageRepository there. Swapping the two writes screenshots into the other repository.
     */
    fun newSaveScreenshotUseCase(): SaveTmpScreenshotUseCase {
        return SaveTmpScreenshotUseCase(imageRepository)
    }

    fun newSetServerConfigCommand(): SetServerConfigCommand {
        return SetServerConfigCommand(configurationController)
    }

    fun newSetServerIdCommand(): SetServerIdCommand {
        return SetServerIdCommand(configurationController)
    }

    /**
     * SessionImageUseCase and SessionImageListUseCase are the only builders given
     * sessionImageRepository, which is separate from both screenshot image stores.
     */
    fun newSessionImageUseCase(): SessionImageUseCase {
        return SessionImageUseCase(sessionImageRepository)
    }

    /**
     * Ten builders in this factory pass the same sessionRepository, so every session use case
     * built here works on one instance.
     */
    fun newSaveSessionUseCase(): SaveSessionUseCase {
        return SaveSessionUseCase(sessionRepository)
    }

    /**
     * This targets tmpImageRepository, the same store that newGetTmpScreenshotUseCase and
     * newDeleteScreenshotUseCase use.
     */
    fun newSaveTmpScreenshotUseCase(): SaveTmpScreenshotUseCase {
        return SaveTmpScreenshotUseCase(tmpImageRepository)
    }

    fun newSetTransmissionModeCommand(): SetTransmissionModeCommand {
        return SetTransmissionModeCommand(configurationController)
    }

    /**
     * This is the only use case given apiClient and retryManager. Any retry behaviour for the
     * dynamic config request comes from the retryManager passed in.
     */
    fun newDynamicConfigRequest(): DynamicConfigRequest {
        // retryManager is passed to no other builder here.
        return DynamicConfigRequest(apiClient, retryManager)
    }

    fun newSetDidCrashUseCase(): SetDidCrashUseCase {
        return SetDidCrashUseCase(sessionRepository)
    }

    fun newSetPartiallySentUseCase(): SetPartiallySentUseCase {
        return SetPartiallySentUseCase(sessionRepository)
    }

    fun newUpdateRageTapTouchesUseCase(): UpdateRageTapTouchesUseCase {
        return UpdateRageTapTouchesUseCase(eventRepository)
    }

    fun newUpdateLastEventTimeUseCase(): UpdateLastEventTimeUseCase {
        return UpdateLastEventTimeUseCase(sessionRepository)
    }

    fun newUpdateSessionStateUseCase(): UpdateSessionStateUseCase {
        return UpdateSessionStateUseCase(sessionRepository)
    }

    fun newUpdateSessionVisitIdUseCase(): UpdateSessionVisitIdUseCase {
        return UpdateSessionVisitIdUseCase(sessionRepository)
    }

    /**
     * EventBatchSender, BeaconUploader and TorteVexUploader are built from configurationController
     * only. None of them is given apiClient or retryManager here.
     */
    fun newEventBatchSender(): EventBatchSender {
        return EventBatchSender(configurationController)
    }

    fun newBeaconUploader(): BeaconUploader {
        return BeaconUploader(configurationController)
    }

    fun newTorteVexUploader(): TorteVexUploader {
        return TorteVexUploader(configurationController)
    }

    /**
     * This use case is given only imageRepository, not tmpImageRepository.
     */
    fun newImageExistsUseCase(): ImageExistsUseCase {
        return ImageExistsUseCase(imageRepository)
    }

    /**
     * MetricRetentionCleaner, DeleteMetricsUseCase and GetSessionMetrics all share
     * selfMonitoringRepository.
     */
    fun newMetricRetentionCleaner(): MetricRetentionCleaner {
        return MetricRetentionCleaner(selfMonitoringRepository)
    }

    /**
     * Four builders share dataJobRepository: the starter, update, delete and the per-visit lookup.
     */
    fun newDataJobStarter(): DataJobStarter {
        return DataJobStarter(dataJobRepository)
    }

    fun newScheduleScreenshotJobStart(): ScheduleScreenshotJobStart {
        return ScheduleScreenshotJobStart(screenshotJobRepository)
    }

    /**
     * Works on imageRepository. The single-screenshot delete from newDeleteScreenshotUseCase works on
     * tmpImageRepository instead, so the two never touch the same store.
     */
    fun newDeleteAllScreenshotsUseCase(): DeleteAllScreenshotsUseCase {
        return DeleteAllScreenshotsUseCase(imageRepository)
    }

    /**
     * The factory never calls the initializer itself. When it runs, relative to the other session
     * use cases, is up to the caller.
     */
    fun newSessionRepositoryInitializer(): SessionRepositoryInitializer {
        return SessionRepositoryInitializer(sessionRepository)
    }

    fun newDeleteDataJobUseCase(): DeleteDataJobUseCase {
        return DeleteDataJobUseCase(dataJobRepository)
    }

    /**
     * Built without a LogLookupAction, unlike the single-event newSaveEventUseCase.
     */
    fun newSaveEventsUseCase(): SaveEventsUseCase {
        return SaveEventsUseCase(eventRepository)
    }

    fun newDeleteScreenshotJobUseCase(): DeleteScreenshotJobUseCase {
        return DeleteScreenshotJobUseCase(screenshotJobRepository)
    }

    fun newDeleteMetricsUseCase(): DeleteMetricsUseCase {
        return DeleteMetricsUseCase(selfMonitoringRepository)
    }

    fun newDeleteSessionHandler(): DeleteSessionHandler {
        return DeleteSessionHandler(sessionRepository)
    }

    fun newDeleteScreenshotUseCase(): DeleteScreenshotUseCase {
        return DeleteScreenshotUseCase(tmpImageRepository)
    }

    /**
     * Six builders take eventRepository: the three readers, both savers and the rage-tap update.
     */
    fun newGetEventsBetweenSystemTimesUseCase(): GetEventsBetweenSystemTimesUseCase {
        return GetEventsBetweenSystemTimesUseCase(eventRepository)
    }

    fun newGetEventsByVisitUseCase(): GetEventsByVisitUseCase {
        return GetEventsByVisitUseCase(eventRepository)
    }

    fun newGetAllEventsUseCase(): GetAllEventsUseCase {
        return GetAllEventsUseCase(eventRepository)
    }

    fun newGetScreenshotJobs(): GetScreenshotJobs {
        return GetScreenshotJobs(screenshotJobRepository)
    }

    fun newGetAllSessionsHandler(): GetAllSessionsHandler {
        return GetAllSessionsHandler(sessionRepository)
    }

    /**
     * LogQueryAction and LogLookupAction both wrap logRepository, but only LogLookupAction is
     * passed into other use cases by this factory.
     */
    fun newLogQueryAction(): LogQueryAction {
        return LogQueryAction(logRepository)
    }

    /**
     * Same type as newGetTmpScreenshotUseCase but over imageRepository, and it gets its own new
     * LogLookupAction.
     */
    fun newGetScreenshotUseCase(): GetTmpScreenshotUseCase {
        return GetTmpScreenshotUseCase(imageRepository, newLogLookupAction())
    }

    fun newGetDataJobsByVisitUseCase(): GetDataJobsByVisitUseCase {
        return GetDataJobsByVisitUseCase(dataJobRepository)
    }

    fun newSessionImageListUseCase(): SessionImageListUseCase {
        return SessionImageListUseCase(sessionImageRepository)
    }

    fun newGetSessionScreenshots(): GetSessionScreenshots {
        return GetSessionScreenshots(screenshotJobRepository)
    }

    fun newGetSessionMetrics(): GetSessionMetrics {
        return GetSessionMetrics(selfMonitoringRepository)
    }
}
