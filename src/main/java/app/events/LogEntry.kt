/*
 * A serializable log value for a visit, timestamped at creation by default.
 */
package app.events

import java.io.Serializable
import java.util.Date

data class LogEntry(
    val visitId: String,
    val value: String,
    val time: Long = Date().time,
    val id: Long? = null
) : Serializable
