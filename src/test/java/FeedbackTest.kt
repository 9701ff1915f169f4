/*
 * Tests under Robolectric when a shake opens the feedback form, and whether a picked screenshot
 * fits the size limit. shake() calls b() on a new kind-0 SentryCallbackHandler over the
 * integration. The first test sets the integration's fields one per shake and expects a form only
 * once all are set and L_2.j.i is cleared.
 */
import R.SentryCallbackHandler
import android.app.Activity
import android.content.ContentProvider
import android.content.ContentValues
import android.database.MatrixCursor
import android.net.Uri
import android.provider.OpenableColumns
import android.widget.Button
import io.sentry.SentryOptions
import io.sentry.android.core.*
import java.lang.ref.WeakReference
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.*

/** Reports the size in a content Uri's last segment, or NULL when it is not a number. */
class SizeProvider : ContentProvider() {
    override fun onCreate() = true
    // toLongOrNull turns a non-numeric segment such as unknown into a NULL size; a Uri with no
    // path segment throws at the !!.
    override fun query(uri: Uri, p: Array<String>?, s: String?, a: Array<String>?, o: String?) =
        MatrixCursor(arrayOf(OpenableColumns.SIZE)).apply { addRow(arrayOf(uri.lastPathSegment!!.toLongOrNull())) }
    override fun getType(uri: Uri) = null
    override fun insert(uri: Uri, values: ContentValues?) = null
    override fun delete(uri: Uri, s: String?, a: Array<String>?) = 0
    override fun update(uri: Uri, v: ContentValues?, s: String?, a: Array<String>?) = 0
}

@RunWith(RobolectricTestRunner::class)
class FeedbackTest {
    private val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
    private val texts = SentryFeedbackOptions("Screenshot attached", "Screenshot too large")

    private fun shake(integration: FeedbackShakeIntegration) = SentryCallbackHandler(0, integration).b()

    @Test
    fun shakeOpensTheFormOnceAndOnlyWhenItMay() {
        val integration = FeedbackShakeIntegration(texts)
        shake(integration)
        integration.j = WeakReference(activity)
        shake(integration)
        integration.h = SentryOptions()
        shake(integration)
        integration.i = true
        L_2.j.i = true
        shake(integration)
        // None of the shakes above may have shown a dialog: each had one more field set, and
        // L_2.j.i was still true.
        assertNull(ShadowDialog.getLatestDialog())

        L_2.j.i = null
        shake(integration)
        val form = ShadowDialog.getLatestDialog()
        assertTrue(form is E0_2 && form.isShowing && integration.a(activity))
        // A shake while the form is showing must not build a second one.
        shake(integration)
        assertSame(form, ShadowDialog.getLatestDialog())
    }

    @Test
    fun screenshotIsAttachedUnlessTooLarge() {
        Robolectric.setupContentProvider(SizeProvider::class.java, "shots")
        val form = E0_2(activity, texts)
        val button = Button(activity).apply { text = "Attach" }
        val handler = SentryCallbackHandler(0, f_2(form, SentryOptions().apply { maxAttachmentSize = 1000 }, button))

        handler.a(null)
        // 1500 is over the 1000-byte limit, so a toast and a log naming the limit are expected,
        // and the form's n and the button text stay as they were.
        handler.a(Uri.parse("content://shots/1500"))
        assertEquals("Screenshot too large", ShadowToast.getTextOfLatestToast())
        assertTrue(ShadowLog.getLogsForTag("Sentry").any { "1000 bytes" in it.msg })
        assertEquals(null to "Attach", form.n to button.text.toString())

        // A size that reads as NULL is not rejected; the Uri is stored.
        handler.a(Uri.parse("content://shots/unknown"))
        assertEquals(Uri.parse("content://shots/unknown"), form.n)
        // Exactly 1000 bytes passes, so the limit includes its own value.
        handler.a(Uri.parse("content://shots/1000"))
        assertEquals(Uri.parse("content://shots/1000") to "Screenshot attached", form.n to button.text.toString())
    }
}
