// Stand-in for the in-app purchase plugin's pigeon messages, codec and Flutter callback API.
package o1

import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.ObjectInputStream
import java.io.ObjectOutputStream
import java.io.Serializable
import java.nio.ByteBuffer

enum class B_2 { INAPP, SUBS }

data class N(val id: String, val offerToken: String?, val type: B_2) : Serializable

data class M_2(val originalExternalTransactionId: String?, val externalTransactionToken: String, val products: List<N>) : Serializable

data class PlatformBillingResult(val responseCode: Int, val debugMessage: String)

data class G_2(val billingResult: PlatformBillingResult, val list: List<Any?>)

data class n_2(val billingResult: PlatformBillingResult, val countryCode: String)

data class q_2(val billingResult: PlatformBillingResult, val externalTransactionToken: String)

fun interface c_2 {
    fun a(result: Result<Any?>)
}

object P_2 {
    fun a(value: Any?, callback: c_2) = callback.a(Result.success(value))
}

/**
 * Encodes with Java object serialization, unlike Pigeon's generated codec, which extends Flutter's
 * StandardMessageCodec and writes its binary message format.
 */
class PigeonCodec : j1.j_2 {
    override fun a(message: Any?): ByteBuffer? {
        if (message == null) return null
        val bytes = ByteArrayOutputStream()
        ObjectOutputStream(bytes).use { it.writeObject(message) }
        return ByteBuffer.wrap(bytes.toByteArray())
    }

    override fun b(message: ByteBuffer?): Any? {
        if (message == null) return null
        val bytes = ByteArray(message.remaining()).also { message.get(it) }
        return ObjectInputStream(ByteArrayInputStream(bytes)).use { it.readObject() }
    }
}

class g_2(val a_3: j1.BinaryMessenger) {
    companion object {
        val b = lazy { PigeonCodec() }
    }
}

/** The Flutter side's reply: not a List is a connection error, two or more items an error, else success. */
class f_2 @Suppress("UNUSED_PARAMETER") constructor(private val callback: (Result<Unit>) -> Unit, private val channelName: String, kind: Int) :
    j1.c_2 {
    /**
     * Both failures here are IllegalStateException; Pigeon's generated reply handler fails with
     * FlutterError, using a channel-error code for the connection case and the reply's code,
     * message and details otherwise.
     */
    override fun H(message: Any?) {
        callback(
            when {
                message !is List<*> -> Result.failure(IllegalStateException("Unable to establish connection on channel: '$channelName'."))
                message.size > 1 -> Result.failure(IllegalStateException("${message[0]}: ${message[1]}"))
                else -> Result.success(Unit)
            },
        )
    }
}

class O_2 @Suppress("UNUSED_PARAMETER") constructor(kind: Int, private val callback: (Result<Unit>) -> Unit) : (Result<Unit>) -> Unit {
    override fun invoke(result: Result<Unit>) = callback(result)
}
