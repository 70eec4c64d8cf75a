/*
 * Holds raw screenshot bytes with a numeric kind, its visit id and a random id. Equality and
 * hashing compare the byte array by content rather than by reference. So two payloads with the
 * same bytes, kind, visit and id are equal even if the arrays are separate copies.
 */
package app.events

import java.util.UUID

class ScreenshotPayload(val kind: Int, val data: ByteArray, val visitId: String, val id: String = UUID.randomUUID().toString()) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ScreenshotPayload) return false

        if (kind != other.kind) return false
        if (!data.contentEquals(other.data)) return false
        if (visitId != other.visitId) return false
        if (id != other.id) return false

        return true
    }

    override fun hashCode(): Int {
        var result = kind
        result = 31 * result + data.contentHashCode()
        result = 31 * result + visitId.hashCode()
        result = 31 * result + id.hashCode()
        return result
    }
}
