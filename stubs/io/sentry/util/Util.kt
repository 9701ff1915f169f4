// Stand-in for the SDK's lazy value and its thread and class-loading helpers.
package io.sentry.util

import io.sentry.ILogger
import io.sentry.SentryLevel

/** A value computed when first needed. */
interface f_2 {
    fun g(): Any?
}

object a_2 {
    fun t(e: Throwable) {
        if (e is InterruptedException) Thread.currentThread().interrupt()
    }
}

object g_2 {
    fun h(className: String, logger: ILogger): Boolean = try {
        Class.forName(className)
        true
    } catch (e: ClassNotFoundException) {
        logger.q(SentryLevel.DEBUG, "Class not available: %s", className)
        false
    }
}
