/*
 * Builds each kind of Task by pairing a TaskType with the payload its use case in TaskExecutorImpl
 * expects. The resulting Task can be passed to TaskEnqueuer.enqueue.
 */
package tasks

import app.events.Session
import app.event.CountRageTapTouchesUseCase
import app.event.SaveVisitEventUseCase
import app.log.query.LogLookupAction
import app.session2.UpdateSessionStateUseCase
import app.session2.UpdateSessionVisitIdUseCase
import config.commands.SetServerConfigCommand
import config.commands.SetServerIdCommand
import config.commands.ConfigureAppCommand
import app.lifecycle2.CleanDataHandler
import norlavo.CleanConfig
import app.usecase.UseCase

/*
 * Factory functions that create the Tasks handed to the task queue.
 */
object TaskFactory {

/**
 * Tasks without input carry UseCase.NoPayload rather than null.
 */
fun flowAppBackgrounded() = Task(
    TaskType.FLOW_APP_BACKGROUNDED,
    UseCase.NoPayload
)

fun flowCrash(currentVisitId: String) = Task(
    TaskType.FLOW_CRASH,
    currentVisitId
)

fun flowNewSession(params: Session) = Task(
    TaskType.FLOW_NEW_SESSION,
    params
)

/**
 * Only clears the service's stopped flag; TaskExecutorImpl ignores this type.
 */
fun resetEmergencyStopStatus() = Task(
    TaskType.RESET_EMERGENCY_STOP_STATUS,
    UseCase.NoPayload
)

fun saveAgentConfig(params: ConfigureAppCommand.Params) = Task(
    TaskType.SAVE_AGENT_CONFIG,
    params
)

fun saveLog(params: LogLookupAction.Params) = Task(
    TaskType.SAVE_LOG,
    params
)

fun saveServerConfig(params: SetServerConfigCommand.Params) = Task(
    TaskType.SAVE_SERVER_CONFIG,
    params
)

fun saveServerId(params: SetServerIdCommand.Params) = Task(
    TaskType.SAVE_SERVER_ID,
    params
)


/**
 * The visit id may be null here and in flowStop, so the payload is either null or wraps a null
 * value.
 */
fun flowScheduler(visitId: String?) = Task(
    TaskType.FLOW_SCHEDULER,
    visitId
)

/**
 * Both arguments are packed into one CleanDataHandler.Params because a Task holds a single
 * payload. This task type still runs after an emergency stop.
 */
fun flowStop(cleanConfig: CleanConfig, currentVisitId: String?) = Task(
    TaskType.FLOW_STOP,
    CleanDataHandler.Params(cleanConfig, currentVisitId)
)

fun trackEvent(params: SaveVisitEventUseCase.Params) = Task(
    TaskType.TRACK_EVENT,
    params
)

fun trackRageTap(params: CountRageTapTouchesUseCase.Params) = Task(
    TaskType.TRACK_RAGE_TAP,
    params
)

fun updateSessionState(params: UpdateSessionStateUseCase.Params) = Task(
    TaskType.UPDATE_SESSION_STATE,
    params
)

fun updateVisitId(params: UpdateSessionVisitIdUseCase.Params) = Task(
    TaskType.UPDATE_VISIT_ID,
    params
)
}
