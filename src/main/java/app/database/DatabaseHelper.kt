package app.database

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper
import app.storage.DatabaseSchema

/**
 * Opens the library's database; its tables are the ones DatabaseSchema creates and drops.
 */
class DatabaseHelper(context: Context) :
    SQLiteOpenHelper(context, DATABASE_NAME, null, DATABASE_VERSION) {

    override fun onConfigure(db: SQLiteDatabase) {
        // The schema's ON DELETE CASCADE clauses need foreign keys switched on.
        db.setForeignKeyConstraintsEnabled(true)
    }

    override fun onCreate(db: SQLiteDatabase) {
        DatabaseSchema.createTables(db)
    }

    override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {
        DatabaseSchema.dropTables(db)
        DatabaseSchema.createTables(db)
    }

    companion object {
        private const val DATABASE_NAME = "norlavo.db"
        private const val DATABASE_VERSION = 1
    }
}
