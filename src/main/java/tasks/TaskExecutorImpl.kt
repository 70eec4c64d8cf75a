/*
 * Dispatches each Task to a use case by its type and passes the task's payload unchanged as the
 * use case input. Data-access commands come from one factory, while flows and event and rage-tap
 * tracking come from the other. The service calls execute only for tasks it lets through. The
 * reset type is a no-op here because the service already acted on it.
 */
package tasks

import app.factory.UseCaseFactory
import app.factory.UseCaseFactory2
import logging.ReplayLogger
import app.usecase.UseCase
import java.io.Serializable

class TaskExecutorImpl(
    private val dataAccessUseCaseFactory: UseCaseFactory2,
    private val complexUseCaseFactory: UseCaseFactory
) : TaskExecutor {

    override fun execute(task: Task) {
        ReplayLogger.logInfo("Executing task: $task")
        // A use case is requested from its factory on every call. The payload type must match what
        // that use case expects, and TaskFactory pairs each type with its matching payload.
        when (task.taskType) {
            TaskType.RESET_EMERGENCY_STOP_STATUS -> Unit // This case was already handled in the UseCaseQueueJobIntentService
            TaskType.TRACK_EVENT -> runUseCase(
                complexUseCaseFactory.createSaveVisitEventUseCase(),
                task.payload
            )
            TaskType.TRACK_RAGE_TAP -> runUseCase(
                complexUseCaseFactory.createCountRageTapTouchesUseCase(),
                task.payload
            )
            TaskType.SAVE_LOG -> runUseCase(dataAccessUseCaseFactory.newLogLookupAction(), task.payload)
            TaskType.SAVE_SERVER_ID -> runUseCase(
                dataAccessUseCaseFactory.newSetServerIdCommand(),
                task.payload
            )
            TaskType.SAVE_AGENT_CONFIG -> runUseCase(
                dataAccessUseCaseFactory.newConfigureAppCommand(),
                task.payload
            )
            TaskType.SAVE_SERVER_CONFIG -> runUseCase(
                dataAccessUseCaseFactory.newSetServerConfigCommand(),
                task.payload
            )
            TaskType.SAVE_TRANSMISSION_MODE -> runUseCase(
                dataAccessUseCaseFactory.newSetTransmissionModeCommand(),
                task.payload
            )
            TaskType.UPDATE_VISIT_ID -> runUseCase(
                dataAccessUseCaseFactory.newUpdateSessionVisitIdUseCase(),
                task.payload
            )
            TaskType.UPDATE_SESSION_STATE -> runUseCase(
                dataAccessUseCaseFactory.newUpdateSessionStateUseCase(),
                task.payload
            )
            TaskType.FLOW_NEW_SESSION -> runUseCase(
                complexUseCaseFactory.createProcessOldSessionsHandler(),
                task.payload
            )
            TaskType.FLOW_SCHEDULER -> runUseCase(
                complexUseCaseFactory.createRemoveInvalidSessionsHandler(),
                task.payload
            )
            TaskType.FLOW_CRASH -> runUseCase(
                complexUseCaseFactory.createProcessCrashHandler(),
                task.payload
            )
            TaskType.FLOW_APP_BACKGROUNDED -> runUseCase(
                complexUseCaseFactory.createSyncJobsHandler(),
                task.payload
            )
            TaskType.FLOW_STOP -> {
                runUseCase(complexUseCaseFactory.createCleanDataHandler(), task.payload)
            }
        }
    }

    /**
     * The cast is unchecked and generics are erased, so it cannot fail here. A payload of the
     * wrong type surfaces only when the use case uses it, as a ClassCastException caught by the
     * service.
     */
    @Suppress("UNCHECKED_CAST")
    private fun runUseCase(useCase: UseCase<*, *>, payload: Serializable?) {
        (useCase as UseCase<Serializable?, Any>).invoke(payload)
    }
}
