/*
 * Turns a path relative to baseUrl into an HTTP call, runs it on the IO dispatcher and returns the
 * reply as a JsonElement or throws. getJson and postJson both go through call. Every successful
 * GET writes its raw text to a file named after the full URL. Only a GET with useCache set may
 * read that file back, and only when the server answers 5xx, 408 or 429. ApiErrors.extractMessage
 * supplies the server's own text for exception messages.
 */
package app.api

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runInterruptible
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonNull
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import java.io.File
import java.io.IOException
import java.security.MessageDigest

/**
 * JSON over HTTP to the user's server. Successful GETs are cached on disk, and a GET that meets a
 * server error, a timeout or a rate limit answers from that cache when it can.
 */
class ApiClient(
    private val http: OkHttpClient,
    @Volatile var baseUrl: String,
    @Volatile var token: String?,
    @Volatile var cacheDir: File?,
) {
    /**
     * requireAuth is false, so a GET is sent even without a token. useCache = false turns off only
     * the fallback read; a successful reply is still written to the cache.
     */
    suspend fun getJson(path: String, useCache: Boolean = true): JsonElement =
        call("GET", path, null, requireAuth = false, useCache = useCache)

    /**
     * A POST never reads or writes the cache. With requireAuth, a missing or blank token fails at
     * once with a 401 ApiException.
     */
    suspend fun postJson(path: String, body: JsonElement, requireAuth: Boolean = false): JsonElement =
        call("POST", path, body, requireAuth, useCache = false)

    /**
     * Returns null when cacheDir is unset, which turns off both reading and writing. The name is
     * the 40-character lowercase hex SHA-1 of the URL's bytes under an api subfolder. The file may
     * not exist yet.
     */
    fun cacheFile(url: String): File? {
        val dir = cacheDir ?: return null
        val hash = MessageDigest.getInstance("SHA-1").digest(url.toByteArray()).joinToString("") { "%02x".format(it) }
        return File(dir, "api/$hash.json")
    }

    /**
     * A missing file, a read error or unparsable text all give null, so call then throws the
     * server error instead.
     */
    private fun readCachedJson(url: String): JsonElement? = try {
        cacheFile(url)?.takeIf { it.isFile }?.readText()?.let { Json.parseToJsonElement(it) }
    } catch (_: Exception) {
        null
    }

    private suspend fun call(method: String, path: String, body: JsonElement?, requireAuth: Boolean, useCache: Boolean): JsonElement {
        // A blank token counts as none, and then no Authorization header is sent.
        val key = token?.takeIf { it.isNotBlank() }
        // A send without a token would only be refused; say so without asking the server.
        if (requireAuth && key == null) throw ApiException("Token missing.", 401)
        // This check runs after the token check, so a required-auth call with no token reports 401
        // even when baseUrl is also blank.
        if (baseUrl.isBlank()) throw IOException("No server address is set.")
        // Trailing slashes are trimmed so a path starting with a slash joins with exactly one,
        // e.g. base "srv/" and path "/items" give "srv/items".
        val url = baseUrl.trimEnd('/') + path
        // A GET has a null body; a POST sends the element's JSON text as application/json.
        val request = Request.Builder().url(url)
            .method(method, body?.toString()?.toRequestBody("application/json".toMediaType()))
            .apply { if (key != null) header("Authorization", "Bearer $key") }
            .build()
        // runInterruptible lets coroutine cancellation interrupt the blocking execute on the IO
        // thread.
        return runInterruptible(Dispatchers.IO) {
            http.newCall(request).execute().use { response ->
                val text = response.body?.string() ?: ""
                val error = ApiErrors.extractMessage(text)
                val code = response.code
                // A rejected token is never hidden behind cached data.
                if (code == 401 || code == 403) throw ApiException(error ?: "Token rejected ($code).", code)
                if (!response.isSuccessful) {
                    // Other 4xx codes, POSTs and calls with useCache = false throw even when a
                    // cached copy exists.
                    val cached = if (useCache && method == "GET" && (code >= 500 || code == 408 || code == 429)) readCachedJson(url) else null
                    cached ?: throw ApiException(if (error != null) "Server error $code: $error" else "Server error $code", code)
                } else {
                    // Non-JSON text becomes an IOException, not an ApiException, so callers get no
                    // status code for it.
                    val element = if (text.isBlank()) JsonNull else try {
                        Json.parseToJsonElement(text)
                    } catch (e: Exception) {
                        throw IOException("Unexpected response (not JSON)")
                    }
                    if (method == "GET") {
                        try {
                            // The server's raw text is stored as it came. Any failure while
                            // writing is ignored, so a good reply is still returned.
                            cacheFile(url)?.let { it.parentFile?.mkdirs(); it.writeText(text) }
                        } catch (_: Throwable) {
                        }
                    }
                    element
                }
            }
        }
    }
}
