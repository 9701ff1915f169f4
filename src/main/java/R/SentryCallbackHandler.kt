/*
 * Routes callbacks from several unrelated libraries through one class that holds only an integer
 * kind and an untyped target. Every method casts target to the type it expects. The methods cover
 * a shake-triggered feedback dialog, picking a feedback screenshot under a size limit, reading and
 * writing Sentry scope state, opening a breadcrumb queue file, reacting to finished spans, SQLite
 * work on log-event tables, a gzip JSON POST, and replies for an in-app purchase channel. Any
 * state is shared through the target objects, not through this class, so the creator must pair
 * each kind and target with the method that will be invoked.
 */
package R

import G0.A_2
import G0.I_2

import O.P_2

import Q0.e_2

import S.m_2

import S0.k_2

import T.j_2

import Z.l_2

import a0.i_2

import android.net.Uri
import android.provider.OpenableColumns
import android.util.Base64
import android.util.Log
import android.widget.Toast

import io.sentry.A1_2
import io.sentry.C1_2
import io.sentry.F1_2
import io.sentry.G0_2
import io.sentry.ILogger
import io.sentry.IScope
import io.sentry.ITransaction
import io.sentry.PropagationContext
import io.sentry.Scope
import io.sentry.ScopeCallback
import io.sentry.SentryLevel
import io.sentry.android.core.FeedbackShakeIntegration
import io.sentry.android.core.InternalSentrySdk
import io.sentry.android.core.L_2
import io.sentry.android.core.SentryAndroid
import io.sentry.android.core.e0_2
import io.sentry.android.core.w0_2
import io.sentry.android.replay.capture.p_2
import io.sentry.cache.PersistingScopeObserver
import io.sentry.f1_2
import io.sentry.protocol.SentryId
import io.sentry.util.f_2

import java.io.BufferedReader
import java.io.File
import java.io.IOException
import java.io.InputStreamReader
import java.io.OutputStreamWriter
import java.net.ConnectException
import java.net.HttpURLConnection
import java.net.URL
import java.net.UnknownHostException
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicLong
import java.util.concurrent.atomic.AtomicReference
import java.util.zip.GZIPInputStream
import java.util.zip.GZIPOutputStream

import kotlin.jvm.internal.Ref.ObjectRef

import o1.B_2
import o1.G_2
import o1.M_2
import o1.N
import o1.O_2
import o1.n_2
import o1.q_2

import org.json.JSONException
import org.json.JSONObject

/**
 * Only g, run and c switch on kind. Every other method ignores kind and relies on the runtime type
 * of target alone, so a mismatched target fails with ClassCastException at the first cast.
 */
class SentryCallbackHandler(val kind: Int, val target: Any?) : b0.b_2, j1.c_2, F1_2, ScopeCallback, w0_2, d.b_2, f_2, Scope.IWithPropagationContext {

    /**
     * The first argument is accepted and discarded; only kind and target are stored.
     */
    @Suppress("UNUSED_PARAMETER")
    constructor(source: Any?, kind: Int, target: Any?) : this(kind, target)

    /**
     * Posts the runnable only when every guard passes: the weak activity reference is still alive,
     * h is set, i is true, a(activity) returns false, and the background flag is not true.
     */
    override fun b() {
        val target = target as FeedbackShakeIntegration
        val activityRef = target.j
        val activity = activityRef?.get()
        // The flag is compared with == true, so a null value counts as foreground and does not
        // block the post.
        val isInBackground = L_2.j.i
        if (activity == null || target.h == null || !target.i || target.a(activity) || isInBackground == true) {
            return
        }
        activity.runOnUiThread(k_2(target, 8, activity))
    }

    /**
     * Builds an M_2 request from the choice JSON and the product list, then sends it encoded on a
     * fixed channel, with the reply handled by o1.f_2.
     */
    fun onAlternativeBillingSelected(details: io.sentry.internal.debugmeta.b_2) {
        val api = target as o1.g_2
        val choice = details.g
        // An empty string becomes null, so "" is sent as no ID while "abc" is passed through
        // unchanged.
        val originalTransactionId = choice.optString("originalExternalTransactionId").takeIf(String::isNotEmpty)
        val transactionToken = choice.optString("externalTransactionToken")
        val rawProducts = details.h
        // The type string maps to an enum value, with INAPP as the fallback: "subs" gives SUBS,
        // "inapp" gives INAPP, and an unknown value such as "foo" also gives INAPP.
        val products = rawProducts.map { N(it.a, it.c, if (it.b == "inapp") B_2.INAPP else if (it.b == "subs") B_2.SUBS else B_2.INAPP) }
        val request = M_2(originalTransactionId, transactionToken, products)
        val callback = N1.f_2(2)
        val replyCallback = O_2(0, callback)
        val channelName = t.b_2.b(
            "dev.flutter.pigeon.in_app_purchase_android.InAppPurchaseCallbackApi.userSelectedalternativeBilling",
            "",
        )
        val messenger = api.a_3
        val codec = o1.g_2.b.value
        // The reply path gets the channel name as well, through o1.f_2, along with replyCallback.
        I_2(messenger, channelName, codec, null, 10).q(a.a_2.D(request), o1.f_2(replyCallback, channelName, 2))
    }

    /**
     * handled stays false when the message is null or the JSON has no readable boolean "handled";
     * the JSONException is only logged. The result is passed to the P_2 held by the nested
     * handler's own target.
     */
    override fun H(message: Any?) {
        val target = target as SentryCallbackHandler
        var handled = false
        if (message != null) {
            try {
                // This cast needs the message to be a JSONObject; any other non-null type throws
                // here rather than in the catch.
                handled = (message as JSONObject).getBoolean("handled")
            } catch (e: JSONException) {
                Log.e("KeyEventChannel", "Unable to unpack JSON message: $e")
            }
        }
        (target.target as P_2).a(handled)
    }

    /**
     * A null result returns without touching the form, so cancelling the picker keeps any earlier
     * screenshot.
     */
    override fun a(result: Any?) {
        val target = target as io.sentry.android.core.f_2
        val uri = result as Uri? ?: return
        val form = target.f
        val options = target.g
        val feedbackView = target.h
        val texts = form.j
        val contentResolver = form.context.contentResolver
        // -1 when the size cannot be determined
        val fileSize: Long = try {
            // The size becomes -1 if the query returns null. The use block closes the cursor on
            // every path.
            contentResolver.query(uri, null, null, null, null)?.use { cursor ->
                var size = -1L
                if (cursor.moveToFirst()) {
                    val sizeIndex = cursor.getColumnIndex(OpenableColumns.SIZE)
                    // A missing SIZE column (index -1) or a null value leaves the size at -1.
                    if (sizeIndex != -1 && !cursor.isNull(sizeIndex)) {
                        size = cursor.getLong(sizeIndex)
                    }
                }
                size
            } ?: -1L
        } catch (e: Throwable) {
            io.sentry.util.a_2.t(e)
            options.logger.E(
                SentryLevel.WARNING,
                "Unable to determine the size of the selected screenshot, the attachment size limit is applied when the feedback is captured.",
                e,
            )
            -1L
        }
        // An unknown size of -1 passes this check unless the limit is negative. As an example,
        // with a 2 MB limit a 3 MB file is rejected: the code logs a warning, shows texts.v and
        // returns without storing the URI.
        if (fileSize > options.maxAttachmentSize) {
            options.logger.q(
                SentryLevel.WARNING, "Selected screenshot is larger than the maxAttachmentSize of %d bytes, dropping it.",
                options.maxAttachmentSize,
            )
            Toast.makeText(form.context, texts.v, Toast.LENGTH_SHORT).show()
            return
        }
        // Only an accepted URI is stored in form.n, and only then is the view text switched to
        // texts.u.
        form.n = uri
        feedbackView.text = texts.u
    }

    /**
     * The supplied context is ignored; the scope always receives a newly built PropagationContext.
     */
    override fun accept(t: PropagationContext) {
        (target as IScope).propagationContext = PropagationContext()
    }

    /**
     * Kind 14 returns the target itself and kind 19 returns the serializer from its f. Kind 20
     * builds the breadcrumb queue, and every other kind calls g_2.h with the
     * FrameMetricsAggregator class name and the target as the logger.
     */
    override fun g(): Any? {
        val t = target
        return when (kind) {
            14 -> t as f1_2
            19 -> (t as io.sentry.cache.a_2).f.serializer
            20 -> {
                val self = t as PersistingScopeObserver
                val options = self.a
                val cacheDir = io.sentry.cache.b_2.b(".scope-cache", options)
                // When no cache directory exists, nothing is opened on disk: the code logs at INFO
                // and returns a new tape.b_2.
                if (cacheDir == null) {
                    options.logger.q(SentryLevel.INFO, "Cache dir is not set, cannot store in scope cache")
                    return io.sentry.cache.tape.b_2()
                }
                val breadcrumbFile = File(cacheDir, "breadcrumbs.json")
                val breadcrumbsQueueFile = try {
                    val maxBreadcrumbs = options.maxBreadcrumbs
                    val randomAccessFile = io.sentry.cache.tape.j_2.B(breadcrumbFile, false)
                    // If building j_2 fails, the random-access file is closed before rethrowing,
                    // so the handle is not left open.
                    try {
                        io.sentry.cache.tape.j_2(breadcrumbFile, randomAccessFile, maxBreadcrumbs, false)
                    } catch (e: Throwable) {
                        randomAccessFile.close()
                        throw e
                    }
                } catch (e: IOException) {
                    // retry once with a fresh file
                    try {
                        // Deleting the existing file first means the retry starts from an empty
                        // file. Only an IOException reaches this branch; any other throwable from
                        // the first attempt propagates to the caller.
                        breadcrumbFile.delete()
                        val maxBreadcrumbs = options.maxBreadcrumbs
                        val randomAccessFile = io.sentry.cache.tape.j_2.B(breadcrumbFile, false)
                        try {
                            io.sentry.cache.tape.j_2(breadcrumbFile, randomAccessFile, maxBreadcrumbs, false)
                        } catch (retryFailure: Throwable) {
                            randomAccessFile.close()
                            throw retryFailure
                        }
                    } catch (retryException: IOException) {
                        // A second IOException is logged at ERROR and the code falls back to a new
                        // tape.b_2, as it does when no cache directory is set.
                        options.logger.E(SentryLevel.ERROR, "Failed to create breadcrumbs queue", retryException)
                        return io.sentry.cache.tape.b_2()
                    }
                }

                // The queue is wrapped in e_2 together with a g_2 built from this observer.
                io.sentry.cache.tape.e_2(breadcrumbsQueueFile, io.flutter.plugin.platform.g_2(self))
            }
            else -> io.sentry.util.g_2.h("androidx.core.app.FrameMetricsAggregator", t as ILogger)
        }
    }

    /**
     * The finished span is first forwarded to tx.q when it is set. If tx.r.g is non-null and
     * tx.r.f is true, the method returns while any span in tx.c has f false and b null; otherwise
     * it calls tx.l(). When tx.r.g is null, it calls tx.t only if finishStatus.a is set.
     */
    override fun d(finishedSpan: C1_2) {
        val tx = target as A1_2
        tx.q?.d(finishedSpan)
        val finishStatus = tx.f
        if (tx.r.g != null) {
            if (tx.r.f) {
                val iterator = tx.c.listIterator()
                while (iterator.hasNext()) {
                    val span = iterator.next()
                    if (!span.f && span.b == null) {
                        return
                    }
                }
            }
            tx.l()
        } else if (finishStatus.a) {
            tx.t(finishStatus.b, null)
        }
    }

    override fun run(scope: IScope) {
        val t = target
        when (kind) {
            21 -> {
                val self = t as G1.m_2
                // f becomes true exactly when the scope's replayId equals SentryId.EMPTY_ID, and
                // false otherwise.
                self.f = scope.replayId == SentryId.EMPTY_ID
            }
            15 -> {
                val self = t as io.sentry.android.core.internal.gestures.g_2
                scope.withTransaction(A_2(self, 10, scope))
            }
            17 -> {
                @Suppress("UNCHECKED_CAST")
                val self = t as ObjectRef<Any?>
                // ArrayList copies the list, so later breadcrumb changes on the scope do not alter
                // what the caller reads from the ref.
                self.element = ArrayList(scope.breadcrumbs)
            }
            10 -> {
                @Suppress("UNCHECKED_CAST")
                val self = t as AtomicReference<Any?>
                InternalSentrySdk.c(self, scope)
            }
            16 -> {
                @Suppress("UNCHECKED_CAST")
                val self = t as Array<ITransaction?>
                // The caller's array must have at least one slot; slot 0 receives the current
                // transaction or null.
                self[0] = scope.transaction
            }
            18 -> {
                val self = t as p_2
                // The replay ID is written before the screen is read, so it is updated even when
                // the screen name is unchanged.
                scope.replayId = self.f()
                val screen = scope.screen
                // A null screen yields a null name, which is stored and compared like any other
                // value.
                val screenName = screen?.let { O1.e_2.o0(it) }
                val strategy = self.m
                // store the new screen and notify only when it changed
                val previous = strategy.a.getAndSet(screenName)
                // For example, a change from "Home" to "Cart" builds a task with both names, while
                // "Home" followed by "Home" does nothing.
                if (previous != screenName) {
                    val task = io.sentry.android.replay.capture.a_2(previous, screenName, strategy.c, 3)
                    val owner = strategy.b
                    val options = owner.a_3
                    // When threadChecker.c() returns true, the task goes to executor owner.e.
                    // Otherwise it runs inline, and any throwable is logged rather than passed to
                    // the scope caller.
                    if (options.threadChecker.c()) {
                        owner.e.submit(
                            io.sentry.android.replay.util.h_2(O.B_2(12, task), "CaptureStrategy.runInBackground"),
                        )
                    } else {
                        try {
                            task.invoke()
                        } catch (e: Throwable) {
                            options.logger.E(SentryLevel.ERROR, "Failed to execute task CaptureStrategy.runInBackground", e)
                        }
                    }
                }
            }
            11 -> {
                val self = t as e0_2
                val ts: AtomicLong = self.f
                // The timestamp is written only while it is still 0, so the first session start
                // seen wins. A null session or a null start time leaves it at 0 for a later call.
                if (ts.get() == 0L) {
                    val session = scope.session
                    if (session != null) {
                        val started = session.f
                        if (started != null) {
                            ts.set(started.time)
                        }
                    }
                }
            }
            12 -> {
                val self = t as AtomicBoolean
                SentryAndroid.b(self, scope)
            }
            8 -> {
                val self = t as ITransaction
                scope.withTransaction(A_2(self, 7, scope))
            }
            else -> {
                // This branch also takes every kind not listed above, so any such kind must be
                // paired with a PropagationContext target.
                val self = t as PropagationContext
                scope.withPropagationContext(G0_2(scope, self, 1))
            }
        }
    }

    /**
     * Kind 2 reads the dropped-event rows, kind 3 returns the count from l using a time cutoff,
     * and kind 4 clears the dropped rows and records the upload time. Every other kind loads the
     * transport contexts that have events and schedules each one.
     */
    override fun c(): Any? {
        when (kind) {
            2 -> {
                val store = target as i_2
                val builder = I_2(6, false)
                builder.g = null
                builder.h = ArrayList()
                builder.i = null
                builder.j = ""
                val map = HashMap<Any?, Any?>()
                val db = store.a()
                db.beginTransaction()
                return try {
                    val result = i_2.I(
                        db.rawQuery("SELECT log_source, reason, events_dropped_count FROM log_event_dropped", arrayOf<String>()),
                        V0.a_2(store, map, builder, 4),
                    ) as W.a_2
                    db.setTransactionSuccessful()
                    result
                } finally {
                    db.endTransaction()
                }
            }
            3 -> {
                val store = target as i_2
                // The cutoff is the current value of g.f() minus i.d; for example, 1,000,000 minus
                // 200,000 gives 800,000.
                val minTimestampMs = store.g.f() - store.i.d
                return store.l(a0.f_2(store, minTimestampMs)) as Int
            }
            4 -> {
                val self = target as Z.k_2
                val store = self.i
                val db = store.a()
                db.beginTransaction()
                try {
                    // Both statements run in one transaction, so the deletion and the timestamp
                    // update either both commit or both roll back.
                    val deleteStmt = db.compileStatement("DELETE FROM log_event_dropped")
                    deleteStmt.execute()
                    // The timestamp from g.f() is concatenated into the SQL text as a number, not
                    // bound as a parameter.
                    val updateStmt = db.compileStatement("UPDATE global_log_event_state SET last_metrics_upload_ms=" + store.g.f())
                    updateStmt.execute()
                    db.setTransactionSuccessful()
                } finally {
                    db.endTransaction()
                }
                return null
            }
            else -> {
                val self = target as l_2
                val db = self.b.a()
                db.beginTransaction()
                val jobs = try {
                    // The DISTINCT join returns only contexts referenced by at least one events
                    // row, and each one only once.
                    val contexts = db.rawQuery(
                        "SELECT distinct t._id, t.backend_name, t.priority, t.extras FROM transport_contexts AS t, events AS e WHERE e.context_id = t._id",
                        arrayOf<String>(),
                    ).use { cursor ->
                        val result = ArrayList<j_2>()
                        while (cursor.moveToNext()) {
                            val transportContext = j_2.a()
                            transportContext.F(cursor.getString(1))

                            val priorityInt = cursor.getInt(2)
                            // The integer priority column is converted through d0.a_2.b before
                            // being set on the builder.
                            transportContext.h_3 = d0.a_2.b(priorityInt)

                            // A NULL extras column stays null; any other value is Base64-decoded
                            // into bytes.
                            transportContext.g = cursor.getString(3)?.let { Base64.decode(it, Base64.DEFAULT) }

                            result.add(transportContext.p())
                        }
                        result
                    }
                    db.setTransactionSuccessful()
                    contexts
                } finally {
                    db.endTransaction()
                }
                // Scheduling happens after the transaction has ended, so the calls to c.a run
                // outside it, each with arguments 1 and false.
                for (transportContext in jobs) {
                    self.c.a(transportContext, 1, false)
                }
                return null
            }
        }
    }

    /**
     * Builds a gzip JSON POST and maps the outcome to a c_2 of status, redirect URL and a value
     * read from the response. Connection failures map to 500 and encoding failures map to 400,
     * instead of being thrown.
     */
    @Throws(IOException::class)
    fun sendRequest(httpRequest: D0.a_2): c_2 {
        val backend = target as d_2
        val url = httpRequest.i
        val logTag = m0.a_2.p("CctTransportBackend")
        if (Log.isLoggable(logTag, Log.INFO)) {
            Log.i(logTag, String.format("Making request to: %s", url))
        }
        val connection = url.openConnection() as HttpURLConnection
        // The connect timeout is fixed at 30 seconds; the read timeout comes from backend.g.
        connection.connectTimeout = 30000
        connection.readTimeout = backend.g
        connection.doOutput = true
        // Redirects are not followed, so 301, 302 and 307 reach the Location handling below.
        connection.instanceFollowRedirects = false
        connection.requestMethod = "POST"
        connection.setRequestProperty("User-Agent", "datatransport/3.1.8 android/")
        connection.setRequestProperty("Content-Encoding", "gzip")
        connection.setRequestProperty("Content-Type", "application/json")
        connection.setRequestProperty("Accept-Encoding", "gzip")
        val apiKey = httpRequest.h_3
        // The API key header is sent only when the request carries a key.
        if (apiKey != null) {
            connection.setRequestProperty("X-Goog-Api-Key", apiKey)
        }
        try {
            // Closing the gzip stream through use writes the compressed trailer before the
            // response code is read.
            connection.outputStream.use { outputStream ->
                GZIPOutputStream(outputStream).use { gzipStream ->
                    val encoder = backend.a
                    val request = httpRequest.g
                    val writer = OutputStreamWriter(gzipStream).buffered()
                    val config = encoder.g
                    val jsonWriter = e_2(writer, config.a, config.b, config.c, config.d)
                    jsonWriter.e(request)
                    jsonWriter.g()
                    jsonWriter.b.flush()
                }
            }
        } catch (connectException: ConnectException) {
            m0.a_2.k("CctTransportBackend", "Couldn't open connection, returning with 500", connectException)
            return c_2(HttpURLConnection.HTTP_INTERNAL_ERROR, null, 0L)
        } catch (unknownHostException: UnknownHostException) {
            m0.a_2.k("CctTransportBackend", "Couldn't open connection, returning with 500", unknownHostException)
            return c_2(HttpURLConnection.HTTP_INTERNAL_ERROR, null, 0L)
        } catch (encodingException: O0.b_2) {
            m0.a_2.k("CctTransportBackend", "Couldn't encode request, returning with 400", encodingException)
            return c_2(HttpURLConnection.HTTP_BAD_REQUEST, null, 0L)
        } catch (ioException: IOException) {
            m0.a_2.k("CctTransportBackend", "Couldn't encode request, returning with 400", ioException)
            return c_2(HttpURLConnection.HTTP_BAD_REQUEST, null, 0L)
        }
        val statusCode = connection.responseCode
        if (Log.isLoggable(logTag, Log.INFO)) {
            Log.i(logTag, String.format("Status Code: %d", statusCode))
        }
        m0.a_2.g("CctTransportBackend", "Content-Type: %s", connection.getHeaderField("Content-Type"))
        m0.a_2.g("CctTransportBackend", "Content-Encoding: %s", connection.getHeaderField("Content-Encoding"))
        // A redirect status returns the Location header as a URL with 0 as the third value. Any
        // other status that is not 200 returns just the code.
        if (statusCode != HttpURLConnection.HTTP_MOVED_TEMP && statusCode != HttpURLConnection.HTTP_MOVED_PERM && statusCode != 307) {
            if (statusCode != HttpURLConnection.HTTP_OK) {
                return c_2(statusCode, null, 0L)
            }
            connection.inputStream.use { inputStream ->
                val responseStream = if ("gzip" == connection.getHeaderField("Content-Encoding")) {
                    GZIPInputStream(inputStream)
                } else {
                    inputStream
                }
                return responseStream.use { stream ->
                    val reader = BufferedReader(InputStreamReader(stream))
                    val response = m_2.a(reader)
                    // Only field a of the parsed response is kept, as the third value of the
                    // result.
                    c_2(statusCode, null, response.a)
                }
            }
        } else {
            return c_2(statusCode, URL(connection.getHeaderField("Location")), 0L)
        }
    }

    /**
     * Converts the billing result with m0.a_2.l and delivers it to the target through o1.P_2.a
     * without wrapping.
     */
    fun replySuccess(billingResult: O.j_2) {
        val t = target as o1.c_2
        val reply = m0.a_2.l(billingResult)
        o1.P_2.a(reply, t)
    }

    /**
     * Same conversion as replySuccess, but the reply is wrapped in q_2 with an empty string.
     */
    fun replyWithEmpty(result: O.j_2) {
        val t = target as o1.c_2
        val reply = m0.a_2.l(result)
        o1.P_2.a(q_2(reply, ""), t)
    }

    /**
     * Same conversion, but the reply is wrapped in n_2 with an empty string.
     */
    fun replyWithError(result: O.j_2) {
        val t = target as o1.c_2
        val reply = m0.a_2.l(result)
        o1.P_2.a(n_2(reply, ""), t)
    }

    /**
     * Both the result and the list are converted, then paired in G_2 for delivery to the target.
     */
    fun replyWithList(billingResult: O.j_2, list: List<*>) {
        val t = target as o1.c_2
        val reply = m0.a_2.l(billingResult)
        val wrapped = m0.a_2.m(list)
        o1.P_2.a(G_2(reply, wrapped), t)
    }
}
