// Stand-in for the breadcrumb converter of the scope observer's queue.
package io.flutter.plugin.platform

import io.sentry.cache.PersistingScopeObserver

class g_2(val observer: PersistingScopeObserver)
