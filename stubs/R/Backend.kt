// Stand-in for the transport backend and its HTTP response.
package R

import java.net.URL

/** Status code, redirect location and the wait before the next request. */
data class c_2(val a: Int, val b: URL?, val c: Long)

/** The backend: its request encoder and read timeout. */
class d_2(val a: Q0.DataEncoder, val g: Int)
