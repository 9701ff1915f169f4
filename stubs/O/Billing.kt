// Stand-in for the billing library's result and product, and two small callbacks.
package O

class B_2 @Suppress("UNUSED_PARAMETER") constructor(kind: Int, private val task: () -> Any?) : Runnable {
    override fun run() {
        task()
    }
}

fun interface P_2 {
    fun a(handled: Boolean)
}

/** A billing result: response code and debug message. */
class j_2(val a: Int, val b: String)

/** A product: id, type and offer token. */
class u_2(val a: String, val b: String, val c: String?)
