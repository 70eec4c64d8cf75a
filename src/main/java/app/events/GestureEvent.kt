/*
 * Records a gesture as a start time plus ordered checkpoints whose elapsed times place the gesture
 * in time.
 */
package app.events

import java.util.Date
import java.util.UUID

class GestureEvent(id: String = UUID.randomUUID().toString(), startTime: Date = Date()) : Event(id, startTime, null, 0), DateProvider {

    override val type: EventType = EventType.GESTURE

    private val checkpointList = mutableListOf<Checkpoint>()
    /**
     * A read-only view of the same list, so later addCheckpoint calls show up here.
     */
    val checkpoints: List<Checkpoint> = checkpointList

    /**
     * Needs at least one checkpoint, as last() throws on an empty list; start 1000 ms and last
     * elapsedTime 250 give 1250 ms.
     */
    override fun currentDate(): Date = Date(startTime.time + checkpointList.last().elapsedTime)

    fun addCheckpoint(checkpoint: Checkpoint) {
        checkpointList += checkpoint
    }
}
