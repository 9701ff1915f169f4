// Stand-in for the pigeon helper that wraps a value in a list.
package a

object a_2 {
    fun D(x: Any?): List<Any?> = listOf(x)
}
