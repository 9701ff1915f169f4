// Stand-in for the encoder's error when no encoder is found for a value.
package O0

class b_2(message: String) : RuntimeException(message)
