/*
 * Serializable x and y coordinates at an elapsed time, with optional id.
 */
package app.events

import java.io.Serializable

data class Checkpoint(
    val elapsedTime: Long,
    val x: Int,
    val y: Int,
    val id: Long? = null,
) : Serializable
