package tasks

/**
 * The kinds of work the task queue runs; TaskExecutorImpl maps each to its use case.
 */
enum class TaskType {
    RESET_EMERGENCY_STOP_STATUS,
    TRACK_EVENT,
    TRACK_RAGE_TAP,
    SAVE_LOG,
    SAVE_SERVER_ID,
    SAVE_AGENT_CONFIG,
    SAVE_SERVER_CONFIG,
    SAVE_TRANSMISSION_MODE,
    UPDATE_VISIT_ID,
    UPDATE_SESSION_STATE,
    FLOW_NEW_SESSION,
    FLOW_SCHEDULER,
    FLOW_CRASH,
    FLOW_APP_BACKGROUNDED,
    FLOW_STOP
}
