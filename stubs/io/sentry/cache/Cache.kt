// Stand-in for the SDK's scope observer, envelope cache and cache directory helper.
package io.sentry.cache

import io.sentry.SentryOptions
import java.io.File

class PersistingScopeObserver(val a: SentryOptions)

/** The envelope cache. */
class a_2(val f: SentryOptions)

object b_2 {
    /** name inside the options' cache dir, made if missing; null without a cache dir. */
    fun b(name: String, options: SentryOptions): File? {
        val cacheDir = options.cacheDirPath ?: return null
        return File(cacheDir, name).apply { mkdirs() }
    }
}
