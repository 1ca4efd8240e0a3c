/*
 * Pulls the server's human-readable error text out of a reply body for ApiClient's exception
 * messages, giving null when none is found.
 */
package app.api

import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive

object ApiErrors {
    /** The server's error text: `error` (a string, or an object's `message`), else `detail` or `message`. */
    fun extractMessage(body: String): String? {
        // Non-JSON text, or JSON that is not an object, gives null.
        val o = try { Json.parseToJsonElement(body) as? JsonObject } catch (_: Exception) { null } ?: return null
        val error = o["error"]
        // error wins whenever its key is present, even when it holds no string. For example,
        // {"error": null, "detail": "x"} yields JsonNull, which fails the isString test, so the
        // result is null, not "x".
        val text = (error as? JsonObject)?.get("message") ?: error ?: o["detail"] ?: o["message"]
        return (text as? JsonPrimitive)?.takeIf { it.isString }?.content?.takeIf { it.isNotBlank() }
    }
}
