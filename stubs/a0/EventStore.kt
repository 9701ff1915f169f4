// Stand-in for the event transport's SQLite event store.
package a0

import android.content.Context
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper

/** d: the length of the counted window, in ms. */
class EventStoreConfig(val d: Long)

fun interface Clock {
    fun f(): Long
}

class i_2(context: Context, val g: Clock, val i: EventStoreConfig) : SQLiteOpenHelper(context, "events.db", null, 1) {
    override fun onCreate(db: SQLiteDatabase) {
        db.execSQL("CREATE TABLE transport_contexts (_id INTEGER PRIMARY KEY, backend_name TEXT, priority INTEGER, extras TEXT)")
        db.execSQL("CREATE TABLE events (_id INTEGER PRIMARY KEY, context_id INTEGER, timestamp_ms INTEGER)")
        db.execSQL("CREATE TABLE log_event_dropped (log_source TEXT, reason INTEGER, events_dropped_count INTEGER)")
        db.execSQL("CREATE TABLE global_log_event_state (last_metrics_upload_ms INTEGER)")
        db.execSQL("INSERT INTO global_log_event_state VALUES (?)", arrayOf(g.f()))
    }

    override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {}

    /**
     * Opens the database once, with no retry; the library's store retries while the database is
     * locked, until a timeout.
     */
    fun a(): SQLiteDatabase = writableDatabase

    fun l(function: (SQLiteDatabase) -> Any?): Any? {
        val db = a()
        // Begins at once; the library's store retries while the database is locked.
        db.beginTransaction()
        try {
            val result = function(db)
            db.setTransactionSuccessful()
            return result
        } finally {
            db.endTransaction()
        }
    }

    companion object {
        fun I(cursor: Cursor, function: (Cursor) -> Any?): Any? = cursor.use(function)
    }
}

/** The number of events at or after minTimestampMs. */
class f_2 @Suppress("UNUSED_PARAMETER") constructor(store: i_2, private val minTimestampMs: Long) : (SQLiteDatabase) -> Any? {
    override fun invoke(db: SQLiteDatabase): Any? =
        i_2.I(db.rawQuery("SELECT COUNT(*) FROM events WHERE timestamp_ms >= ?", arrayOf(minTimestampMs.toString()))) {
            it.moveToFirst()
            it.getInt(0)
        }
}
