package app.uievent

import java.io.Serializable

/**
 * A Metadata class containing information about a view.
 *
 * @param viewId identifier of the view.
 * @param viewWidth width of view.
 * @param viewHeight height of view.
 * @param positionX x position of the start point of the view.
 * @param positionY y position of the start point of the view.
 */
data class ViewMetadata(
        val viewId: String,
        val viewWidth: Int,
        val viewHeight: Int,
        val positionX: Int,
        val positionY: Int
) : Serializable
