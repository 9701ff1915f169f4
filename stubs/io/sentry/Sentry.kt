// Stand-in for the error-reporting SDK's options, logger, scope and tracing classes.
package io.sentry

import android.os.Looper
import android.util.Log
import io.sentry.protocol.SentryId
import java.util.Date
import java.util.concurrent.CopyOnWriteArrayList

fun interface F1_2 {
    fun d(span: C1_2)
}

fun interface ScopeCallback {
    fun run(scope: IScope)
}

/** In the order of android.util.Log's priorities from DEBUG to ERROR. */
enum class SentryLevel { DEBUG, INFO, WARNING, ERROR }

interface ILogger {
    fun E(level: SentryLevel, message: String, throwable: Throwable?)
    fun q(level: SentryLevel, message: String, vararg args: Any?)
}

class AndroidLogger : ILogger {
    override fun E(level: SentryLevel, message: String, throwable: Throwable?) {
        Log.println(Log.DEBUG + level.ordinal, "Sentry", if (throwable == null) message else "$message\n${Log.getStackTraceString(throwable)}")
    }

    override fun q(level: SentryLevel, message: String, vararg args: Any?) {
        Log.println(Log.DEBUG + level.ordinal, "Sentry", String.format(message, *args))
    }
}

class ThreadChecker {
    fun c(): Boolean = Looper.getMainLooper().thread === Thread.currentThread()
}

class SentryOptions {
    var logger: ILogger = AndroidLogger()
    var maxAttachmentSize: Long = 20L * 1024 * 1024
    var maxBreadcrumbs: Int = 100
    var threadChecker = ThreadChecker()
    var serializer: Any? = null
    var cacheDirPath: String? = null
}

class PropagationContext

/** f: when the session started. */
class Session(val f: Date?)

class f1_2

interface ITransaction

interface IScope {
    var propagationContext: PropagationContext
    var replayId: SentryId
    val breadcrumbs: Collection<Any>
    var transaction: ITransaction?
    val screen: String?
    val session: Session?

    fun withTransaction(callback: Scope.IWithTransaction)
    fun withPropagationContext(callback: Scope.IWithPropagationContext)
}

class Scope : IScope {
    override var propagationContext = PropagationContext()
    override var replayId = SentryId.EMPTY_ID
    override val breadcrumbs = ArrayDeque<Any>()
    override var transaction: ITransaction? = null
    override var screen: String? = null
    override var session: Session? = null

    override fun withTransaction(callback: IWithTransaction) = synchronized(this) { callback.accept(transaction) }

    override fun withPropagationContext(callback: IWithPropagationContext) = synchronized(this) { callback.accept(propagationContext) }

    fun interface IWithTransaction {
        fun accept(transaction: ITransaction?)
    }

    fun interface IWithPropagationContext {
        fun accept(propagationContext: PropagationContext)
    }
}

class G0_2 @Suppress("UNUSED_PARAMETER") constructor(private val scope: IScope, private val context: PropagationContext, kind: Int) :
    Scope.IWithPropagationContext {
    override fun accept(propagationContext: PropagationContext) {
        scope.propagationContext = context
    }
}

/** A span: f finished, b its end time. */
class C1_2(var f: Boolean = false, var b: Date? = null)

/** Whether finishing was asked for, and the status to finish with. */
class FinishStatus(val a: Boolean, val b: String?)

/** g: idle timeout in ms; f: wait for children. */
class TransactionOptions(val g: Long?, val f: Boolean)

/** The tracer: r its options, q told when a span finishes, c its child spans. */
class A1_2(val r: TransactionOptions, val q: F1_2? = null) : ITransaction {
    val c = CopyOnWriteArrayList<C1_2>()
    var f = FinishStatus(false, null)
    var status: String? = null
    var finished = false

    @Suppress("UNUSED_PARAMETER")
    fun t(status: String?, timestamp: Date?) {
        this.status = status ?: "ok"
        finished = true
    }

    fun l() = t(f.b, null)
}
