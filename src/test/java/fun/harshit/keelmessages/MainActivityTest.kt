package `fun`.harshit.keelmessages

import android.app.Application
import android.graphics.Bitmap
import android.graphics.Canvas
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import `fun`.harshit.keelmessages.data.StubServer
import org.junit.After
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import java.io.File

/** The app as a user starts it: MainActivity against the stand-in server (stubs/server.py). */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class MainActivityTest {
    @get:Rule val rule = createEmptyComposeRule()
    private val app = ApplicationProvider.getApplicationContext<Application>()
    private val stub = StubServer()

    @After fun stop() = stub.close()

    /** Job 1, and the README's start: the inbox from the server beside "Pick a conversation"; a screenshot. */
    @Test @Config(qualifiers = "w900dp-h600dp")
    fun startsOnTheInboxFromTheServer() {
        stub.connect(app)
        ActivityScenario.launch(MainActivity::class.java).use { scenario ->
            rule.waitUntil(15_000) { rule.onAllNodesWithText("Anna Rao").fetchSemanticsNodes().isNotEmpty() }
            rule.onNodeWithText("Pick a conversation").assertExists()
            scenario.onActivity { a ->
                val v = a.window.decorView
                val b = Bitmap.createBitmap(v.width, v.height, Bitmap.Config.ARGB_8888)
                v.draw(Canvas(b))
                File("target/screenshot.png").outputStream().use { b.compress(Bitmap.CompressFormat.PNG, 100, it) }
            }
        }
    }
}
