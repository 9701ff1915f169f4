// Stand-in for the SDK's merged Runnable; kind 8 opens the shake integration's feedback form.
package S0

import android.app.Activity
import io.sentry.android.core.FeedbackShakeIntegration

class k_2(private val target: Any, private val kind: Int, private val activity: Activity) : Runnable {
    override fun run() {
        if (kind == 8) (target as FeedbackShakeIntegration).show(activity)
    }
}
