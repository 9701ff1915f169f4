// Stand-in for the compiler's string concatenation helper.
package t

object b_2 {
    fun b(a: String, b: String): String = a + b
}
