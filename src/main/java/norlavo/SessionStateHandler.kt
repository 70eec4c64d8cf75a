package norlavo

/**
 * The session-state part that the agent hands to its session manager.
 */
interface SessionStateHandler

class SessionStateHandlerImpl : SessionStateHandler
