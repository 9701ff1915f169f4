// Stand-in for the SDK's string helper.
package O1

object e_2 {
    fun o0(value: String): String = value.substringAfterLast('.')
}
