/*
 * Assembles the app's use cases and handlers by nesting create calls over the primitives that
 * UseCaseFactory2 supplies, with SerializationUseCaseFactory providing the serializers for
 * TorteVexFactory. The only shared objects are the constructor arguments: one ReplayConfigStore,
 * NetworkStatusProvider, SessionController, RetryContract and TimeProvider, which are passed by
 * reference into the graphs that need them. Entry points such as createSyncJobsHandler,
 * createProcessCrashHandler, createProcessOldSessionsHandler and createSaveVisitEventUseCase pull
 * in deep subtrees, so one call can build many objects. No call order is required, because the
 * factory keeps no state beyond its constructor arguments.
 */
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
     * Returns SaveScreenshotJobIfNew. createSessionSyncer and createVisitDataUploader
     * each build their own instance through this method.
     */
    fun createSaveScreenshotJobIfNew(): SaveScreenshotJobIfNew {
        // It builds no other create graph, so it stays cheap to call from both the syncer path and
        // the uploader path.
        return SaveScreenshotJobIfNew(
            operationsFactory.newSaveScreenshotJob(),
            operationsFactory.newSessionImageListUseCase(),
            operationsFactory.newSessionImageUseCase()
        )
    }

    /**
     * Each call builds a full FreeUpSpaceUseCase chain through createFreeUpSpaceUseCase.
     */
    fun createStoreScreenshotUseCase(): StoreScreenshotUseCase {
        // It is also reached from createMoveTmpScreenshotUseCase, so a moved tmp screenshot and a
        // directly stored one each carry their own FreeUpSpaceUseCase, VisitDeletionHandler and
        // two PurgeScreenshotsAction graphs.
        return StoreScreenshotUseCase(
            operationsFactory.newSaveScreenshotUseCase(),
            createFreeUpSpaceUseCase(),
            operationsFactory.newLogLookupAction()
        )
    }

    /**
     * The SessionSyncer and its SessionScreenshotSyncer each get a separate ApiErrorHandler from
     * createApiErrorHandler. All of these handlers share the one retryManager.
     */
    fun createSessionSyncer(): SessionSyncer {
        // Twelve positional arguments, so swapping two of the same type would still compile. One
        // call builds two ApiErrorHandlers: its own and the one in the screenshot syncer. With
        // them come two SessionCleanupSync graphs and two PurgeScreenshotsAction graphs.
        return SessionSyncer(
            operationsFactory.newGetSessionByVisitIdHandler(),
            operationsFactory.newUpdateLastEventTimeUseCase(),
            createSessionTimeoutChecker(),
            operationsFactory.newSetPartiallySentUseCase(),
            operationsFactory.newTorteVexUploader(),
            createTorteVexFactory(),
            operationsFactory.newDynamicConfigRequest(),
            operationsFactory.newSaveEventsUseCase(),
            createSaveScreenshotJobIfNew(),
            operationsFactory.newUpdateDataJobUseCase(),
            createSessionScreenshotSyncer(),
            createApiErrorHandler()
        )
    }

    /**
     * Used by createSessionDataSyncer. Its ApiErrorHandler is separate from the ones the
     * scheduler's screenshot syncer and self-monitoring use case get.
     */
    fun createDataJobSyncer(): DataJobSyncer {
        return DataJobSyncer(
            operationsFactory.newDynamicConfigRequest(),
            operationsFactory.newDeleteDataJobUseCase(),
            createApiErrorHandler()
        )
    }

    /**
     * configurationController fills two constructor parameters, so the same ReplayConfigStore
     * serves both roles.
     */
    fun createSessionSyncScheduler(): SessionSyncScheduler {
        // One call builds three ApiErrorHandlers in total: one under the data syncer's
        // DataJobSyncer, one in the screenshot syncer and one in the self-monitoring use case.
        return SessionSyncScheduler(
            operationsFactory.newGetAllSessionsHandler(),
            createSessionDataSyncer(),
            createSessionScreenshotSyncer(),
            createSelfMonitoringUseCase(),
            operationsFactory.newSetPartiallySentUseCase(),
            networkStatusProvider,
            configurationController,
            configurationController
        )
    }

    /**
     * Gets its own DataJobSyncer, and with it its own ApiErrorHandler.
     */
    fun createSessionDataSyncer(): SessionDataSyncer {
        // The DataJobSyncer built here is fresh and reachable only through this SessionDataSyncer.
        return SessionDataSyncer(
            operationsFactory.newGetDataJobsByVisitUseCase(),
            createDataJobSyncer()
        )
    }

    /**
     * Called from both createSessionSyncer and createSessionSyncScheduler, so changing its
     * arguments changes both graphs. Its ApiErrorHandler pulls in a SessionCleanupSync and a
     * PurgeScreenshotsAction.
     */
    fun createSessionScreenshotSyncer(): SessionScreenshotSyncer {
        return SessionScreenshotSyncer(
            operationsFactory.newGetSessionScreenshots(),
            operationsFactory.newGetScreenshotUseCase(),
            operationsFactory.newBeaconUploader(),
            operationsFactory.newDynamicConfigRequest(),
            operationsFactory.newDeleteScreenshotJobUseCase(),
            createApiErrorHandler()
        )
    }

    /**
     * Within this factory only createSessionSyncScheduler calls it, and it gets its own
     * ApiErrorHandler.
     */
    fun createSelfMonitoringUseCase(): SelfMonitoringUseCase {
        return SelfMonitoringUseCase(
            operationsFactory.newGetSessionMetrics(),
            operationsFactory.newEventBatchSender(),
            operationsFactory.newDeleteMetricsUseCase(),
            operationsFactory.newDynamicConfigRequest(),
            createApiErrorHandler()
        )
    }

    /**
     * One call reaches MoveTmpScreenshotUseCase, StoreScreenshotUseCase and FreeUpSpaceUseCase.
     * Saving a visit event therefore builds a VisitDeletionHandler, a SessionStopController and
     * two PurgeScreenshotsAction graphs.
     */
    fun createSaveVisitEventUseCase(): SaveVisitEventUseCase {
        return SaveVisitEventUseCase(
            operationsFactory.newSaveEventUseCase(),
            operationsFactory.newGetSessionByVisitIdHandler(),
            createMoveTmpScreenshotUseCase()
        )
    }

    /**
     * It uses no shared constructor state, since both arguments come straight from
     * UseCaseFactory2.
     */
    fun createCountRageTapTouchesUseCase(): CountRageTapTouchesUseCase {
        return CountRageTapTouchesUseCase(
            operationsFactory.newGetEventsBetweenSystemTimesUseCase(),
            operationsFactory.newUpdateRageTapTouchesUseCase()
        )
    }

    /**
     * TrimEventsUseCase holds no fields, so building a new one per call carries no state.
     */
    fun createTrimEventsUseCase(): TrimEventsUseCase {
        return TrimEventsUseCase()
    }

    /**
     * Returns TrimSessionUseCase. newSaveEventsUseCase fills its SaveEventsUseCase parameter,
     * which receives the events to remove.
     */
    fun createTrimSessionUseCase(): TrimSessionUseCase {
        // TrimSessionUseCase builds TrimEventsParams from the events alone. The defaults therefore
        // apply in this graph: 10000 ms and 300 * 1024 = 307200 bytes.
        return TrimSessionUseCase(
            operationsFactory.newGetEventsByVisitUseCase(),
            createTrimEventsUseCase(),
            operationsFactory.newSaveEventsUseCase(),
            operationsFactory.newLogLookupAction()
        )
    }

    /**
     * It wraps a fresh SessionSyncScheduler, so each handler carries three ApiErrorHandlers of its
     * own.
     */
    fun createSyncJobsHandler(): SyncJobsHandler {
        return SyncJobsHandler(
            createSessionSyncScheduler()
        )
    }

    /**
     * The three lookups cover events, data jobs and screenshots for a visit, in that constructor
     * order. Within this factory SessionCleaner is its only caller.
     */
    fun createVisitEmptyCheck(): VisitEmptyCheck {
        return VisitEmptyCheck(
            operationsFactory.newGetEventsByVisitUseCase(),
            operationsFactory.newGetDataJobsByVisitUseCase(),
            operationsFactory.newGetSessionScreenshots()
        )
    }

    /**
     * Every SessionTimeoutChecker gets a new ExpiryChecker around the one timeProvider.
     */
    fun createSessionTimeoutChecker(): SessionTimeoutChecker {
        // Called by createSessionSyncer and createSessionCleaner. Each gets a separate checker
        // over the shared ReplayConfigStore.
        return SessionTimeoutChecker(
            ExpiryChecker(timeProvider),
            configurationController
        )
    }

    /**
     * Builds one PurgeScreenshotsAction. createCleanDataHandler adds a second one through its
     * VisitDeletionHandler.
     */
    fun createSessionCleanupJob(): SessionCleanupJob {
        return SessionCleanupJob(
            operationsFactory.newSessionRepositoryInitializer(),
            createPurgeScreenshotsAction(),
            operationsFactory.newMetricRetentionCleaner()
        )
    }

    /**
     * Reached from FreeUpSpaceUseCase, SessionVisitHandler, SessionCleaner and CleanDataHandler,
     * and each of them gets its own PurgeScreenshotsAction.
     */
    fun createVisitDeletionHandler(): VisitDeletionHandler {
        return VisitDeletionHandler(
            operationsFactory.newDeleteSessionHandler(),
            createPurgeScreenshotsAction()
        )
    }

    /**
     * Combines the SessionVisitHandler graph with a full SessionSyncScheduler, so one call builds
     * three ApiErrorHandlers.
     */
    fun createProcessCrashHandler(): ProcessCrashHandler {
        return ProcessCrashHandler(
            createSessionVisitHandler(),
            createSessionSyncScheduler()
        )
    }

    /**
     * Argument order is the events, logs and screenshots serializers, then newLogQueryAction, then
     * the metadata serializer. The log query sits between serializers, so take care when inserting
     * a parameter.
     */
    fun createTorteVexFactory(): TorteVexFactory {
        return TorteVexFactory(
            serializationUseCaseFactory.createEventsSerializer(),
            serializationUseCaseFactory.createLogsSerializer(),
            serializationUseCaseFactory.createScreenshotsSerializer(),
            operationsFactory.newLogQueryAction(),
            serializationUseCaseFactory.createMetadataSerializer(),
            configurationController
        )
    }

    /**
     * Builds the same upload parts as createSessionSyncer but has no ApiErrorHandler,
     * SessionTimeoutChecker or screenshot syncer.
     */
    fun createVisitDataUploader(): VisitDataUploader {
        return VisitDataUploader(
            operationsFactory.newGetSessionByVisitIdHandler(),
            operationsFactory.newUpdateDataJobUseCase(),
            createSaveScreenshotJobIfNew(),
            operationsFactory.newTorteVexUploader(),
            createTorteVexFactory()
        )
    }

    /**
     * Every createApiErrorHandler call builds one of these. Calling createApiErrorHandler from
     * here, or from createPurgeScreenshotsAction or createGetKnownVisitIdsUseCase, would make the
     * methods recurse without end.
     */
    fun createSessionCleanupSync(): SessionCleanupSync {
        return SessionCleanupSync(
            operationsFactory.newDataJobStarter(),
            operationsFactory.newScheduleScreenshotJobStart(),
            createPurgeScreenshotsAction()
        )
    }

    /**
     * Returns FreeUpSpaceUseCase. It is reached from createStoreScreenshotUseCase, and so from
     * createMoveTmpScreenshotUseCase and createSaveVisitEventUseCase.
     */
    fun createFreeUpSpaceUseCase(): FreeUpSpaceUseCase {
        // Holds two PurgeScreenshotsAction graphs: one inside VisitDeletionHandler and one passed
        // directly as the last argument.
        return FreeUpSpaceUseCase(
            operationsFactory.newGetAllSessionsHandler(),
            createVisitDeletionHandler(),
            createSessionStopController(),
            operationsFactory.newImageExistsUseCase(),
            createPurgeScreenshotsAction()
        )
    }

    /**
     * Both sources come from UseCaseFactory2: the events lookup and the screenshot-jobs lookup.
     */
    fun createGetKnownVisitIdsUseCase(): GetKnownVisitIdsUseCase {
        return GetKnownVisitIdsUseCase(
            operationsFactory.newGetAllEventsUseCase(),
            operationsFactory.newGetScreenshotJobs()
        )
    }

    /**
     * Unlike PurgeScreenshotsAction, it takes no arguments and no factory state.
     */
    fun createScreenshotPurgeHandler(): ScreenshotPurgeHandler {
        return ScreenshotPurgeHandler()
    }

    /**
     * Returns MoveTmpScreenshotUseCase, wrapping a fresh createStoreScreenshotUseCase graph.
     */
    fun createMoveTmpScreenshotUseCase(): MoveTmpScreenshotUseCase {
        // Argument order is tmp lookup, store, then delete. The store graph is rebuilt on every
        // call.
        return MoveTmpScreenshotUseCase(
            operationsFactory.newGetTmpScreenshotUseCase(),
            createStoreScreenshotUseCase(),
            operationsFactory.newDeleteScreenshotUseCase()
        )
    }

    /**
     * Builds a SessionStartupTask and a separate SessionSyncScheduler, and the scheduler brings
     * its three ApiErrorHandlers.
     */
    fun createProcessOldSessionsHandler(): ProcessOldSessionsHandler {
        return ProcessOldSessionsHandler(
            createSessionStartupTask(),
            createSessionSyncScheduler(),
            operationsFactory.newSaveSessionUseCase()
        )
    }

    /**
     * Includes a VisitDataUploader, so it has upload parts but no ApiErrorHandler.
     */
    fun createProcessAllSessionsHandler(): ProcessAllSessionsHandler {
        return ProcessAllSessionsHandler(
            operationsFactory.newGetAllSessionsHandler(),
            createVisitDataUploader(),
            operationsFactory.newGetEventsByVisitUseCase(),
            operationsFactory.newSaveEventsUseCase()
        )
    }

    /**
     * The largest graph here: trimming, retry upload, visit deletion and end-time updating, each
     * built fresh.
     */
    fun createSessionVisitHandler(): SessionVisitHandler {
        // Nine positional arguments. PurgeSessionAction and VisitDeletionHandler each add a
        // PurgeScreenshotsAction, so one call builds two.
        return SessionVisitHandler(
            createPurgeSessionAction(),
            createVisitDataUploader(),
            operationsFactory.newGetSessionByVisitIdHandler(),
            createVisitDeletionHandler(),
            operationsFactory.newSaveEventsUseCase(),
            operationsFactory.newSetDidCrashUseCase(),
            createSessionLastEventTimeUpdater(),
            operationsFactory.newGetEventsByVisitUseCase(),
            createScreenshotPurgeHandler()
        )
    }

    /**
     * Builds three fresh graphs, and each of them calls newGetAllSessionsHandler separately.
     */
    fun createSessionStartupTask(): SessionStartupTask {
        return SessionStartupTask(
            createRefreshSessionEndTimes(),
            createSessionCleaner(),
            createProcessAllSessionsHandler()
        )
    }

    /**
     * Called from many factories, and each call builds a new GetKnownVisitIdsUseCase.
     */
    fun createPurgeScreenshotsAction(): PurgeScreenshotsAction {
        return PurgeScreenshotsAction(
            createGetKnownVisitIdsUseCase(),
            operationsFactory.newDeleteAllScreenshotsUseCase()
        )
    }

    /**
     * Each PurgeSessionAction gets its own TrimSessionUseCase through createTrimSessionUseCase.
     */
    fun createPurgeSessionAction(): PurgeSessionAction {
        // Pairs event trimming with screenshot purging. Within this factory its only caller is
        // SessionVisitHandler.
        return PurgeSessionAction(
            createTrimSessionUseCase(),
            createPurgeScreenshotsAction()
        )
    }

    /**
     * Its SessionLastEventTimeUpdater is separate from the one createSessionVisitHandler builds.
     */
    fun createRefreshSessionEndTimes(): RefreshSessionEndTimes {
        return RefreshSessionEndTimes(
            operationsFactory.newGetAllSessionsHandler(),
            createSessionLastEventTimeUpdater()
        )
    }

    /**
     * Pairs a per-visit event lookup with the last-event-time update.
     */
    fun createSessionLastEventTimeUpdater(): SessionLastEventTimeUpdater {
        return SessionLastEventTimeUpdater(
            operationsFactory.newGetEventsByVisitUseCase(),
            operationsFactory.newUpdateLastEventTimeUseCase()
        )
    }

    /**
     * One call builds a VisitDeletionHandler, a SessionTimeoutChecker and a VisitEmptyCheck. Both
     * createRemoveInvalidSessionsHandler and createSessionStartupTask call it.
     */
    fun createSessionCleaner(): SessionCleaner {
        return SessionCleaner(
            operationsFactory.newGetAllSessionsHandler(),
            createVisitDeletionHandler(),
            createSessionTimeoutChecker(),
            createVisitEmptyCheck()
        )
    }

    /**
     * createSessionSyncScheduler and createSessionSyncer each build a separate
     * SessionScreenshotSyncer graph.
     */
    fun createRemoveInvalidSessionsHandler(): RemoveInvalidSessionsHandler {
        // Worked count: the scheduler brings three ApiErrorHandlers and the syncer brings two, so
        // one handler holds five. Each of the five has its own SessionCleanupSync.
        return RemoveInvalidSessionsHandler(
            createSessionCleaner(),
            createSessionSyncScheduler(),
            createSessionSyncer()
        )
    }

    /**
     * Returns a new ApiErrorHandler per call, each with a new SessionCleanupSync and
     * SessionStopController. retryManager is the single one passed to this factory.
     */
    fun createApiErrorHandler(): ApiErrorContract {
        // Argument order is cleanup sync, stop controller, then retry manager. Because each
        // handler builds a SessionCleanupSync, one createSessionSyncScheduler call creates three
        // SessionCleanupSync graphs and three PurgeScreenshotsAction graphs.
        return ApiErrorHandler(
            createSessionCleanupSync(),
            createSessionStopController(),
            retryManager
        )
    }

    /**
     * Every SessionStopController wraps the same sessionStopHandler.
     */
    fun createSessionStopController(): SessionStopController {
        // Called by createApiErrorHandler and createFreeUpSpaceUseCase. The wrappers are separate
        // objects but all hold one SessionController.
        return SessionStopController(
            sessionStopHandler
        )
    }

    /**
     * Builds two PurgeScreenshotsAction graphs: one in SessionCleanupJob and one in
     * VisitDeletionHandler.
     */
    fun createCleanDataHandler(): CleanDataHandler {
        return CleanDataHandler(
            createSessionCleanupJob(),
            createVisitDeletionHandler()
        )
    }
}
