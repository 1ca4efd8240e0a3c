/*
 * Robolectric tests that drive InboxPane through search, source tiles and filter chips, the
 * favourites rail, row custom actions, swipe gestures with snackbar undo, and the status banner.
 * Five fixed conversations plus mutable flag and status state are composed in setContent, so
 * writing that state from a test or an action recomposes the pane. Every action lambda records a
 * string in log, and tests compare log to the exact expected call order. The host rule must run
 * before the compose rule so the activity exists when the compose rule launches it.
 */
package `fun`.harshit.keelmessages.ui

import android.content.ComponentName
import androidx.activity.ComponentActivity
import androidx.compose.foundation.layout.Box
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.test.getUnclippedBoundsInRoot
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.longClick
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextClearance
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTouchInput
import androidx.compose.ui.test.swipeLeft
import androidx.compose.ui.test.swipeRight
import app.ui.LocalSnack
import app.ui.MessageSnackbar
import app.ui.SnackbarController
import `fun`.harshit.keelmessages.data.Convo
import `fun`.harshit.keelmessages.data.Filter
import `fun`.harshit.keelmessages.data.InboxRules
import `fun`.harshit.keelmessages.data.LocalFlags
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.rules.ExternalResource
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * The 900dp-tall qualifier gives the pane room to lay out every row and the rail together, so an
 * absent title reflects filtering rather than scrolling.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "h900dp")
class InboxPaneTest {
    // The compose rule's host activity is not in the app's manifest; declare it before it starts.
    @get:Rule(order = 0) val host = object : ExternalResource() {
        override fun before() {
            val app = RuntimeEnvironment.getApplication()
            // Registering ComponentActivity with Robolectric's shadow package manager lets it be
            // resolved and started although no manifest declares it.
            shadowOf(app.packageManager).addActivityIfNotPresent(ComponentName(app, ComponentActivity::class.java))
        }
    }
    /**
     * Order 1 nests this rule inside the host rule, so the activity registration in before() has
     * already happened.
     */
    @get:Rule(order = 1) val rule = createComposeRule()

    /**
     * Read once so conversation ages, the archive time and both clock values given to InboxUi
     * agree within a test.
     */
    private val now = System.currentTimeMillis()
    private val hour = 3_600_000L
    /**
     * Eve stays in the list but is archived through flags, so she is excluded from every list,
     * count and chip below.
     */
    private val convos = listOf(
        Convo("a", "whatsapp", "Ann Lee", "p1", "close", "See you", now - 60_000, true, 2, "+1", false),
        Convo("b", "sms", "Bob Ray", null, "known", "ok", now - 5 * hour, true, 0, "+2", false), // needs reply
        Convo("c", "instagram", "Cat Moe", null, "family", "pic", now - 2 * hour, false, 1, "+3", false),
        Convo("d", "whatsapp", "Dan Poe", null, "known", "call me", now - 24 * hour, false, 0, "+4", false),
        Convo("e", "sms", "Eve Fox", null, "family", "bye", now - 48 * hour, true, 3, "+5", false), // hidden
    )
    /**
     * Dan is pinned, which puts him first in the rail; Eve is archived. Being state, any write
     * here recomposes the pane.
     */
    private var flags by mutableStateOf(mapOf("d" to LocalFlags(pinned = true), "e" to LocalFlags(archivedAtMs = now)))
    /**
     * Starts online with nothing queued or failed, so no banner shows until a test replaces it.
     */
    private var status by mutableStateOf(Triple(true, 0, 0)) // online, queued, failed
    private val log = mutableListOf<String>()
    /**
     * Hide and undo also write flags, as a real host would, so the swiped row disappears and
     * returns; the other lambdas only log.
     */
    private val actions = InboxActions(
        { log += "refresh" }, { log += "open:" + it.id }, { log += "reply:" + it.id },
        { log += "hide:" + it.id; flags = flags + (it.id to LocalFlags(archivedAtMs = now)) },
        { log += "undo:" + it.id; flags = flags - it.id },
        { log += "read:" + it.id }, { log += "pin:" + it.id }, { log += "person:" + it.id },
    )

    // Hosts the pane as MessagesHome does: flags overlaid by InboxRules, hoisted filter and query, a real snack host.
    @Before fun show() = rule.setContent {
        // The snackbar controller shares this host state and scope, so snackbars raised by the
        // pane appear in the SnackbarHost below.
        val hostState = remember { SnackbarHostState() }
        val scope = rememberCoroutineScope()
        // Filter and query are hoisted here and written back through the pane's callbacks, so chip
        // clicks and typing persist across recompositions.
        var filter by remember { mutableStateOf(Filter.All) }
        var query by remember { mutableStateOf("") }
        // Reads the flags state, so a hide or undo recomputes the visible conversations.
        val all = InboxRules.apply(convos, flags)
        val pinned = flags.filterValues { it.pinned }.keys
        val (online, queued, failed) = status
        val ui = InboxUi(all, InboxRules.favourites(all, flags), pinned, now, false, null, false, online, queued, failed, now)
        CompositionLocalProvider(LocalSnack provides remember { SnackbarController(hostState, scope) }) {
            Box {
                InboxPane(ui, filter, { filter = it }, query, { query = it }, null, actions)
                SnackbarHost(hostState, Modifier.align(Alignment.BottomCenter)) { MessageSnackbar(it) }
            }
        }
    }

    /**
     * Checks all five titles both ways; for example, shows("Cat Moe") also asserts that the other
     * four titles are absent.
     */
    private fun shows(vararg titles: String) = listOf("Ann Lee", "Bob Ray", "Cat Moe", "Dan Poe", "Eve Fox").forEach {
        if (it in titles) rule.onNodeWithText(it).assertExists() else rule.onNodeWithText(it).assertDoesNotExist()
    }

    @Test fun searchNarrowsTheListAndHidesTheRail() {
        shows("Ann Lee", "Bob Ray", "Cat Moe", "Dan Poe")
        rule.onNode(hasSetTextAction()).performTextInput("moe")
        shows("Cat Moe")
        // Exact-text "Dan" is the rail label, not the row title, so its absence shows the rail is
        // hidden while a query is set.
        rule.onNodeWithText("Dan").assertDoesNotExist()
        rule.onNode(hasSetTextAction()).performTextClearance()
        shows("Ann Lee", "Bob Ray", "Cat Moe", "Dan Poe")
    }

    @Test fun sourceTilesAndChipsFilterAndShowTheirCounts() {
        rule.onNodeWithContentDescription("SMS").assertExists()
        rule.onNodeWithContentDescription("Instagram, 1 unread").assertExists()
        rule.onNodeWithContentDescription("WhatsApp, 1 unread").performClick()
        shows("Ann Lee", "Dan Poe")
        // Clicking the selected tile again clears the source filter and restores all four rows.
        rule.onNodeWithContentDescription("WhatsApp, 1 unread, selected").performClick()
        shows("Ann Lee", "Bob Ray", "Cat Moe", "Dan Poe")
        rule.onNodeWithText("Unread 2").performClick()
        shows("Ann Lee", "Cat Moe")
        // Choosing Needs reply replaces the Unread filter rather than combining with it, leaving
        // only Bob; a second click returns to all rows.
        rule.onNodeWithText("Needs reply 1").performClick()
        shows("Bob Ray")
        rule.onNodeWithText("Needs reply 1").performClick()
        shows("Ann Lee", "Bob Ray", "Cat Moe", "Dan Poe")
    }

    @Test fun favouritesRailShowsPinnedThenFamilyThenClose() {
        // Left edges must rise in the order pinned Dan, family Cat, close Ann, and be distinct;
        // Bob, a known contact, is not in the rail.
        val left = listOf("Dan", "Cat", "Ann").map { rule.onNodeWithText(it).getUnclippedBoundsInRoot().left }
        assertEquals(left.sorted(), left)
        assertEquals(3, left.toSet().size)
        rule.onNodeWithText("Bob").assertDoesNotExist()
        rule.onNodeWithText("Cat").performClick()
        assertEquals(listOf("open:c"), log)
    }

    @Test fun rowMenuReachesEachAction() {
        // A plain click logs open:d before the long-press menu on Ann is used.
        rule.onNodeWithText("Dan Poe").performClick()
        rule.onNodeWithText("Ann Lee").performTouchInput { longClick() }
        rule.onNodeWithText("Reply").performClick()
        fun menu(title: String) = rule.onNodeWithText(title).fetchSemanticsNode().config[SemanticsActions.CustomActions]
        val ann = menu("Ann Lee")
        assertEquals(listOf("Reply", "Mark read", "Pin", "Hide (archive)", "Open person"), ann.map { it.label })
        // Reply was already invoked from the menu, so the remaining four custom actions are run
        // directly, appending their entries after reply:a.
        ann.drop(1).forEach { it.action() }
        assertEquals(listOf("open:d", "reply:a", "read:a", "pin:a", "hide:a", "person:a"), log)
        // A read, pinned row without a person offers the opposite labels and no "Open person".
        assertEquals(listOf("Reply", "Mark unread", "Unpin", "Hide (archive)"), menu("Dan Poe").map { it.label })
    }

    @Test fun swipeHidesTheRowAndUndoBringsItBack() {
        // The swipe calls hide, which archives Ann through flags, removing her row and raising the
        // hidden snackbar whose Undo calls undo.
        rule.onNodeWithText("Ann Lee").performTouchInput { swipeLeft() }
        shows("Bob Ray", "Cat Moe", "Dan Poe")
        rule.onNodeWithText("Hidden on this phone").assertExists()
        rule.onNodeWithText("Undo").performClick()
        shows("Ann Lee", "Bob Ray", "Cat Moe", "Dan Poe")
        // A right swipe maps to reply, not hide.
        rule.onNodeWithText("Bob Ray").performTouchInput { swipeRight() }
        assertEquals(listOf("hide:a", "undo:a", "reply:b"), log)
    }

    @Test fun outboxBannerAndOfflineMarkShow() {
        rule.onNodeWithText("Updated just now").assertExists()
        rule.onNodeWithText("Offline").assertDoesNotExist()
        rule.onNodeWithText("waiting to send", substring = true).assertDoesNotExist()
        // Offline with 1 queued and 1 failed yields a count of 1 + 1 = 2 messages in the banner
        // text.
        status = Triple(false, 1, 1)
        rule.onNodeWithText("Offline").assertExists()
        rule.onNodeWithText("2 messages waiting to send; you are offline, they go out when you are back online").assertExists()
    }
}
