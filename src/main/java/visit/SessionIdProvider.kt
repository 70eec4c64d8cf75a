package visit

/**
 * Holds the current visit id; written on the agent's executor and read from any thread.
 */
class SessionIdProvider : TrackingState {
    @Volatile
    override var visitId: String? = null
}
