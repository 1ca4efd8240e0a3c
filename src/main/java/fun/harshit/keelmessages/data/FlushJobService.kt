package `fun`.harshit.keelmessages.data

import android.app.job.JobParameters
import android.app.job.JobService
import `fun`.harshit.keelmessages.MessagesEnv
import kotlinx.coroutines.launch

/**
 * The JobScheduler edge of [MessagesRepo]'s flush: attaches the repo and runs
 * one flush on its scope, answering immediately.
 */
class FlushJobService : JobService() {
    override fun onStartJob(params: JobParameters): Boolean {
        MessagesRepo.attach(applicationContext)
        MessagesRepo.scope.launch {
            try {
                MessagesEnv.ensureToken()
                MessagesRepo.flushOnce()
                MessagesRepo.rescheduleIfNeeded()
            } finally {
                jobFinished(params, false) // never ask JobScheduler to reschedule
            }
        }
        // True because the work runs on the scope; the finally block always calls jobFinished,
        // even if the flush throws.
        return true
    }

    /**
     * Returning false means a stopped job is not retried.
     */
    override fun onStopJob(params: JobParameters?): Boolean = false
}
