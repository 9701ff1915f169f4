// Stand-in for the transport's JSON data encoder.
package Q0

import android.util.JsonWriter
import java.io.Writer

/** Object encoders, value encoders, the fallback, and whether null fields are left out. */
class d_2(val a: Map<Class<*>, (Any, e_2) -> Unit>, val b: Map<Class<*>, (Any, e_2) -> Unit>, val c: (Any, e_2) -> Unit, val d: Boolean)

class DataEncoder(val g: d_2)

class e_2(
    writer: Writer,
    private val objectEncoders: Map<Class<*>, (Any, e_2) -> Unit>,
    private val valueEncoders: Map<Class<*>, (Any, e_2) -> Unit>,
    private val fallback: (Any, e_2) -> Unit,
    private val ignoreNullValues: Boolean,
) {
    val b = JsonWriter(writer)

    fun e(value: Any?): e_2 {
        when (value) {
            null -> b.nullValue()
            is String -> b.value(value)
            is Boolean -> b.value(value)
            is Number -> b.value(value)
            is Map<*, *> -> {
                b.beginObject()
                // Keys are turned into strings here; the library's encoder throws on keys that are
                // not Strings.
                for ((name, item) in value) f(name.toString(), item)
                b.endObject()
            }
            is Collection<*> -> {
                b.beginArray()
                for (item in value) e(item)
                b.endArray()
            }
            else -> {
                // Byte arrays end up here; the library's encoder writes them as Base64.
                val objectEncoder = objectEncoders[value.javaClass]
                if (objectEncoder != null) {
                    b.beginObject()
                    objectEncoder(value, this)
                    b.endObject()
                } else {
                    (valueEncoders[value.javaClass] ?: fallback)(value, this)
                }
            }
        }
        return this
    }

    fun f(name: String, value: Any?): e_2 {
        if (value == null && ignoreNullValues) return this
        b.name(name)
        return e(value)
    }

    fun g() {
        b.flush()
    }
}
