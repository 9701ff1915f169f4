/*
 * Tests what SentryCallbackHandler does for each kind code against one shared Scope under
 * Robolectric. The cases are renewing or setting the propagation context, finishing a tracer once
 * its spans end, copying scope values into holders, setting and clearing the transaction, passing
 * screen changes to a replay strategy, and building lazy values. Most tests go through run(kind,
 * target) on the same scope. The breadcrumb-queue tests also depend on options.cacheDirPath and
 * the file under the app's cache directory.
 */
import R.SentryCallbackHandler
import io.sentry.*
import io.sentry.android.core.e0_2
import io.sentry.android.core.internal.gestures.g_2
import io.sentry.android.replay.capture.p_2
import io.sentry.cache.PersistingScopeObserver
import io.sentry.cache.tape.e_2
import io.sentry.protocol.SentryId
import java.io.File
import java.util.Date
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicReference
import kotlin.jvm.internal.Ref.ObjectRef
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLog

@RunWith(RobolectricTestRunner::class)
class ScopeTest {
    private val scope = Scope()
    private val options = SentryOptions().apply { serializer = "json" }
    private val cacheDir = RuntimeEnvironment.getApplication().cacheDir.path
    private val file = File(cacheDir, ".scope-cache/breadcrumbs.json")

    private fun run(kind: Int, target: Any) = SentryCallbackHandler(kind, target).run(scope)

    /**
     * Each call starts from a new PersistingScopeObserver over the same options, so a later
     * cacheDirPath change takes effect.
     */
    private fun breadcrumbQueue() = SentryCallbackHandler(20, PersistingScopeObserver(options)).g()

    private fun tracer() = A1_2(TransactionOptions(null, false))

    @Test
    fun propagationContextIsRenewedOrSet() {
        val old = scope.propagationContext
        val given = PropagationContext()
        // accept is expected to install a new context, neither the old nor the given one. Running
        // kind 0 on the context installs the given one itself.
        SentryCallbackHandler(0, scope).accept(given)
        assertTrue(scope.propagationContext !== old && scope.propagationContext !== given)
        run(0, given)
        assertSame(given, scope.propagationContext)
    }

    @Test
    fun finishedSpanFinishesTransactionOnceAllChildrenEnd() {
        val told = mutableListOf<C1_2>()
        val open = C1_2()
        val tx = A1_2(TransactionOptions(1000, true)) { told += it }
        tx.c += listOf(C1_2(f = true), open)
        tx.f = FinishStatus(false, "deadline")
        // One child still has no end time, so this call must only tell the listener and leave the
        // tracer unfinished.
        SentryCallbackHandler(0, tx).d(open)
        assertFalse(tx.finished)
        open.b = Date()
        // With every child now ended, the tracer is expected to finish with the status held in
        // tx.f. The listener is told on both calls.
        SentryCallbackHandler(0, tx).d(open)
        assertEquals(listOf(open, open), told)
        assertEquals("deadline", tx.status)
    }

    @Test
    fun scopeValuesAreReadOut() {
        val replay = G1.m_2()
        // replayId is still SentryId.EMPTY_ID here, and kind 21 is expected to set f to true; once
        // a real id is set, f goes back to false.
        run(21, replay)
        assertTrue(replay.f)
        scope.replayId = SentryId()
        run(21, replay)
        assertFalse(replay.f)

        scope.breadcrumbs += "opened"
        val crumbs = ObjectRef<Any?>()
        // Kind 17 must store a copy, since the breadcrumb added afterwards does not show up.
        run(17, crumbs)
        scope.breadcrumbs += "later"
        assertEquals(listOf("opened"), crumbs.element)

        val holder = AtomicReference<Any?>()
        run(10, holder)
        assertSame(scope, holder.get())
        val hasSession = AtomicBoolean(true)
        run(12, hasSession)
        assertFalse(hasSession.get())

        val firstStart = e0_2()
        // Sessions start at null, 5 and 9, and the expected result of 5 shows that the later date
        // does not replace the earlier one.
        for (start in listOf(null, Date(5), Date(9))) {
            scope.session = Session(start)
            run(11, firstStart)
        }
        assertEquals(5L, firstStart.f.get())
    }

    @Test
    fun transactionsAreSetReadAndCleared() {
        val first = tracer()
        // The second tracer must not replace the first, because kind 8 only fills an empty
        // transaction.
        run(8, first)
        run(8, tracer())
        val read = arrayOfNulls<ITransaction>(1)
        run(16, read)
        assertSame(first, read[0])
        run(15, g_2(null))
        assertSame(first, scope.transaction)
        run(15, g_2(first))
        assertNull(scope.transaction)
    }

    @Test
    fun replayTakesScopeIdAndTellsScreenChanges() {
        val changes = mutableListOf<Pair<String?, String?>>()
        val executor = Executors.newSingleThreadExecutor()
        val strategy = p_2(options, executor, SentryId(), { previous, current ->
            changes += previous to current
            check(current != "Settings") { "listener failed" }
        })
        scope.screen = "app.ui.Main"
        run(18, strategy)
        run(18, strategy)
        // Waiting here lets anything the first two runs queued on the executor finish before the
        // screen changes.
        executor.shutdown()
        executor.awaitTermination(5, TimeUnit.SECONDS)
        scope.screen = "app.ui.Settings"
        Thread { run(18, strategy) }.apply { start() }.join()

        assertEquals(strategy.f(), scope.replayId)
        // Only two changes are expected: the repeated Main run is not passed on, and names are cut
        // to the part after the last dot. The exception thrown for Settings must end up in the
        // log.
        assertEquals(listOf(null to "Main", "Main" to "Settings"), changes)
        assertTrue(ShadowLog.getLogsForTag("Sentry").any { "listener failed" in it.msg })
    }

    @Test
    fun lazyValuesAreMade() {
        val target = f1_2()
        assertSame(target, SentryCallbackHandler(14, target).g())
        assertEquals("json", SentryCallbackHandler(19, io.sentry.cache.a_2(options)).g())
        assertEquals(false, SentryCallbackHandler(0, AndroidLogger()).g())
        // Without cacheDirPath the queue is a b_2. With it, the queue is an e_2 over
        // .scope-cache/breadcrumbs.json whose maxElements of 100 equals the default
        // maxBreadcrumbs.
        assertTrue(breadcrumbQueue() is io.sentry.cache.tape.b_2)
        options.cacheDirPath = cacheDir
        assertEquals(file to 100, (breadcrumbQueue() as e_2).a.let { it.file to it.maxElements })
    }

    @Test
    fun corruptBreadcrumbFileIsMadeAnew() {
        options.cacheDirPath = cacheDir
        file.parentFile!!.mkdirs()
        file.writeText("not a queue")
        // A file that is not a queue is expected to be replaced by an empty one, 8 bytes long.
        assertEquals(0 to 8L, (breadcrumbQueue() as e_2).a.size to file.length())
    }
}
