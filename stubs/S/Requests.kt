// Stand-in for the transport's log request batch and the backend's response.
package S

import android.util.JsonReader
import java.io.IOException
import java.io.Reader

class i_2(val a: List<Map<String, Any?>>) {
    companion object {
        val ENCODER: (Any, Q0.e_2) -> Unit = { request, writer -> writer.f("logRequest", (request as i_2).a) }
    }
}

/** a: nextRequestWaitMillis. */
class m_2(val a: Long) {
    companion object {
        fun a(reader: Reader): m_2 {
            JsonReader(reader).use { json ->
                json.beginObject()
                while (json.hasNext()) {
                    if (json.nextName() == "nextRequestWaitMillis") return m_2(json.nextLong())
                    json.skipValue()
                }
            }
            throw IOException("Response is missing nextRequestWaitMillis")
        }
    }
}
