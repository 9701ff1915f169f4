// Stand-in for the transport runtime's logging and the plugin's translation helpers.
package m0

import android.util.Log
import o1.PlatformBillingResult

object a_2 {
    fun p(tag: String): String = "TRuntime.$tag"

    fun k(tag: String, message: String, e: Throwable) {
        Log.e(p(tag), message, e)
    }

    fun g(tag: String, format: String, arg: Any?) {
        Log.d(p(tag), String.format(format, arg))
    }

    fun l(result: O.j_2) = PlatformBillingResult(result.a, result.b)

    fun m(list: List<*>): List<Any?> = ArrayList(list)
}
