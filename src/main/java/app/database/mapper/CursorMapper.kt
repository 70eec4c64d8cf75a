package app.database.mapper

/**
 * Turns one source (a cursor row, or an event) into a target.
 */
interface CursorMapper<S, T> {
    fun map(source: S): T
}
