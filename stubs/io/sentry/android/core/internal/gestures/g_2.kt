// Stand-in for the SDK's gesture listener and the transaction it started.
package io.sentry.android.core.internal.gestures

import io.sentry.ITransaction

class g_2(var activeTransaction: ITransaction?)
