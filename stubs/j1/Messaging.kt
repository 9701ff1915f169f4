// Stand-in for Flutter's binary messaging: reply, codec and the engine's messenger.
package j1

import java.nio.ByteBuffer

interface c_2 {
    fun H(message: Any?)
}

interface j_2 {
    fun a(message: Any?): ByteBuffer?
    fun b(message: ByteBuffer?): Any?
}

/** The Flutter engine's part: callers hand one in. */
fun interface BinaryMessenger {
    fun send(channel: String, message: ByteBuffer?, reply: (ByteBuffer?) -> Unit)
}
