// Stand-in for the session replay's capture strategy and its screen tracking.
package io.sentry.android.replay.capture

import io.sentry.SentryOptions
import io.sentry.protocol.SentryId
import java.util.concurrent.ExecutorService
import java.util.concurrent.atomic.AtomicReference

open class d_2(val a_3: SentryOptions, val e: ExecutorService, private val replayId: SentryId, onScreenChanged: (String?, String?) -> Unit) {
    val m = ScreenTracker(this, onScreenChanged)

    fun f(): SentryId = replayId
}

/** a: the current screen; c: told of a change (previous, current). */
class ScreenTracker(val b: d_2, val c: (String?, String?) -> Unit) {
    val a = AtomicReference<String?>()
}

class p_2(a_3: SentryOptions, e: ExecutorService, replayId: SentryId, onScreenChanged: (String?, String?) -> Unit) :
    d_2(a_3, e, replayId, onScreenChanged)

class a_2 @Suppress("UNUSED_PARAMETER") constructor(private val previous: String?, private val current: String?, private val listener: (String?, String?) -> Unit, kind: Int) :
    () -> Unit {
    override fun invoke() = listener(previous, current)
}
