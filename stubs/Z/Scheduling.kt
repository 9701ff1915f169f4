// Stand-in for the transport's upload scheduling through Android's JobScheduler.
package Z

import android.app.job.JobInfo
import android.app.job.JobScheduler
import android.content.ComponentName
import android.content.Context
import android.os.PersistableBundle
import android.util.Base64

fun interface WorkScheduler {
    fun a(context: T.j_2, attempt: Int, force: Boolean)
}

/** One job per transport context; one already pending is kept unless force. */
class JobInfoScheduler(context: Context) : WorkScheduler {
    private val component = ComponentName(context, "JobInfoSchedulerService")
    private val scheduler = context.getSystemService(JobScheduler::class.java)!!

    override fun a(context: T.j_2, attempt: Int, force: Boolean) {
        val jobId = (context.backendName + context.priority).hashCode() * 31 + (context.extras?.contentHashCode() ?: 0)
        if (!force && scheduler.allPendingJobs.any { it.id == jobId }) return
        val extras = PersistableBundle()
        extras.putString("backendName", context.backendName)
        extras.putInt("priority", context.priority.ordinal)
        extras.putInt("attemptNumber", attempt)
        context.extras?.let { extras.putString("extras", Base64.encodeToString(it, Base64.NO_WRAP)) }
        // Runs at once with no constraints; the library's scheduler sets a backoff delay and job
        // constraints from its config.
        scheduler.schedule(JobInfo.Builder(jobId, component).setMinimumLatency(0).setExtras(extras).build())
    }
}

/** The uploader. */
class k_2(val i: a0.i_2)

/** The start-up rescheduler. */
class l_2(val b: a0.i_2, val c: WorkScheduler)
