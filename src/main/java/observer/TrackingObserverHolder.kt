package observer

/**
 * Holds the agent's events observer, which the agent sets when it starts.
 */
class TrackingObserverHolder {
    lateinit var observer: EventsObserver
}
