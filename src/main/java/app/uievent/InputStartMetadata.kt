package app.uievent

/**
 * Metadata class containing information about the start of an input. Paired with [InputEndMetadata].
 *
 * @property inputModificationId pair identifier with [InputEndMetadata]
 * @property name name for the view that generates this event
 * @property field field for the view that generates this event
 * @property value input text value
 */
data class InputStartMetadata(
        val inputModificationId: String,
        val name: String,
        val field: String?,
        val value: String
)
