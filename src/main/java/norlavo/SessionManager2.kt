/*
 * Creates and updates replay sessions and the visit id they share through TrackingState, and it
 * turns server and state changes into queued tasks. Nearly every public method runs its work
 * inside contextExecutor.runInContext and enqueues a TaskFactory task with the given context.
 * onNewSession clears the emergency-stop status, reads the display size, sets the visit id and
 * queues the new session, then records a start-session event. updateSession and
 * onSessionStateChanged depend on a visit id being set already. handleNotification builds a
 * SessionStateConfiguration and hands it, with a formatted notification, to the caller's callback.
 */
package norlavo

import android.graphics.Bitmap
import app.events.EventType
import app.events.RecordingType
import app.events.Session
import logging.ReplayLogger
import app.session2.UpdateSessionStateUseCase
import app.session2.UpdateSessionVisitIdUseCase
import app.support.trackView
import app.uievent.ViewMetadata
import config.commands.SetServerConfigCommand
import config.commands.SetServerIdCommand
import observer.TrackingObserverHolder
import rum.RumSession
import serverconfig.ServerConfiguration
import serverconfig.SessionConfig
import norlavo.config.DisplaySize
import norlavo.config.ReplayServerConfig
import norlavo.config.SessionStateConfiguration
import tasks.TaskEnqueuerContract
import tasks.TaskFactory
import visit.TrackingState
import visit.VisitId
import java.util.Date

class SessionManager2(
    private val contextExecutor: ContextRunner,
    trackingState: TrackingState,
    private val taskManager: TaskEnqueuerContract,
    private val trackingObserverProvider: TrackingObserverHolder,
    private val deviceResolutionProvider: DeviceResolutionProvider,
    private val sessionStateConfigurationBuilder: SessionStateConfiguration.Builder,
    private val sessionStateCalculator: SessionStateHandler,
    private val srParamCalculator: NotificationFormatter,
) : SessionController {

    private val trackingState = trackingState

    /**
     * Also stores the new session's visit id in trackingState, which the other methods and
     * CrashReporter read.
     */
    private fun createSession(
        visitorId: Long,
        sessionNumber: Long,
        displaySize: DisplaySize,
        sequenceNumber: Int?,
    ): Session {
        val visithId = VisitId(visitorId, sessionNumber, sequenceNumber)
        val newSession =
            Session(
                visithId.visitorIdString(),
                visithId.toIdString(),
                displaySize.height,
                displaySize.width,
                sessionState = RecordingType.RECORDING,
            )
        trackingState.visitId = newSession.visitId
        ReplayLogger.logInfo("Starting new session with visit id: ${newSession.visitId}")
        return newSession
    }

    /**
     * Matches the callback shape trackView expects; it records a start-session event with the
     * current time and an optional screenshot.
     */
    private fun createNewSessionEvent(
        viewMetadata: ViewMetadata,
        screenshot: Bitmap?,
    ) {
        trackingObserverProvider.observer.recordEvent(
            Date(),
            EventType.GENERIC_START_SESSION.name,
            viewMetadata,
            false,
            screenshot,
        )
    }

    /**
     * Uses the same injected builder for every call and sets all five values each time before
     * building.
     */
    private fun buildSessionStateConfig(
        rumSession: RumSession,
        sessionConfig: SessionConfig,
    ): SessionStateConfiguration {
        return sessionStateConfigurationBuilder.setTrimCrashOptIn(rumSession.configuration.settings.trimCrashOptIn)
            .setFullSessionConfigReceived(sessionConfig.isFullSessionConfigReceived())
            .setCapture(sessionConfig.isCapture())
            .setCrashEnabled(sessionConfig.isCrashEnabled())
            .setTrafficControlPercentage(sessionConfig.trafficControlPercentage)
            .build()
    }

    /**
     * Builds the id string from the same three values VisitId uses elsewhere and compares it to
     * the stored visit id.
     */
    override fun isCurrentSession(rumSession: RumSession): Boolean {
        return VisitId(
            rumSession.visitorId,
            rumSession.sessionNumber,
            rumSession.sequenceNumber,
        ).toIdString() == trackingState.visitId
    }

    override fun handleNotification(
        notificationType: NotificationFormatter.NotificationType,
        serverConfiguration: ServerConfiguration,
        rumSession: RumSession,
        onFinish: (SessionStateConfiguration, String) -> Unit,
    ) {
        // The !! throws NullPointerException when the server configuration has no session config.
        val sessionConfig = serverConfiguration.sessionConfig!!
        val crashCaptureEnabledAndAllowed = buildSessionStateConfig(rumSession, sessionConfig)
        // onFinish runs synchronously and gets the same configuration object that the formatter
        // used.
        onFinish(
            crashCaptureEnabledAndAllowed,
            srParamCalculator.formatNotification(
                notificationType,
                crashCaptureEnabledAndAllowed,
            ),
        )

    }

    /**
     * Does nothing when no visit id is stored yet, so it can only rename an existing session.
     */
    override fun updateSession(
        visitorId: Long,
        sessionNumber: Long,
        sequenceNumber: Int?,
    ) {
        val visitId = VisitId(visitorId, sessionNumber, sequenceNumber)
        val oldVisitId = trackingState.visitId
        val newVisitId = visitId.toIdString()
        oldVisitId?.let { oldId ->
            ReplayLogger.logInfo("Update new session with visit id $newVisitId")
            contextExecutor.runInContext { context ->
                taskManager.enqueue(
                    context,
                    TaskFactory.updateVisitId(UpdateSessionVisitIdUseCase.Params(oldId, newVisitId)),
                )
                // Set inside the block after the rename task is queued, so the stored id changes
                // only when the runner executes the block.
                trackingState.visitId = newVisitId
            }
        }
    }

    override fun onNewSession(
        visitorId: Long,
        sessionNumber: Long,
        sequenceNumber: Int?,
    ) {
        contextExecutor.runInContext {
            // Queued before the new session so the emergency-stop reset is ahead of it in the
            // queue.
            taskManager.enqueue(it, TaskFactory.resetEmergencyStopStatus())
            val displaySize = deviceResolutionProvider.getDisplaySize(it)
            // This call sets trackingState.visitId, so the flowNewSession task and later calls see
            // the new id.
            val session = createSession(visitorId, sessionNumber, displaySize, sequenceNumber)
            taskManager.enqueue(it, TaskFactory.flowNewSession(session))
            // Runs last, after the session and its visit id are in place for the recorded start
            // event.
            trackView(callback = this::createNewSessionEvent)
        }
    }

    override fun reportErrorCode(errorCode: Int) {
        contextExecutor.runInContext {
            // The error code is passed as the parameter of the saveServerId task.
            taskManager.enqueue(
                it,
                TaskFactory.saveServerId(SetServerIdCommand.Params(errorCode)),
            )
        }
    }

    override fun onSessionStateChanged(sessionState: RecordingType) {
        contextExecutor.runInContext {
            // The visit id is read when the block runs; with none set, no task is queued.
            trackingState.visitId?.let { id ->
                taskManager.enqueue(
                    it,
                    TaskFactory.updateSessionState(UpdateSessionStateUseCase.Params(id, sessionState)),
                )
            }
        }
    }

    override fun onReplayConfigChanged(replayServerConfig: ReplayServerConfig) {
        contextExecutor.runInContext {
            // Copies five fields of the replay server config, including the nested self-monitoring
            // flag, into the save command.
            taskManager.enqueue(
                it, TaskFactory.saveServerConfig(
                    SetServerConfigCommand.Params(
                        replayServerConfig.serverId,
                        replayServerConfig.retentionTimeInMinutes,
                        replayServerConfig.maxBeaconSizeKb,
                        replayServerConfig.dataProtocolVersion,
                        replayServerConfig.selfMonitoring.selfmonitoring,
                    ),
                ),
            )
        }
    }
}
