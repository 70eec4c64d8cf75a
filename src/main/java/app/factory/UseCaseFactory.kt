package app.factory

import app.config2.ReplayConfigStore
import app.event.CountRageTapTouchesUseCase
import app.event.SaveVisitEventUseCase
import app.lifecycle2.CleanDataHandler
import app.lifecycle2.ProcessCrashHandler
import app.lifecycle2.ProcessOldSessionsHandler
import app.lifecycle2.RemoveInvalidSessionsHandler
import app.lifecycle2.SyncJobsHandler
import app.messenger.SessionController
import app.network.NetworkStatusProvider
import app.velnedor.DataJobSyncer
import app.velnedor.SelfMonitoringUseCase
import app.velnedor.SessionCleanupSync
import app.velnedor.SessionDataSyncer
import app.velnedor.SessionScreenshotSyncer
import app.velnedor.SessionSyncScheduler
import app.velnedor.SessionSyncer
import app.screenshot2.SaveScreenshotJobIfNew
import app.session.TrimEventsUseCase
import app.session.TrimSessionUseCase
import app.session.handler.SessionVisitHandler
import app.session.purge.PurgeScreenshotsAction
import app.session.purge.PurgeSessionAction
import app.session2.ProcessAllSessionsHandler
import app.session2.RefreshSessionEndTimes
import app.session2.ScreenshotPurgeHandler
import app.session2.SessionCleaner
import app.session2.SessionCleanupJob
import app.session2.SessionLastEventTimeUpdater
import app.session2.SessionStartupTask
import app.session2.SessionTimeoutChecker
import app.session2.VisitDeletionHandler
import app.tortevex.TorteVexFactory
import app.sessionsync.VisitDataUploader
import app.sessionsync.VisitEmptyCheck
import app.support.ExpiryChecker
import app.support.TimeProvider
import app.usecase.FreeUpSpaceUseCase
import app.usecase.GetKnownVisitIdsUseCase
import app.usecase.MoveTmpScreenshotUseCase
import app.usecase.StoreScreenshotUseCase
import norlavo.ApiErrorContract
import norlavo.ApiErrorHandler
import norlavo.RetryContract
import norlavo.SessionStopController

/**
 * Builds use cases on demand, and nothing is cached. Every create call builds a fresh object
 * graph, so a caller needing one shared instance must keep it. The create methods call each other,
 * so any new call path leading back to its caller would recurse without end.
 */
class UseCaseFactory(
    private val operationsFactory: UseCaseFactory2,
    private val serializationUseCaseFactory: SerializationUseCaseFactory,
    private val configurationController: ReplayConfigStore,
    private val networkStatusProvider: NetworkStatusProvider,
    private val sessionStopHandler: SessionController,
    private val retryManager: RetryContract,
    private val timeProvider: TimeProvider,
) {
    /**
     * Returns SaveScreenshotJobIfNew. createSessionRequestUseCase and createSessionRetryUseCase
     * each build their own instance through this method.
     */
    fun createSessionSender(): SaveScreenshotJobIfNew {
        return SaveScreenshotJobIfNew(
            operationsFactory.newScreenshotJobUseCase(),
            operationsFactory.newSessionImageListUseCase(),
            operationsFactory.newSessionImageUseCase()
        )
    }

    /**
     * Each call builds a full FreeUpSpaceUseCase chain through createEventsUploadUseCase.
     */
    fun createSessionSyncUseCase(): StoreScreenshotUseCase {
        return StoreScreenshotUseCase(
            operationsFactory.newImageUseCase(),
            createEventsUploadUseCase(),
            operationsFactory.newLogUseCase()
        )
    }

    /**
     * The SessionSyncer and its SessionScreenshotSyncer each get a separate ApiErrorHandler from
     * createRequestRetryer. All of these handlers share the one retryManager.
     */
    fun createSessionRequestUseCase(): SessionSyncer {
        return SessionSyncer(
            operationsFactory.newGetSessionUseCase(),
            operationsFactory.newCleanSessionUseCase(),
            createConfigurationUseCase(),
            operationsFactory.newRefreshSessionUseCase(),
            operationsFactory.newTokenUseCase(),
            createUploadingUseCase(),
            operationsFactory.newApiSyncUseCase(),
            operationsFactory.newEventDeleteUseCase(),
            createSessionSender(),
            operationsFactory.newDataJobUseCase(),
            createSessionStorageUseCase(),
            createRequestRetryer()
        )
    }

    fun createSessionDeleter(): DataJobSyncer {
        return DataJobSyncer(
            operationsFactory.newApiSyncUseCase(),
            operationsFactory.newDataJobUpdateUseCase(),
            createRequestRetryer()
        )
    }

    /**
     * configurationController fills two constructor parameters, so the same ReplayConfigStore
     * serves both roles.
     */
    fun createSessionManager(): SessionSyncScheduler {
        return SessionSyncScheduler(
            operationsFactory.newSessionListUseCase(),
            createSessionSaver(),
            createSessionStorageUseCase(),
            createSessionFinisher(),
            operationsFactory.newRefreshSessionUseCase(),
            networkStatusProvider,
            configurationController,
            configurationController
        )
    }

    /**
     * Gets its own DataJobSyncer, and with it its own ApiErrorHandler.
     */
    fun createSessionSaver(): SessionDataSyncer {
        return SessionDataSyncer(
            operationsFactory.newDataJobListUseCase(),
            createSessionDeleter()
        )
    }

    fun createSessionStorageUseCase(): SessionScreenshotSyncer {
        return SessionScreenshotSyncer(
            operationsFactory.newScreenshotDeleteUseCase(),
            operationsFactory.newImageUploadUseCase(),
            operationsFactory.newRefreshAuthUseCase(),
            operationsFactory.newApiSyncUseCase(),
            operationsFactory.newScreenshotJobUpdateUseCase(),
            createRequestRetryer()
        )
    }

    fun createSessionFinisher(): SelfMonitoringUseCase {
        return SelfMonitoringUseCase(
            operationsFactory.newSelfMonitoringListUseCase(),
            operationsFactory.newAuthUseCase(),
            operationsFactory.newSelfMonitoringLogUseCase(),
            operationsFactory.newApiSyncUseCase(),
            createRequestRetryer()
        )
    }

    fun createEventsQueryUseCase(): SaveVisitEventUseCase {
        return SaveVisitEventUseCase(
            operationsFactory.newEventSyncUseCase(),
            operationsFactory.newGetSessionUseCase(),
            createEventsSenderUseCase()
        )
    }

    fun createEventsDeleteUseCase(): CountRageTapTouchesUseCase {
        return CountRageTapTouchesUseCase(
            operationsFactory.newEventCountUseCase(),
            operationsFactory.newRageTapTouchesUseCase()
        )
    }

    /**
     * TrimEventsUseCase holds no fields, so building a new one per call carries no state.
     */
    fun createEventsTrimmer(): TrimEventsUseCase {
        return TrimEventsUseCase()
    }

    /**
     * Returns TrimSessionUseCase. newEventDeleteUseCase fills its SaveEventsUseCase parameter,
     * which receives the events to remove.
     */
    fun createTrimEventsUseCase(): TrimSessionUseCase {
        return TrimSessionUseCase(
            operationsFactory.newEventsByVisitUseCase(),
            createEventsTrimmer(),
            operationsFactory.newEventDeleteUseCase(),
            operationsFactory.newLogUseCase()
        )
    }

    fun createSessionStartUseCase(): SyncJobsHandler {
        return SyncJobsHandler(
            createSessionManager()
        )
    }

    fun createSessionRecordUseCase(): VisitEmptyCheck {
        return VisitEmptyCheck(
            operationsFactory.newEventsByVisitUseCase(),
            operationsFactory.newDataJobListUseCase(),
            operationsFactory.newScreenshotDeleteUseCase()
        )
    }

    /**
     * Every SessionTimeoutChecker gets a new ExpiryChecker around the one timeProvider.
     */
    fun createConfigurationUseCase(): SessionTimeoutChecker {
        return SessionTimeoutChecker(
            ExpiryChecker(timeProvider),
            configurationController
        )
    }

    fun createEventsSavingUseCase(): SessionCleanupJob {
        return SessionCleanupJob(
            operationsFactory.newSessionCountUseCase(),
            createNetworkUtilsUseCase(),
            operationsFactory.newSelfMonitoringUseCase()
        )
    }

    fun createSessionQueryUseCase(): VisitDeletionHandler {
        return VisitDeletionHandler(
            operationsFactory.newSessionLookupUseCase(),
            createNetworkUtilsUseCase()
        )
    }

    fun createSessionStopUseCase(): ProcessCrashHandler {
        return ProcessCrashHandler(
            createEventsHandler(),
            createSessionManager()
        )
    }

    fun createUploadingUseCase(): TorteVexFactory {
        return TorteVexFactory(
            serializationUseCaseFactory.createEventsSerializer(),
            serializationUseCaseFactory.createLogsSerializer(),
            serializationUseCaseFactory.createScreenshotsSerializer(),
            operationsFactory.newLogCleanupUseCase(),
            serializationUseCaseFactory.createMetadataSerializer(),
            configurationController
        )
    }

    fun createSessionRetryUseCase(): VisitDataUploader {
        return VisitDataUploader(
            operationsFactory.newGetSessionUseCase(),
            operationsFactory.newDataJobUseCase(),
            createSessionSender(),
            operationsFactory.newTokenUseCase(),
            createUploadingUseCase()
        )
    }

    fun createNetworkUseCase(): SessionCleanupSync {
        return SessionCleanupSync(
            operationsFactory.newDataJobCleanupUseCase(),
            operationsFactory.newScreenshotCleanupUseCase(),
            createNetworkUtilsUseCase()
        )
    }

    /**
     * Returns FreeUpSpaceUseCase. It is reached from createSessionSyncUseCase, and so from
     * createEventsSenderUseCase and createEventsQueryUseCase.
     */
    fun createEventsUploadUseCase(): FreeUpSpaceUseCase {
        return FreeUpSpaceUseCase(
            operationsFactory.newSessionListUseCase(),
            createSessionQueryUseCase(),
            createSettingsProvider(),
            operationsFactory.newImageCleanupUseCase(),
            createNetworkUtilsUseCase()
        )
    }

    fun createDeviceInfoUseCase(): GetKnownVisitIdsUseCase {
        return GetKnownVisitIdsUseCase(
            operationsFactory.newEventListUseCase(),
            operationsFactory.newScreenshotListUseCase()
        )
    }

    fun createSessionDefaults(): ScreenshotPurgeHandler {
        return ScreenshotPurgeHandler()
    }

    /**
     * Returns MoveTmpScreenshotUseCase, wrapping a fresh createSessionSyncUseCase graph.
     */
    fun createEventsSenderUseCase(): MoveTmpScreenshotUseCase {
        return MoveTmpScreenshotUseCase(
            operationsFactory.newImageUploadTmpUseCase(),
            createSessionSyncUseCase(),
            operationsFactory.newTmpImageCountUseCase()
        )
    }

    fun createSessionTrackingUseCase(): ProcessOldSessionsHandler {
        return ProcessOldSessionsHandler(
            createEventsPersistenceUseCase(),
            createSessionManager(),
            operationsFactory.newSessionEndUseCase()
        )
    }

    fun createSessionUpdateUseCase(): ProcessAllSessionsHandler {
        return ProcessAllSessionsHandler(
            operationsFactory.newSessionListUseCase(),
            createSessionRetryUseCase(),
            operationsFactory.newEventsByVisitUseCase(),
            operationsFactory.newEventDeleteUseCase()
        )
    }

    /**
     * The largest graph here: trimming, retry upload, visit deletion and end-time updating, each
     * built fresh.
     */
    fun createEventsHandler(): SessionVisitHandler {
        return SessionVisitHandler(
            createEventsSender(),
            createSessionRetryUseCase(),
            operationsFactory.newGetSessionUseCase(),
            createSessionQueryUseCase(),
            operationsFactory.newEventDeleteUseCase(),
            operationsFactory.newSetSessionCrashedUseCase(),
            createSessionMetadataUseCase(),
            operationsFactory.newEventsByVisitUseCase(),
            createSessionDefaults()
        )
    }

    fun createEventsPersistenceUseCase(): SessionStartupTask {
        return SessionStartupTask(
            createEventsSettingsUseCase(),
            createSessionFactory(),
            createSessionUpdateUseCase()
        )
    }

    /**
     * Called from many factories, and each call builds a new GetKnownVisitIdsUseCase.
     */
    fun createNetworkUtilsUseCase(): PurgeScreenshotsAction {
        return PurgeScreenshotsAction(
            createDeviceInfoUseCase(),
            operationsFactory.newImageCountUseCase()
        )
    }

    /**
     * Each PurgeSessionAction gets its own TrimSessionUseCase through createTrimEventsUseCase.
     */
    fun createEventsSender(): PurgeSessionAction {
        return PurgeSessionAction(
            createTrimEventsUseCase(),
            createNetworkUtilsUseCase()
        )
    }

    fun createEventsSettingsUseCase(): RefreshSessionEndTimes {
        return RefreshSessionEndTimes(
            operationsFactory.newSessionListUseCase(),
            createSessionMetadataUseCase()
        )
    }

    fun createSessionMetadataUseCase(): SessionLastEventTimeUpdater {
        return SessionLastEventTimeUpdater(
            operationsFactory.newEventsByVisitUseCase(),
            operationsFactory.newCleanSessionUseCase()
        )
    }

    fun createSessionFactory(): SessionCleaner {
        return SessionCleaner(
            operationsFactory.newSessionListUseCase(),
            createSessionQueryUseCase(),
            createConfigurationUseCase(),
            createSessionRecordUseCase()
        )
    }

    /**
     * createSessionManager and createSessionRequestUseCase each build a separate
     * SessionScreenshotSyncer graph.
     */
    fun createSessionOpener(): RemoveInvalidSessionsHandler {
        return RemoveInvalidSessionsHandler(
            createSessionFactory(),
            createSessionManager(),
            createSessionRequestUseCase()
        )
    }

    /**
     * Returns a new ApiErrorHandler per call, each with a new SessionCleanupSync and
     * SessionStopController. retryManager is the single one passed to this factory.
     */
    fun createRequestRetryer(): ApiErrorContract {
        return ApiErrorHandler(
            createNetworkUseCase(),
            createSettingsProvider(),
            retryManager
        )
    }

    /**
     * Every SessionStopController wraps the same sessionStopHandler.
     */
    fun createSettingsProvider(): SessionStopController {
        return SessionStopController(
            sessionStopHandler
        )
    }

    fun createSessionUploader(): CleanDataHandler {
        return CleanDataHandler(
            createEventsSavingUseCase(),
            createSessionQueryUseCase()
        )
    }
}
