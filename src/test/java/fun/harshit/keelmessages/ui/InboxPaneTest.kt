package `fun`.harshit.keelmessages.ui

import android.content.ComponentName
import androidx.activity.ComponentActivity
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import `fun`.harshit.keelmessages.data.Convo
import `fun`.harshit.keelmessages.data.Filter
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.rules.ExternalResource
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class InboxPaneTest {
    // The compose rule's host activity is not in the app's manifest; declare it before it starts.
    @get:Rule(order = 0) val host = object : ExternalResource() {
        override fun before() {
            val app = RuntimeEnvironment.getApplication()
            shadowOf(app.packageManager).addActivityIfNotPresent(ComponentName(app, ComponentActivity::class.java))
        }
    }
    @get:Rule(order = 1) val rule = createComposeRule()

    @Test fun inboxShowsRowsFavouritesCountsAndOpensARow() {
        val now = 1_700_000_000_000L
        val ann = Convo("a", "whatsapp", "Ann Lee", null, "close", "See you", now - 60_000, true, 2, "+1", false)
        val bob = Convo("b", "sms", "Bob", null, "known", "ok", now - 3_600_000, false, 0, "+2", false)
        val opened = mutableListOf<String>()
        val actions = InboxActions({}, { opened += it.id }, {}, {}, {}, {}, {}, {})
        val ui = InboxUi(listOf(ann, bob), listOf(ann), setOf("a"), now, false, null, false, true, 1, 0, now)
        rule.setContent { InboxPane(ui, Filter.All, {}, "", {}, null, actions) }

        rule.onNodeWithText("Messages").assertExists()
        rule.onNodeWithText("Unread 1").assertExists()
        rule.onNodeWithText("1 message waiting to send").assertExists()
        rule.onNodeWithText("Ann").assertExists() // the favourite tile's first name
        rule.onNodeWithText("Bob").performClick()
        assertEquals(listOf("b"), opened)
    }
}
