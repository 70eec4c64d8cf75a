package activitytracking

/**
 * The settings of the activity lifecycle tracker; the agent builds it with none.
 */
class ActivityTrackerConfig
