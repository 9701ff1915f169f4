/*
 * Drives SentryCallbackHandler with three kinds of target under Robolectric and prints what each
 * gives back: the scope placed in an AtomicReference, a count of recent events from the SQLite
 * store, and a billing reply passed to a callback.
 */
import R.SentryCallbackHandler
import io.sentry.Scope
import java.util.concurrent.atomic.AtomicReference
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** Prints what a few jobs give back. */
@RunWith(RobolectricTestRunner::class)
class Example {
    @Test
    fun run() {
        val holder = AtomicReference<Any?>()
        SentryCallbackHandler(10, holder).run(Scope().apply { screen = "app.ui.Main" })
        println("scope handed out: ${(holder.get() as Scope).screen}")

        val store = a0.i_2(RuntimeEnvironment.getApplication(), { System.currentTimeMillis() }, a0.EventStoreConfig(60_000))
        println("events in the last minute: ${SentryCallbackHandler(3, store).c()}")
        // Closed only after the count, which uses the store.
        store.close()

        SentryCallbackHandler(0, o1.c_2 { println("billing reply: ${it.getOrNull()}") }).replyWithList(O.j_2(0, "ok"), listOf("gold"))
    }
}
