package app.uievent

/**
 * Metadata class containing information about the end of an input. Paired with [InputStartMetadata].
 *
 * @property inputModificationId pair identifier with [InputStartMetadata]
 * @property name name for the view that generates this event
 * @property field field for the view that generates this event
 * @property duration length of input activity
 * @property value input text value
 */
data class InputEndMetadata(
        val inputModificationId: String,
        val name: String,
        val field: String?,
        val duration: Long,
        val value: String
)
