/*
 * Drives the whole data layer through MessagesRepo against a Python stub process started by
 * StubServer. Each test connects, which writes the server address and token to prefs and
 * reattaches a freshly reset repo. Suspend calls run under runBlocking, and waitFor spins the main
 * looper until broadcast- or coroutine-driven state appears. The tests cover inbox sync and the
 * cache, the fallback to the people feed, a refused send and its retry, SMS with its sent and
 * delivery reports, and the scheduled flush job.
 */
package `fun`.harshit.keelmessages.data

import android.Manifest
import android.app.Activity
import android.app.Application
import android.app.PendingIntent
import android.app.job.JobInfo
import android.app.job.JobParameters
import android.app.job.JobScheduler
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import `fun`.harshit.keelmessages.data.StubServer.Companion.freshRepo
import `fun`.harshit.keelmessages.data.StubServer.Companion.waitFor
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.util.ReflectionHelpers
import org.robolectric.util.ReflectionHelpers.ClassParameter

/** The data layer through MessagesRepo and the real ApiClient, against stubs/server.py. */
@RunWith(RobolectricTestRunner::class)
class MessagesRepoTest {
    private val app = ApplicationProvider.getApplicationContext<Application>()
    /**
     * An outbound target with no address, and an SMS conversation carrying an address and the
     * family tier.
     */
    private val anna = Convo("wa:anna", "whatsapp", "Anna Rao", "p1", "", "", 0, true, 0, "", false)
    private val mum = Convo("sms:+15550102", "sms", "Mum", "p2", "family", "", 0, true, 0, "+15550102", false)

    /**
     * Finds the one outbox row with this text; it throws if there is none or more than one.
     */
    private fun row(text: String) = MessagesRepo.outbox.value.single { it.text == text }
    private fun sync() = runBlocking { MessagesRepo.refreshInbox(full = true) }

    @Test fun inboxSyncsAndComesBackFromTheCache() {
        // The server is stopped right after the sync, so every later assertion in this test runs
        // against what was cached.
        StubServer().use { it.connect(app); sync() }
        val synced = MessagesRepo.convos.value!!
        assertNull(MessagesRepo.error.value)
        // Newest first; tiers come from the people list, the SMS address from the thread id.
        assertEquals(listOf("wa:trek", "wa:anna", "sms:+15550102", "ig:sam"), synced.map { it.id })
        assertEquals(listOf("", "close", "family", ""), synced.map { it.tier })
        assertEquals("+15550102", synced[2].address)
        // freshRepo wipes the in-memory state, so the list compared here must come from the
        // database.
        freshRepo(app) // the server is gone; a new start shows the cache
        assertEquals(synced, MessagesRepo.convos.value)
        assertTrue(MessagesRepo.inboxAt.value > 0)
    }

    /**
     * The stub is started without its conversations endpoint, so the repo builds one conversation
     * per person and channel, with ids shaped "p:<person>:<source>".
     */
    @Test fun missingConversationsEndpointFallsBackToThePeopleFeed() = StubServer("--no-conversations").use {
        it.connect(app); sync()
        assertTrue(MessagesRepo.fallback.value)
        val convos = MessagesRepo.convos.value!!
        assertEquals(listOf("p:p1:whatsapp", "p:p2:sms", "p:p3:instagram"), convos.map { c -> c.id })
        // A session for a fallback conversation reads the person's interactions instead of a
        // thread.
        val s = MessagesRepo.session(convos[0])
        runBlocking { s.refresh() }
        // The person's WhatsApp interactions, oldest first; "whatsapp_out" is ours.
        assertEquals(listOf("Will do" to false, "Call me when you land" to true), s.state.value.server.map { m -> m.text to m.inbound })
    }

    @Test fun refusedSendShowsFailedThenGoesOnRetryAndTheSwitchIsRead() = StubServer().use {
        it.connect(app)
        // The switch is turned off on the stub, force = true fetches it right away, and waitFor
        // holds until the repo has seen false.
        it.post("/actions/messages/send_switch", """{"enabled": false}""")
        MessagesRepo.refreshSendSwitch(force = true)
        waitFor { MessagesRepo.sendSwitch.value?.takeIf { on -> !on } }
        // With the switch off, the server refuses the send with 403, so one flush leaves the row
        // failed with the 403 text as its note.
        MessagesRepo.submit(anna, "", "Landing at six")
        runBlocking { MessagesRepo.flushOnce() }
        val bubble = OutboxRules.asMsg(row("Landing at six"))
        assertEquals(MsgStatus.Failed, bubble.status)
        assertEquals(SendRules.errorText(403, null), bubble.note)

        it.post("/actions/messages/send_switch", """{"enabled": true}""")
        MessagesRepo.refreshSendSwitch(force = true)
        waitFor { MessagesRepo.sendSwitch.value?.takeIf { on -> on } }
        // retry requeues the same clientId, and the next flush now succeeds.
        MessagesRepo.retry(bubble.clientId)
        runBlocking { MessagesRepo.flushOnce() }
        assertEquals("sent", row("Landing at six").state)
    }

    @Test fun smsGoesOutAndItsReportsMarkItSentThenDelivered() {
        // The grant is needed for the SMS path; the reflection gives the SmsManager a subscription
        // id, as the existing comment says.
        shadowOf(app).grantPermissions(Manifest.permission.SEND_SMS)
        // Robolectric's phone has no SMS service to name the default SIM; give the manager one.
        ReflectionHelpers.setField(SmsSender.manager(app), "mSubId", 1)
        // No server is connected here; the SMS path sends through SmsManager.
        freshRepo(app)
        MessagesRepo.submit(mum, mum.address, "Home by nine")
        runBlocking { MessagesRepo.flushOnce() }
        val sms = shadowOf(SmsSender.manager(app)).lastSentTextMessageParams
        assertEquals("+15550102", sms.destinationAddress)
        assertEquals("Home by nine", sms.text)
        // Replays a report the way the radio would, as an ordered broadcast of the saved intent
        // with RESULT_OK, then idles the main looper so the receiver runs.
        fun report(p: PendingIntent) {
            app.sendOrderedBroadcast(shadowOf(p).savedIntent, null, null, null, Activity.RESULT_OK, null, null)
            shadowOf(Looper.getMainLooper()).idle()
        }
        // The sent report moves the row to "sent"; only the delivery report moves it on to
        // "delivered".
        report(sms.sentIntent)
        waitFor { row("Home by nine").takeIf { r -> r.state == "sent" } }
        report(sms.deliveryIntent)
        waitFor { row("Home by nine").takeIf { r -> r.state == "delivered" } }
    }

    @Test fun flushJobIsScheduledAndSendsTheQueue() = StubServer().use {
        it.connect(app)
        MessagesRepo.submit(anna, "", "On my way")
        // Submitting schedules exactly one pending job, expected with id 4711 and any network.
        val job = app.getSystemService(JobScheduler::class.java)!!.allPendingJobs.single()
        assertEquals(4711, job.id)
        assertEquals(JobInfo.NETWORK_TYPE_ANY, job.networkType)
        val service = Robolectric.buildService(FlushJobService::class.java).create().get()
        // JobParameters is built through reflection from its constructor; only the job id 4711 is
        // meaningful, and every other argument is null, 0 or false.
        val params = ReflectionHelpers.callConstructor(JobParameters::class.java,
            ClassParameter.from(android.os.IBinder::class.java, null), ClassParameter.from(String::class.java, null),
            ClassParameter.from(Int::class.java, 4711), ClassParameter.from(android.os.PersistableBundle::class.java, null),
            ClassParameter.from(android.os.Bundle::class.java, null), ClassParameter.from(android.content.ClipData::class.java, null),
            ClassParameter.from(Int::class.java, 0), ClassParameter.from(Boolean::class.java, false),
            ClassParameter.from(Boolean::class.java, false), ClassParameter.from(Boolean::class.java, false),
            ClassParameter.from(Array<android.net.Uri>::class.java, null), ClassParameter.from(Array<String>::class.java, null),
            ClassParameter.from(android.net.Network::class.java, null))
        // onStartJob returns true, so the work goes on in the background, and the test waits until
        // the service reports the job finished.
        assertTrue(service.onStartJob(params))
        waitFor { shadowOf(service).isJobFinished.takeIf { done -> done } }
        assertEquals("sent", row("On my way").state)
    }
}
