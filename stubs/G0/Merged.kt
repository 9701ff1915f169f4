// Stand-in for two merged helper classes of the SDK: a transaction callback and a channel/metrics holder.
package G0

import io.sentry.IScope
import io.sentry.ITransaction
import io.sentry.Scope
import io.sentry.android.core.internal.gestures.g_2

class A_2(private val owner: Any, private val kind: Int, private val scope: IScope) : Scope.IWithTransaction {
    override fun accept(transaction: ITransaction?) {
        when (kind) {
            7 -> if (transaction == null) scope.transaction = owner as ITransaction
            10 -> if (transaction === (owner as g_2).activeTransaction) scope.transaction = null
        }
    }
}

/** A message sender on channel b (messenger a, codec c), and the client-metrics builder (g, h, i, j). */
class I_2 @Suppress("UNUSED_PARAMETER") constructor(private val a: Any?, private val b: Any?, private val c: Any?, d: Any?, e: Int) {
    @Suppress("UNUSED_PARAMETER")
    constructor(kind: Int, flag: Boolean) : this(null, null, null, null, kind)

    var g: Any? = null
    var h: MutableList<Any?>? = null
    var i: Any? = null
    var j: String? = null

    fun q(message: Any?, reply: j1.c_2) {
        val codec = c as j1.j_2
        (a as j1.BinaryMessenger).send(b as String, codec.a(message)) { reply.H(codec.b(it)) }
    }
}
