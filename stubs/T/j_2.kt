// Stand-in for the transport context: backend name, priority and extras.
package T

import d0.a_2

/**
 * Extras compare by reference here; the library compares their contents.
 */
data class j_2(val backendName: String, val priority: a_2, val extras: ByteArray?) {
    class Builder {
        private var backendName: String? = null
        var h_3 = a_2.DEFAULT
        var g: ByteArray? = null

        fun F(name: String) {
            backendName = name
        }

        fun p() = j_2(backendName ?: throw IllegalStateException("Missing required property: backendName"), h_3, g)
    }

    companion object {
        fun a() = Builder()
    }
}
