// Stand-in for the transport's client metrics: window, dropped events by source, storage and app.
package W

data class a_2(val g: Any?, val h: List<Any?>, val i: Any?, val j: String?)
