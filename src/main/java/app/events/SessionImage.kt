/*
 * Links a screenshot to a visit under its own id, with value equality over all three fields so it
 * works as a map or set key.
 */
package app.events

import java.io.Serializable
import java.util.UUID

/**
 * Each instance gets a new random id unless one is passed, so two images built from the same visit
 * and screenshot are unequal.
 */
class SessionImage(val visitId: String, val screenshotId: String,
                   val id: String = UUID.randomUUID().toString()) : Serializable {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is SessionImage) return false

        if (visitId != other.visitId) return false
        if (screenshotId != other.screenshotId) return false
        if (this.id != other.id) return false

        return true
    }

    override fun hashCode(): Int {
        var result = visitId.hashCode()
        // Multiplying by 31 before each add makes field order affect the hash, following equals.
        result = 31 * result + screenshotId.hashCode()
        result = 31 * result + id.hashCode()
        return result
    }

    override fun toString(): String {
        return "SessionImage(visitId=$visitId, screenshotId=$screenshotId, id=$id)"
    }
}
