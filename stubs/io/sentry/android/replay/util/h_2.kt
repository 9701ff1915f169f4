// Stand-in for the replay's task wrapper that names the thread it runs on.
package io.sentry.android.replay.util

class h_2(private val a: Runnable, private val b: String) : Runnable {
    override fun run() {
        val thread = Thread.currentThread()
        val name = thread.name
        thread.name = b
        try {
            a.run()
        } finally {
            thread.name = name
        }
    }
}
