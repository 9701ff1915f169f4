// Stand-in for the in-app purchase plugin's callback that logs a failed Flutter call.
package N1

import android.util.Log

class f_2 @Suppress("UNUSED_PARAMETER") constructor(kind: Int) : (Result<Unit>) -> Unit {
    override fun invoke(result: Result<Unit>) {
        result.exceptionOrNull()?.let { Log.e("InAppPurchasePlugin", "userSelectedalternativeBilling failed", it) }
    }
}
