/*
 * Launches MainActivity under Robolectric against StubServer and walks user flows: the inbox start
 * with a screenshot, paging back through a long chat, queued and refused sends, the server send
 * switch, reply focus, hiding with undo, SMS permission and opening a person. Each test connects
 * the stub to the app before launching. It waits up to 15 seconds for semantics nodes, then drives
 * the UI by text, content descriptions and accessibility action labels. Some tests reach into
 * MessagesRepo, the private http client of MessagesEnv.api and Robolectric shadows to hold
 * requests, toggle connectivity, grant permissions or read sent texts.
 */
package `fun`.harshit.keelmessages

import android.app.Application
import android.graphics.Bitmap
import android.graphics.Canvas
import android.Manifest
import android.content.pm.PackageManager
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.telephony.SmsManager
import androidx.compose.ui.semantics.AccessibilityAction
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.SemanticsPropertyKey
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.assertIsFocused
import androidx.compose.ui.test.assertIsNotFocused
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasScrollToIndexAction
import androidx.compose.ui.test.assertCountEquals
import androidx.compose.ui.test.performScrollToIndex
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.longClick
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollToNode
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTouchInput
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import `fun`.harshit.keelmessages.data.MessagesRepo
import `fun`.harshit.keelmessages.data.SmsSender
import `fun`.harshit.keelmessages.data.StubServer
import okhttp3.OkHttpClient
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowNetworkCapabilities
import org.robolectric.util.ReflectionHelpers
import java.io.File
import java.net.URL
import java.time.Instant
import java.time.ZoneId
import java.time.format.TextStyle
import java.util.Locale
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit

/** The app as a user starts it: MainActivity against the stand-in server (stubs/server.py). */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class MainActivityTest {
    /**
     * An empty rule launches nothing itself; ActivityScenario starts the activity, and the rule
     * only finds its compose tree and drives its clock.
     */
    @get:Rule val rule = createEmptyComposeRule()
    private val app = ApplicationProvider.getApplicationContext<Application>()
    /**
     * var lets a test swap in a server seeded from another file; stop closes whichever one is
     * current.
     */
    private var stub = StubServer()

    @After fun stop() = stub.close()

    /** The README's start: the inbox from the server beside "Pick a conversation"; a screenshot. */
    @Test @Config(qualifiers = "w900dp-h600dp")
    fun startsOnTheInboxFromTheServer() {
        stub.connect(app)
        ActivityScenario.launch(MainActivity::class.java).use { scenario ->
            rule.waitUntil(15_000) { rule.onAllNodesWithText("Anna Rao").fetchSemanticsNodes().isNotEmpty() }
            rule.onNodeWithText("Pick a conversation").assertExists()
            scenario.onActivity { a ->
                val v = a.window.decorView
                // The bitmap matches the decor view's laid-out size and is drawn in software. The
                // quality value is ignored for PNG.
                val b = Bitmap.createBitmap(v.width, v.height, Bitmap.Config.ARGB_8888)
                v.draw(Canvas(b))
                File("target/screenshot.png").outputStream().use { b.compress(Bitmap.CompressFormat.PNG, 100, it) }
            }
        }
    }

    private fun launch(): ActivityScenario<MainActivity> {
        stub.connect(app)
        // also blocks until the seeded inbox row shows, so every test starts on a loaded inbox.
        return ActivityScenario.launch(MainActivity::class.java).also { waitFor(hasText("Anna Rao")) }
    }

    /**
     * With present false, it waits until no node matches, which is how a test sees something
     * disappear.
     */
    private fun waitFor(m: SemanticsMatcher, present: Boolean = true) =
        rule.waitUntil(15_000) { rule.onAllNodes(m).fetchSemanticsNodes().isNotEmpty() == present }

    /** An inbox row (its long press opens "More actions"), not the favourite tile. */
    private fun isRow(title: String) = hasText(title) and action(SemanticsActions.OnLongClick, "More actions")
    private fun row(title: String) = rule.onNode(isRow(title))

    /** IconTile names itself only as its click label. */
    private fun tile(label: String) = rule.onNode(action(SemanticsActions.OnClick, label))

    /**
     * Matches nodes whose action under key carries label, e.g. OnClick labelled "Send". The string
     * names both, so a failed wait says what it looked for.
     */
    private fun action(key: SemanticsPropertyKey<AccessibilityAction<() -> Boolean>>, label: String) =
        SemanticsMatcher("$key labelled $label") { it.config.getOrNull(key)?.label == label }

    /** The accessible description of the bubble holding [text] ("You, text, time, status"), once it shows. */
    private fun bubble(text: String): String {
        // single() fails when two nodes hold the text, so tests use message text that appears
        // once. The description parts are joined with ", ", which the comma count below relies on.
        waitFor(hasContentDescription(text, substring = true))
        return rule.onAllNodesWithContentDescription(text, substring = true).fetchSemanticsNodes()
            .single().config[SemanticsProperties.ContentDescription].joinToString()
    }

    private fun chatMenu(item: String) {
        tile("More actions").performClick()
        rule.onNodeWithText(item).performClick()
    }

    /**
     * The composer is found by its description "Reply on <source>", where source is the chat's
     * channel name.
     */
    private fun type(source: String, text: String) {
        rule.onNodeWithContentDescription("Reply on $source").performTextInput(text)
        tile("Send").performClick()
    }

    /** A long chat opens on its newest message and stays there while older pages come in; day dividers. */
    @Test @Config(qualifiers = "w400dp-h800dp")
    fun chatOpensWithDayDividersAndPagesBack() {
        // 200 messages, one every 40 minutes: the newest page, then three older pages fetched quietly at once.
        val msgs = (1..200).joinToString {
            """{"id": "m$it", "ago_min": ${(200 - it) * 40 + 5}, "direction": "in", "text": "${if (it < 200) "Note #$it." else "Picnic at the lake, 2pm?"}"}"""
        }
        File("target/long-chat.json").writeText(
            """{"conversations": [{"id": "wa:anna", "source": "whatsapp", "title": "Anna Rao"}], "messages": {"wa:anna": [$msgs]}}""")
        stub.close()
        // The default stub is closed first and replaced by one seeded with only this chat.
        stub = StubServer(seed = "target/long-chat.json")
        // The older pages wait until the newest page has landed on screen, then come in together.
        val http = ReflectionHelpers.getField<OkHttpClient>(MessagesEnv.api, "http")
        val olderPages = CountDownLatch(1)
        ReflectionHelpers.setField(MessagesEnv.api, "http", http.newBuilder().addInterceptor {
            if (it.request().url.queryParameter("before") != null) olderPages.await(15, TimeUnit.SECONDS)
            it.proceed(it.request())
        }.build())
        try {
            launch().use<ActivityScenario<MainActivity>, Unit> {
                val newest = hasContentDescription("Picnic at the lake, 2pm?", substring = true)
                row("Anna Rao").performClick()
                waitFor(newest)
                // With the clock stopped, no frame is drawn while the pages arrive, so all 200
                // messages land in a single frame.
                rule.mainClock.autoAdvance = false // no frame until all three pages are in
                olderPages.countDown()
                // Polls the repo session of the only conversation until its server list holds all
                // 200 messages.
                rule.waitUntil(15_000) { MessagesRepo.session(MessagesRepo.convos.value!!.single()).state.value.server.size == 200 }
                rule.mainClock.autoAdvance = true
                rule.waitForIdle()
                // The newest message is still on screen after the older pages were inserted above
                // it.
                rule.onNode(newest).assertIsDisplayed()
                // #1 came with the last page; the top row is its day's divider.
                val day = Instant.now().minusSeconds((199 * 40 + 5) * 60L).atZone(ZoneId.systemDefault())
                    .dayOfWeek.getDisplayName(TextStyle.FULL, Locale.getDefault())
                val list = rule.onNode(hasScrollToIndexAction()) // the only list on a narrow screen
                val first = hasContentDescription("Note #1.", substring = true)
                // Scrolling to message 1 first makes the lazy list compose that far back; index 0
                // then brings the very top row into view.
                list.performScrollToNode(first)
                list.performScrollToIndex(0)
                // day is the weekday name of message 1's time, 7965 minutes before now, in the
                // default zone and locale.
                rule.onNodeWithText(day).assertExists()
                rule.onNode(first).assertExists()
                // Once the whole history is in, no Load earlier button is left.
                rule.onAllNodesWithText("Load earlier messages").assertCountEquals(0)
            }
        } finally {
            // Puts the original client back even if an assertion failed, so the interceptor does
            // not carry over.
            ReflectionHelpers.setField(MessagesEnv.api, "http", http)
        }
    }

    /** A typed message waits as Queued while the phone is offline, goes out once it is back, and the echo replaces it. */
    @Test @Config(qualifiers = "w400dp-h800dp")
    fun sendShowsQueuedThenSentAndTheServerHasIt() = launch().use<ActivityScenario<MainActivity>, Unit> {
        val cm = app.getSystemService(ConnectivityManager::class.java)!!
        // With on false, the active network's capabilities become an empty set with no internet
        // capability; with on true, the set holds NET_CAPABILITY_INTERNET.
        fun internet(on: Boolean) = shadowOf(cm).setNetworkCapabilities(cm.activeNetwork, ShadowNetworkCapabilities.newInstance()
            .also { if (on) shadowOf(it).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) })
        row("Anna Rao").performClick()
        internet(false)
        waitFor(hasText("Offline. Your message is queued and goes out when you are back online."))
        type("WhatsApp", "See you at noon")
        // A bubble's description ends with its status, which reads Queued while offline.
        assertTrue(bubble("See you at noon").endsWith("Queued"))
        internet(true)
        rule.waitUntil(15_000) { bubble("See you at noon").endsWith("Sent") }
        // Reads the conversation back from the stub over HTTP to prove the text reached the
        // server.
        assertTrue(URL(stub.url + "/actions/messages/conversations/wa:anna").readText().contains("\"See you at noon\""))
        // The refreshed chat holds the server's copy ("You, text, time") in place of the local row.
        rule.waitUntil(15_000) { bubble("See you at noon").count { it == ',' } == 2 }
    }

    /** A send the server refuses shows its failure text with Retry and Cancel; Cancel takes it back. */
    @Test @Config(qualifiers = "w900dp-h600dp")
    fun refusedSendShowsTheFailureWithRetryAndCancel() = launch().use<ActivityScenario<MainActivity>, Unit> {
        row("Anna Rao").performClick()
        // Waiting until the switch reads true first means the off posted next arrives after the
        // composer has opened, so the composer still shows and the send itself is refused.
        rule.waitUntil(15_000) { MessagesRepo.sendSwitch.value == true } // the composer has read the switch
        stub.post("/actions/messages/send_switch", """{"enabled": false}""")
        type("WhatsApp", "Landing at six")
        waitFor(hasText("Sending is switched off on your server. Turn it on to reply from here."))
        // The refused message stays as a bubble marked Failed, next to Retry and Cancel.
        assertTrue(bubble("Landing at six").endsWith("Failed"))
        rule.onNodeWithText("Retry").assertExists()
        rule.onNodeWithText("Cancel").performClick()
        waitFor(hasText("Message cancelled."))
        // With present false, this waits until the cancelled bubble is gone.
        waitFor(hasContentDescription("Landing at six", substring = true), present = false)
    }

    /** With the server's send switch off, a server chat is read only: no composer. */
    @Test @Config(qualifiers = "w400dp-h800dp")
    fun sendSwitchOffHidesTheComposer() = launch().use<ActivityScenario<MainActivity>, Unit> {
        stub.post("/actions/messages/send_switch", """{"enabled": false}""")
        row("Anna Rao").performClick()
        waitFor(hasText("Sending is switched off on your server", substring = true))
        // A count of zero proves the composer is absent, not merely off screen.
        rule.onAllNodesWithContentDescription("Reply on WhatsApp").assertCountEquals(0)
    }

    /** Reply in an inbox row's menu opens that chat with the composer focused. */
    @Test @Config(qualifiers = "w400dp-h800dp")
    fun replyFromTheInboxOpensTheChatWithTheComposerFocused() = launch().use<ActivityScenario<MainActivity>, Unit> {
        // A long press opens the row's menu; its Reply item opens the chat.
        row("Sam Lee").performTouchInput { longClick() }
        rule.onNodeWithText("Reply").performClick()
        waitFor(hasContentDescription("Reply on Instagram"))
        rule.onNodeWithContentDescription("Reply on Instagram").assertIsFocused()
        // Only a reply focuses it: a chat opened afterwards by a tap does not take the focus.
        tile("Back").performClick()
        row("Anna Rao").performClick()
        waitFor(hasContentDescription("Reply on WhatsApp"))
        rule.onNodeWithContentDescription("Reply on WhatsApp").assertIsNotFocused()
    }

    /** Hide in the chat menu goes back to the inbox without the chat; Undo brings its row back. */
    @Test @Config(qualifiers = "w400dp-h800dp")
    fun hideFromTheChatMenuReturnsToTheInboxWithUndo() = launch().use<ActivityScenario<MainActivity>, Unit> {
        row("Anna Rao").performClick()
        chatMenu("Hide (archive)")
        waitFor(hasText("Hidden on this phone"))
        waitFor(isRow("Anna Rao"), present = false)
        row("Mum").assertExists() // the inbox again
        rule.onNodeWithText("Undo").performClick()
        waitFor(isRow("Anna Rao"))
    }

    /** An SMS chat explains, asks for SEND_SMS and, once granted, sends through the phone's SmsManager. */
    @Test @Config(qualifiers = "w400dp-h800dp")
    fun smsAsksForThePermissionThenSendsThroughThePhone() = launch().use { scenario ->
        ReflectionHelpers.setField(SmsSender.manager(app), "mSubId", 1) // Robolectric's phone names no default SIM
        row("Mum").performClick()
        type("SMS", "Home by nine")
        rule.onNodeWithText("Send").performClick() // "Send this text?"
        rule.onNodeWithText("Allow sending texts?").assertExists()
        rule.onNodeWithText("Continue").performClick()
        scenario.onActivity { a ->
            val asked = shadowOf(a).lastRequestedPermission
            assertEquals(listOf(Manifest.permission.SEND_SMS), asked.requestedPermissions.toList())
            shadowOf(app).grantPermissions(Manifest.permission.SEND_SMS)
            a.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, intArrayOf(PackageManager.PERMISSION_GRANTED))
        }
        rule.waitUntil(15_000) { shadowOf(SmsSender.manager(app)).lastSentTextMessageParams?.text == "Home by nine" }
        assertEquals("+15550102", shadowOf(SmsSender.manager(app)).lastSentTextMessageParams.destinationAddress)
    }

    /** Open person hands keelpeople://person/<id> to the people app, or says the app is missing. */
    @Test @Config(qualifiers = "w900dp-h600dp")
    fun openPersonStartsThePeopleAppOrSaysItIsMissing() = launch().use<ActivityScenario<MainActivity>, Unit> {
        row("Anna Rao").performClick()
        chatMenu("Open person")
        // Robolectric records started intents without resolving them by default, so the first Open
        // person records this intent with person id p1 in its data.
        assertEquals("keelpeople://person/p1", shadowOf(app).nextStartedActivity.dataString)
        // From now on, an intent no activity resolves throws ActivityNotFoundException, so the
        // second Open person shows the not-installed message.
        shadowOf(app).checkActivities(true)
        chatMenu("Open person")
        waitFor(hasText("Keel People is not installed."))
    }
}
