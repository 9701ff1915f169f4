// Stand-in for the event store's mapping of dropped-event rows into client metrics.
package V0

import android.database.Cursor
import a0.i_2

class a_2 @Suppress("UNUSED_PARAMETER") constructor(private val store: i_2, private val bySource: HashMap<Any?, Any?>, private val builder: G0.I_2, kind: Int) :
    (Cursor) -> Any? {
    override fun invoke(cursor: Cursor): Any? {
        while (cursor.moveToNext()) {
            @Suppress("UNCHECKED_CAST")
            val drops = bySource.getOrPut(cursor.getString(0)) { ArrayList<Any?>() } as MutableList<Any?>
            drops.add(cursor.getInt(1) to cursor.getLong(2))
        }
        for ((source, drops) in bySource) builder.h!!.add(source to drops)
        val lastUpload = i_2.I(store.a().rawQuery("SELECT last_metrics_upload_ms FROM global_log_event_state", null)) {
            it.moveToFirst()
            it.getLong(0)
        } as Long
        builder.g = lastUpload..store.g.f()
        return W.a_2(builder.g, builder.h!!, builder.i, builder.j)
    }
}
