/*
 * A serializable record of one visit, with device size, two flags, an optional last timestamp and
 * a recording state, plus an event set that grows only through addEvent.
 */
package app.events

import java.io.Serializable

data class Session(
    val visitorId: String,
    val visitId: String,
    val deviceHeight: Int = 0,
    val deviceWidth: Int = 0,
    val isPartiallySent: Boolean = false,
    val didCrash: Boolean = false,
    val lastEventTimestamp: Long? = null,
    val sessionState: RecordingType = RecordingType.RECORDING
) : Serializable {

    /**
     * Declared in the body, so the data-class equals, hashCode and copy ignore events, and a copy
     * starts with an empty set.
     */
    private val events: MutableSet<Event> = mutableSetOf()
    /**
     * A read-only view of the same set, so it reflects later additions; adding an event equal to
     * one already present changes nothing.
     */
    val eventsView: Set<Event> = events

    fun addEvent(event: Event) {
        events.add(event)
    }

    val isRecordingState: Boolean get() = sessionState == RecordingType.RECORDING

    val isTrimCrashState: Boolean get() = sessionState == RecordingType.TRIM_CRASH

    val isCrashState: Boolean get() = sessionState == RecordingType.CRASH

    val isFullState: Boolean get() = sessionState == RecordingType.FULL
}
