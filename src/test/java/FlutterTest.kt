/*
 * Tests under Robolectric how the in-app purchase bridge talks to Flutter: an alternative-billing
 * choice sent on a pigeon channel, the logging of failed replies, billing results wrapped for
 * reply callbacks, and a key-event reply. choose() gives a messenger that decodes and records each
 * outgoing message, then answers with the given reply encoded by the same codec.
 */
import O.u_2
import R.SentryCallbackHandler
import io.sentry.internal.debugmeta.b_2
import o1.*
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLog

@RunWith(RobolectricTestRunner::class)
class FlutterTest {
    private val codec = g_2.b.value
    private val sent = mutableListOf<Any?>()
    private val channel = "dev.flutter.pigeon.in_app_purchase_android.InAppPurchaseCallbackApi.userSelectedalternativeBilling"

    /** The messenger records what is sent and answers with reply. */
    private fun choose(json: String, reply: Any?) {
        val api = g_2 { channel, message, answer ->
            sent += channel to codec.b(message)
            answer(codec.a(reply))
        }
        val products = arrayListOf(u_2("gold", "subs", "offer"), u_2("coins", "consumable", null))
        SentryCallbackHandler(0, api).onAlternativeBillingSelected(b_2(JSONObject(json), products))
    }

    private fun failures() = ShadowLog.getLogsForTag("InAppPurchasePlugin").map { it.throwable.message }

    @Test
    fun alternativeBillingChoiceReachesFlutter() {
        // An empty originalExternalTransactionId is expected to arrive as null. A missing
        // externalTransactionToken, in the next call, is expected to arrive as an empty string.
        choose("""{"originalExternalTransactionId":"","externalTransactionToken":"tok"}""", emptyList<Any?>())
        choose("""{"originalExternalTransactionId":"orig"}""", emptyList<Any?>())
        val products = listOf(N("gold", "offer", B_2.SUBS), N("coins", null, B_2.INAPP))
        assertEquals(listOf(channel to listOf(M_2(null, "tok", products)), channel to listOf(M_2("orig", "", products))), sent)
        assertEquals(emptyList<String>(), failures())
    }

    @Test
    fun flutterErrorsAreLogged() {
        // A two-item list is read as code and message and logged as code: message. A reply that is
        // not a list is logged as a connection failure on the channel.
        choose("{}", listOf("channel-error", "no listener"))
        choose("{}", "not a list")
        assertEquals(listOf("channel-error: no listener", "Unable to establish connection on channel: '$channel'."), failures())
    }

    @Test
    fun billingResultsAreReplied() {
        val replies = mutableListOf<Any?>()
        val handler = SentryCallbackHandler(0, c_2 { replies += it.getOrThrow() })
        val billing = O.j_2(3, "unavailable")
        handler.replySuccess(billing)
        handler.replyWithEmpty(billing)
        handler.replyWithError(billing)
        handler.replyWithList(billing, listOf("gold"))
        val result = PlatformBillingResult(3, "unavailable")
        // Code 3 and its message become the same PlatformBillingResult in every reply. The empty
        // and error replies pair it with an empty string.
        assertEquals(listOf(result, q_2(result, ""), n_2(result, ""), G_2(result, listOf("gold"))), replies)
    }

    @Test
    fun keyEventReplyReachesItsHandler() {
        val handled = mutableListOf<Boolean>()
        val handler = SentryCallbackHandler(0, SentryCallbackHandler(0, O.P_2 { handled += it }))
        for (message in listOf(JSONObject("""{"handled":true}"""), JSONObject("""{"handled":"maybe"}"""), JSONObject("{}"), null)) {
            handler.H(message)
        }
        // Only a boolean true counts as handled; a string value, a missing key and a null message
        // all give false, and two of the four calls are expected to log.
        assertEquals(listOf(true, false, false, false), handled)
        assertEquals(2, ShadowLog.getLogsForTag("KeyEventChannel").size)
    }
}
