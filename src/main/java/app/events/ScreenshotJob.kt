/*
 * A serializable job that ties a screenshot id to a visit, a visitor and a time, with a random id
 * by default. Equality and hashing use all five fields, including id. So two jobs built from
 * identical arguments without an explicit id are different jobs. The time is a mutable Date, and
 * changing it after the job is put in a hash set breaks lookup.
 */
package app.events

import java.io.Serializable
import java.util.Date
import java.util.UUID

class ScreenshotJob(
    val visitId: String,
    val visitorId: String,
    val screenshotId: String,
    val time: Date,
    val id: String = UUID.randomUUID().toString()
) : Serializable {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ScreenshotJob) return false

        if (visitId != other.visitId) return false
        if (visitorId != other.visitorId) return false
        if (screenshotId != other.screenshotId) return false
        if (time != other.time) return false
        if (id != other.id) return false

        return true
    }

    override fun hashCode(): Int {
        var result = visitId.hashCode()
        result = 31 * result + visitorId.hashCode()
        result = 31 * result + screenshotId.hashCode()
        result = 31 * result + time.hashCode()
        result = 31 * result + id.hashCode()
        return result
    }

    override fun toString(): String {
        return "ScreenshotJob(visitId=$visitId, visitorId=$visitorId, screenshotId=$screenshotId, time=$time, id=$id)"
    }
}
