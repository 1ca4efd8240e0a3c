/*
 * Holds the shared HTTP client and API client. Once init has run, it fills the API client's server
 * address and token from the shared preferences.
 */
package `fun`.harshit.keelmessages

import android.content.Context
import android.content.SharedPreferences
import app.api.ApiClient
import okhttp3.OkHttpClient
import java.util.concurrent.TimeUnit

/**
 * Where the app's server lives. The launcher signs the user in and writes the server address and
 * token into the shared "suite" settings ([KEY_SERVER], [KEY_TOKEN]); [ensureToken] loads them.
 */
object MessagesEnv {
    const val PREFS = "suite"
    const val KEY_SERVER = "server_url"
    const val KEY_TOKEN = "token"

    private var prefs: SharedPreferences? = null
    private val http = OkHttpClient.Builder().connectTimeout(15, TimeUnit.SECONDS).readTimeout(30, TimeUnit.SECONDS).build()

    /**
     * The client starts with an empty base URL and no token until ensureTokenNow copies the stored
     * values in.
     */
    val api = ApiClient(http, "", null, null)

    /** Called by the app's start, in every process, before anything talks to the server. */
    @Synchronized
    fun init(ctx: Context) {
        // The method is synchronized, so across threads only the first call opens the preferences;
        // every later call returns at once.
        if (prefs != null) return
        val app = ctx.applicationContext
        prefs = app.getSharedPreferences(PREFS, Context.MODE_PRIVATE)
        api.cacheDir = app.cacheDir
        ensureTokenNow()
    }

    /** Loads the server address and token into [api]; cheap, and never throws. */
    suspend fun ensureToken() = ensureTokenNow()

    private fun ensureTokenNow() {
        try {
            val p = prefs ?: return
            // A missing server address becomes an empty string, while a missing token stays null.
            api.baseUrl = p.getString(KEY_SERVER, null).orEmpty()
            api.token = p.getString(KEY_TOKEN, null)
        } catch (_: Throwable) {
        }
    }
}
