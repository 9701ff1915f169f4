// Stand-in for the event transport's work that runs under the event store's lock.
package b0

interface b_2 {
    fun c(): Any?
}
