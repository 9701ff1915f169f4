// Stand-in for the SDK's Android parts: app state, feedback form and shake integration.
package io.sentry.android.core

import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.net.Uri
import android.widget.Button
import io.sentry.IScope
import io.sentry.SentryOptions
import java.lang.ref.WeakReference
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicLong
import java.util.concurrent.atomic.AtomicReference

/** Told when the device is shaken. */
interface w0_2 {
    fun b()
}

/** The app's state: i is whether it is in the background, null while unknown. */
class L_2 {
    @Volatile
    var i: Boolean? = null

    companion object {
        val j = L_2()
    }
}

/** u: the button's text once a screenshot is attached; v: the toast when it is too large. */
class SentryFeedbackOptions(val u: CharSequence, val v: CharSequence)

/** The feedback form; n is its screenshot. */
class E0_2(context: Context, val j: SentryFeedbackOptions) : AlertDialog(context) {
    var n: Uri? = null
}

/** What the screenshot picker answers to. */
class f_2(val f: E0_2, val g: SentryOptions, val h: Button)

/** j: the current activity, h: the options once registered, i: whether it is enabled. */
class FeedbackShakeIntegration(private val texts: SentryFeedbackOptions) {
    var j: WeakReference<Activity>? = null
    var h: SentryOptions? = null
    var i = false
    private var form: E0_2? = null

    /** Whether its form is showing on activity. */
    fun a(activity: Activity): Boolean = form?.let { it.isShowing && it.ownerActivity === activity } == true

    fun show(activity: Activity) {
        form = E0_2(activity, texts).apply {
            setOwnerActivity(activity)
            show()
        }
    }
}

/** f: when the first session started. */
class e0_2 {
    val f = AtomicLong()
}

object InternalSentrySdk {
    fun c(holder: AtomicReference<Any?>, scope: IScope) = holder.set(scope)
}

object SentryAndroid {
    fun b(hasSession: AtomicBoolean, scope: IScope) = hasSession.set(scope.session != null)
}
