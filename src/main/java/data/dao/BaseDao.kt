/*
 * Generic read and delete helpers over one SQLite table, named at construction, for subclasses
 * that supply a row mapper. Every read goes through getResults, which queries all columns with an
 * optional selection and ordering, hands each row to the subclass's mapCursor and collects the
 * results in cursor order. Attribute lookups build a bound equality or inclusive range selection;
 * deletes call the database delete directly.
 */
package data.dao

import android.database.Cursor
import android.database.sqlite.SQLiteDatabase

abstract class BaseDao<T>(
    private val db: SQLiteDatabase,
    private val tableName: String
) {
    /**
     * Called once per row while getResults has the cursor positioned on it; implementations should
     * read only the current row and not move or close the cursor, which getResults drives and
     * closes.
     */
    protected abstract fun mapCursor(cursor: Cursor): T

    /**
     * Returns null when no row matches; with several matches the first in query order wins, and no
     * ordering is passed here.
     */
    protected fun getFirstByAttribute(idColumn: String, id: String): T? =
        getByAttribute(idColumn, id).firstOrNull()

    protected fun getByAttribute(
        attributeKey: String,
        attributeValue: String,
        orderBy: String? = null
    ): List<T> =
        getResults("$attributeKey = ?", arrayOf(attributeValue), orderBy)

    /**
     * Gets resources where [attributeKey] lies between [attributeRangeStartValue] and
     * [attributeRangeEndValue], both inclusive.
     */
    protected fun getByAttributeRange(
        attributeKey: String,
        attributeRangeStartValue: String,
        attributeRangeEndValue: String,
        orderBy: String?
    ): List<T> =
        getResults(
            "$attributeKey >= ? AND $attributeKey <= ?",
            arrayOf(attributeRangeStartValue, attributeRangeEndValue),
            orderBy
        )

    protected fun getResults(
        selection: String?,
        selectionArgs: Array<String>?,
        orderBy: String? = null
    ): List<T> {
        val cursor = db.query(
            tableName,
            null,
            selection,
            selectionArgs,
            null,
            null,
            orderBy
        )

        val result = mutableListOf<T>()
        try {
            // The cursor is closed in finally, so an exception from mapCursor still releases it,
            // and the partly built list is discarded.
            while (cursor.moveToNext()) {
                result.add(mapCursor(cursor))
            }
        } finally {
            cursor.close()
        }

        return result
    }

    protected fun deleteByAttribute(attributeKey: String, attributeValue: String) {
        val selection = "$attributeKey = ?"
        val selectionArgs = arrayOf(attributeValue)
        db.delete(tableName, selection, selectionArgs)
    }

    protected fun deleteAllRecords(selection: String? = null, selectionArgs: Array<String>? = null) {
        db.delete(tableName, selection, selectionArgs)
    }

    protected fun getAll(): List<T> = getResults(null, null)

    protected fun getDatabase() = db
}
