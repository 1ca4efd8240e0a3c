/*
 * Robolectric Compose test of SnackbarController.showUndo. It shows one snackbar, replaces it with
 * a second, taps Undo, and checks three things: only the second callback ran, the first text is
 * gone, and the snackbar closed after the tap. The rule chain registers the host activity with the
 * package manager before the compose rule starts it.
 */
package app.ui

import android.content.ComponentName
import androidx.activity.ComponentActivity
import androidx.compose.foundation.layout.Box
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ApplicationProvider
import org.junit.rules.ExternalResource
import org.junit.rules.RuleChain
import org.robolectric.Shadows.shadowOf
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class SnackbarControllerTest {
    private val compose = createComposeRule()

    // The compose rule's host activity is not in the app's manifest; it is registered here.
    private val hostActivity = object : ExternalResource() {
        override fun before() {
            val app = ApplicationProvider.getApplicationContext<android.app.Application>()
            val name = ComponentName(app, ComponentActivity::class.java)
            shadowOf(app.packageManager).addActivityIfNotPresent(name)
        }
    }

    @get:Rule
    val rules: RuleChain = RuleChain.outerRule(hostActivity).around(compose)

    @Test
    fun undoRunsOnlyForTheSnackbarShowing() {
        lateinit var snack: SnackbarController
        // Every Undo callback that runs appends its name, so a stray call from the replaced
        // snackbar would show up as "AnnBob" instead of "Bob".
        var undone = ""
        compose.setContent {
            snack = SnackbarController(remember { SnackbarHostState() }, rememberCoroutineScope())
            Box { SnackbarHost(snack.hostState) { MessageSnackbar(it) } }
        }
        // runOnIdle calls show on the main thread after composition has assigned snack.
        compose.runOnIdle { snack.showUndo("Archived Ann", { undone += "Ann" }) }
        compose.onNodeWithText("Archived Ann").assertExists()
        // A new snackbar replaces the current one; the replaced one's Undo never runs.
        compose.runOnIdle { snack.showUndo("Archived Bob", { undone += "Bob" }) }
        compose.onNodeWithText("Archived Ann").assertDoesNotExist()
        compose.onNodeWithText("Undo").performClick()
        compose.runOnIdle { assertEquals("Bob", undone) }
        // Tapping Undo also dismisses the snackbar, so its text leaves the tree.
        compose.onNodeWithText("Archived Bob").assertDoesNotExist()
    }
}
