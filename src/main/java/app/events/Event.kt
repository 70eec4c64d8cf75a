/*
 * Base of the serializable recorded events: each subclass fixes the type, while the screenshot id,
 * screenshot size and UI metadata can be reassigned after construction. Equality covers id, start
 * time, screenshot id, screenshot size and type, but not uiMetadata.
 */
package app.events

import java.io.Serializable
import java.util.Date

abstract class Event(
    val id: String,
    val startTime: Date,
    var screenshotId: String?,
    var screenshotSize: Long,
    var uiMetadata: UIMetadata? = null
) : Serializable {

    abstract val type: EventType

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is Event) return false

        if (id != other.id) return false
        if (startTime != other.startTime) return false
        if (screenshotId != other.screenshotId) return false
        // Allows a gap of up to EPSILON (0.001), but the sizes are Long, so sizes 10 and 11 differ
        // by 1 and the events are unequal.
        if (screenshotSize + EPSILON < other.screenshotSize || screenshotSize - EPSILON > other.screenshotSize) return false
        if (type != other.type) return false

        return true
    }

    /**
     * Hashes the same fields as equals; because screenshotId and screenshotSize are mutable and
     * feed the hash, changing them while the event sits in a hash-based set stops lookups from
     * finding it.
     */
    override fun hashCode(): Int {
        var result = id.hashCode()
        result = 31 * result + startTime.hashCode()
        result = 31 * result + (screenshotId?.hashCode() ?: 0)
        result = 31 * result + screenshotSize.hashCode()
        result = 31 * result + type.hashCode()
        return result
    }

    override fun toString(): String {
        return "${javaClass.simpleName}(screenshotId=$screenshotId, screenshotSize=$screenshotSize, uIMetadata=$uiMetadata)"
    }

    companion object {
        private const val EPSILON = 1e-3
    }
}
