/*
 * A serializable bundle for one visit: its events, screenshot records, log entries, a JSON
 * payload, start and end timestamps and a data version. Equality and hashing run over all nine
 * fields. The sets compare by content, but JSONObject does not override equals. So two bundles are
 * equal only if they share the same JSONObject instance.
 */
package app.events

import java.io.Serializable
import java.util.Date
import org.json.JSONObject

class TorteVex(
    val visitorId: String,
    val visitId: String,
    val events: Set<Event>,
    val screenshots: Set<ScreenshotInfo>,
    private val logs: Set<LogEntry>,
    val serializedData: JSONObject,
    val startTime: Long,
    val endTime: Long,
    val dataVersion: Int
) : Serializable {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is TorteVex) return false

        if (visitorId != other.visitorId) return false
        if (visitId != other.visitId) return false
        if (events != other.events) return false
        if (screenshots != other.screenshots) return false
        if (logs != other.logs) return false
        if (serializedData != other.serializedData) return false
        if (startTime != other.startTime) return false
        if (endTime != other.endTime) return false
        if (dataVersion != other.dataVersion) return false

        return true
    }

    override fun hashCode(): Int {
        var result = visitorId.hashCode()
        result = 31 * result + visitId.hashCode()
        // A set's hash is the sum of its element hashes, so element order does not matter; an
        // Event whose screenshot fields change after insertion changes this value.
        result = 31 * result + events.hashCode()
        result = 31 * result + screenshots.hashCode()
        result = 31 * result + logs.hashCode()
        result = 31 * result + serializedData.hashCode()
        // Long.hashCode xors the high and low 32 bits, so a startTime of 1 and one of 4294967296
        // both contribute 1.
        result = 31 * result + startTime.hashCode()
        result = 31 * result + endTime.hashCode()
        result = 31 * result + dataVersion.hashCode()
        return result
    }

    override fun toString(): String {
        // Prints every field, including the whole event set and JSON, so the string grows with the
        // bundle.
        return "TorteVex(visitorId=$visitorId, visitId=$visitId, events=$events, screenshots=$screenshots, logs=$logs, serializedData=$serializedData, startTime=$startTime, endTime=$endTime, dataVersion=$dataVersion)"
    }

    /**
     * Identifies a screenshot by its md5 string and timestamp; the same digest at two times gives
     * two distinct entries in screenshots.
     */
    class ScreenshotInfo(val md5: String, val timestamp: Date) {
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is ScreenshotInfo) return false

            if (md5 != other.md5) return false
            if (timestamp != other.timestamp) return false

            return true
        }

        override fun hashCode(): Int {
            var result = md5.hashCode()
            result = 31 * result + timestamp.hashCode()
            return result
        }

        override fun toString(): String {
            return "ScreenshotInfo(md5=$md5, timestamp=$timestamp)"
        }
    }
}
