// Stand-in for the transport's event priority.
package d0

enum class a_2 {
    DEFAULT,
    VERY_LOW,
    HIGHEST;

    companion object {
        fun b(value: Int): a_2 = entries.getOrNull(value) ?: throw IllegalArgumentException("Unknown Priority for value $value")
    }
}
