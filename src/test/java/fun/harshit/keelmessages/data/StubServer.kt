/*
 * Runs the Python stub as a child process, reads its listening address from its first output line,
 * lets tests POST to it, and points the app's prefs at it. The companion resets the process-wide
 * MessagesEnv, Connectivity and MessagesRepo objects through reflection so each test starts from a
 * clean state, and waitFor polls with the main looper running. close must run, usually through
 * use, or the process lingers.
 */
package `fun`.harshit.keelmessages.data

import android.content.Context
import android.os.Looper
import `fun`.harshit.keelmessages.MessagesEnv
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.job
import kotlinx.coroutines.runBlocking
import org.robolectric.Shadows.shadowOf
import java.net.HttpURLConnection
import java.net.URL

/** Runs stubs/server.py (the stand-in for the user's server) on a free port of 127.0.0.1. */
class StubServer(vararg flags: String, seed: String = "stubs/sample.json") : AutoCloseable {
    /**
     * Port 0 lets the OS pick a free port; stderr is merged into stdout, so the first line read is
     * whatever the process prints first.
     */
    private val process = ProcessBuilder(listOf("python3", "stubs/server.py", "--port", "0", "--seed", seed) + flags)
        .redirectErrorStream(true).start()
    /**
     * That line must hold "listening on " followed by host and port; a null line means the process
     * ended, and construction throws.
     */
    val url = "http://" + (process.inputStream.bufferedReader().readLine() ?: error("the stub did not start"))
        .substringAfter("listening on ").trim()

    fun post(path: String, json: String) {
        val c = URL(url + path).openConnection() as HttpURLConnection
        c.requestMethod = "POST"; c.doOutput = true
        c.outputStream.use { it.write(json.toByteArray()) }
        // Any answer other than 200 throws IllegalStateException with the code.
        check(c.responseCode == 200) { "stub answered ${c.responseCode}" }
    }

    /** Writes the server address and token where the launcher would, and attaches a fresh repo. */
    fun connect(app: Context) {
        // commit is synchronous, so the values are on disk before freshRepo reinitialises
        // MessagesEnv.
        app.getSharedPreferences(MessagesEnv.PREFS, Context.MODE_PRIVATE).edit()
            .putString(MessagesEnv.KEY_SERVER, url).putString(MessagesEnv.KEY_TOKEN, "test-token").commit()
        freshRepo(app)
        runBlocking { MessagesEnv.ensureToken() }
    }

    override fun close() {
        // Waiting for the exit frees the port and the process before the next test starts another.
        process.destroy(); process.waitFor()
    }

    companion object {
        /**
         * Robolectric keeps one class loader, so the MessagesEnv and MessagesRepo objects outlive each
         * test's application: drop what a new process would not have, then attach to [app].
         */
        fun freshRepo(app: Context) {
            // Cancels and joins every coroutine from the previous test, so none can write into the
            // state reset below.
            runBlocking { MessagesRepo.scope.coroutineContext.job.children.forEach { it.cancel(); it.join() } }
            // Kotlin object properties are static fields, which is why get and set take null as
            // the receiver.
            fun field(o: Any, name: String) = o.javaClass.getDeclaredField(name).apply { isAccessible = true }
            field(MessagesEnv, "prefs").set(null, null)
            field(net.Connectivity, "started").set(null, false) // its network callback went with the last test's phone
            @Suppress("UNCHECKED_CAST") (field(net.Connectivity, "_online").get(null) as MutableStateFlow<Boolean>).value = true
            MessagesEnv.init(app)
            // Resets the repo's flags, people cache and refresh stamps to their starting values.
            mapOf("attached" to false, "started" to false, "people" to emptyList<PersonLite>(), "peopleAt" to 0L, "switchAt" to 0L)
                .forEach { (k, v) -> field(MessagesRepo, k).set(null, v) }
            // Clears the observable conversation list, send switch and error back to null.
            listOf("_convos", "_sendSwitch", "_error").forEach {
                @Suppress("UNCHECKED_CAST") (field(MessagesRepo, it).get(null) as MutableStateFlow<Any?>).value = null
            }
            (field(MessagesRepo, "sessions").get(null) as MutableMap<*, *>).clear()
            MessagesRepo.attach(app)
            // Joins the work attach launched, so the cached inbox has loaded before the test reads
            // it.
            runBlocking { MessagesRepo.scope.coroutineContext.job.children.forEach { it.join() } }
        }

        /** Polls [f] (running the main looper) until it gives a value. */
        fun <T : Any> waitFor(f: () -> T?): T {
            // Gives up after 10 s; each round idles the main looper so posted work runs, checks f,
            // then sleeps 20 ms.
            val end = System.currentTimeMillis() + 10_000
            while (true) {
                shadowOf(Looper.getMainLooper()).idle()
                f()?.let { return it }
                check(System.currentTimeMillis() < end) { "timed out" }
                Thread.sleep(20)
            }
        }
    }
}
