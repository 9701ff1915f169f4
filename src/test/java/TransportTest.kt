/*
 * Tests the event transport's SQLite store and its HTTP backend under Robolectric. The store's
 * clock reads the mutable now field, so tests move time by assigning it, and insert() writes rows
 * straight into the store's tables. The metrics, counting and rescheduling tests run
 * SentryCallbackHandler jobs on the store. The send tests post encoded log batches to a local
 * HttpServer whose answer depends on the request path.
 */
import R.SentryCallbackHandler
import R.c_2
import a0.EventStoreConfig
import a0.i_2
import android.app.job.JobScheduler
import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress
import java.net.ServerSocket
import java.net.URL
import java.util.zip.GZIPInputStream
import java.util.zip.GZIPOutputStream
import org.junit.After
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class TransportTest {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * The tables are created on the first database access, which comes before any change to now,
     * so 1000 is recorded as the last metrics upload.
     */
    private var now = 1000L
    private val store = i_2(app, { now }, EventStoreConfig(3000))

    private fun insert(table: String, vararg rows: List<Any?>) = rows.forEach {
        // Binds one ? per value, so each row must list values in the column order of the store's
        // CREATE TABLE.
        store.a().execSQL("INSERT INTO $table VALUES (${it.joinToString { "?" }})", it.toTypedArray())
    }

    @Test
    fun droppedEventMetricsAreReadAndReset() {
        insert("log_event_dropped", listOf("ads", 1, 5), listOf("ads", 2, 3), listOf("crash", 1, 7))
        now = 4000
        // Drops are grouped by source, and the window runs from the last upload, 1000, to now,
        // 4000.
        val metrics = SentryCallbackHandler(2, store).c() as W.a_2
        assertEquals(1000L..4000L, metrics.g)
        val bySource = mapOf("ads" to listOf(1 to 5L, 2 to 3L), "crash" to listOf(1 to 7L))
        assertEquals(bySource, metrics.h.associate { it as Pair<*, *> })

        // Kind 4 on the uploader is expected to reset the metrics, so the next window starts at
        // 4000 and no drops remain.
        SentryCallbackHandler(4, Z.k_2(store)).c()
        now = 6000
        assertEquals(W.a_2(4000L..6000L, emptyList(), null, ""), SentryCallbackHandler(2, store).c())
    }

    @Test
    fun eventsInTheWindowAreCounted() {
        insert("events", listOf(null, 1, 6999), listOf(null, 1, 7000), listOf(null, 1, 9500))
        now = 10_000
        // With a 3000 ms window at now 10000 the cutoff is 7000: 6999 falls out, while 7000 and
        // 9500 count, giving 2.
        assertEquals(2, SentryCallbackHandler(3, store).c())
    }

    @Test
    fun contextsWithEventsAreRescheduledOnce() {
        insert("transport_contexts", listOf(1, "cct", 2, "eA=="), listOf(2, "log", 0, null), listOf(3, "idle", 1, null))
        insert("events", listOf(null, 1, 1), listOf(null, 1, 2), listOf(null, 2, 3))
        val rescheduler = Z.l_2(store, Z.JobInfoScheduler(app))
        SentryCallbackHandler(0, rescheduler).c()
        // After two runs there must still be exactly two pending jobs, one per context that has
        // events; context 3 has none.
        SentryCallbackHandler(0, rescheduler).c()
        val jobs = app.getSystemService(JobScheduler::class.java)!!.allPendingJobs.map {
            it.extras.run { listOf(getString("backendName"), getInt("priority"), getInt("attemptNumber"), getString("extras")) }
        }
        // Each job carries its backend name, priority ordinal, attempt number 1 and the extras
        // text. The log context has no extras, so that key is absent and reads as null.
        assertEquals(setOf(listOf("cct", 2, 1, "eA=="), listOf("log", 0, 1, null)), jobs.toSet())
        assertEquals(2, jobs.size)
    }

    private val received = mutableListOf<String>()
    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0).apply {
        createContext("/") { exchange ->
            val headers = exchange.requestHeaders
            // The body is read as gzip, and the Content-Encoding and API key headers are recorded,
            // with null when a header is missing.
            received += GZIPInputStream(exchange.requestBody).reader().readText()
            received += "${headers.getFirst("Content-Encoding")} ${headers.getFirst("X-Goog-Api-Key")}"
            val path = exchange.requestURI.path
            if (path == "/moved") exchange.responseHeaders.add("Location", "http://127.0.0.1/next")
            if (path == "/gzip") exchange.responseHeaders.add("Content-Encoding", "gzip")
            val code = mapOf("/moved" to 302, "/busy" to 503)[path] ?: 200
            exchange.sendResponseHeaders(code, 0)
            val body = if (path == "/gzip") GZIPOutputStream(exchange.responseBody) else exchange.responseBody
            body.use { if (code == 200) it.write("""{"nextRequestWaitMillis":"42"}""".toByteArray()) }
        }
        start()
    }

    @After
    fun close() {
        server.stop(0)
        store.close()
    }

    private fun send(url: String, logs: List<Map<String, Any?>>, apiKey: String? = null): c_2 {
        val encoders = mapOf<Class<*>, (Any, Q0.e_2) -> Unit>(S.i_2::class.java to S.i_2.ENCODER)
        // The final true leaves out null fields, which is why note does not appear in the recorded
        // body.
        val config = Q0.d_2(encoders, emptyMap(), { value, _ -> throw O0.b_2("No encoder for ${value.javaClass}") }, true)
        val backend = R.d_2(Q0.DataEncoder(config), 5000)
        return SentryCallbackHandler(0, backend).sendRequest(D0.a_2(URL(url), S.i_2(logs), apiKey))
    }

    @Test
    fun requestIsPostedGzippedAndAnswered() {
        val base = "http://127.0.0.1:${server.address.port}"
        val logs = listOf(mapOf("source" to "app", "count" to 2, "note" to null))
        // The wait of 42 comes from the response body. The redirect and busy replies send no body
        // and give 0.
        assertEquals(c_2(200, null, 42), send("$base/gzip", logs, "key"))
        assertEquals(listOf("""{"logRequest":[{"source":"app","count":2}]}""", "gzip key"), received)
        assertEquals(c_2(200, null, 42), send("$base/plain", logs))
        assertEquals("gzip null", received.last())
        // The Location is handed back in the result and not followed.
        assertEquals(c_2(302, URL("http://127.0.0.1/next"), 0), send("$base/moved", logs))
        assertEquals(c_2(503, null, 0), send("$base/busy", logs))
    }

    @Test
    fun unencodableOrUnreachableRequestsGetStatusCodes() {
        // A value with no encoder reaches the throwing fallback, and the result is expected to be
        // 400.
        assertEquals(400, send("http://127.0.0.1:${server.address.port}/", listOf(mapOf("x" to Any()))).a)
        // Closing the socket right away leaves a port with nothing listening, and the failed
        // connection is expected to give 500 with no wait.
        val closedPort = ServerSocket(0).use { it.localPort }
        assertEquals(c_2(500, null, 0), send("http://127.0.0.1:$closedPort/", emptyList()))
    }
}
