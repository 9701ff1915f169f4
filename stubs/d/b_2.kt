// Stand-in for the activity-result callback.
package d

interface b_2 {
    fun a(result: Any?)
}
