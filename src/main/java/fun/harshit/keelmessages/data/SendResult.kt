/*
 * Reads the server's JSON reply to a send into a SendResult, giving each field a fallback when it
 * is missing or not a primitive.
 */
package `fun`.harshit.keelmessages.data

import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.booleanOrNull
import kotlinx.serialization.json.contentOrNull

/** The server's reply to a send. */
class SendResult(val ok: Boolean, val duplicate: Boolean, val status: String, val error: String?) {
    companion object {
        fun parse(e: JsonElement): SendResult {
            // A reply that is not a JSON object leaves o null, so ok becomes false and the other
            // fields take their defaults.
            val o = e as? JsonObject
            // An object without a boolean ok counts as success: {} parses as ok true, duplicate
            // false, status empty and error null.
            return SendResult(
                ok = (o?.get("ok") as? JsonPrimitive)?.booleanOrNull ?: (o != null),
                duplicate = (o?.get("duplicate") as? JsonPrimitive)?.booleanOrNull ?: false,
                status = (o?.get("status") as? JsonPrimitive)?.contentOrNull ?: "",
                error = (o?.get("error") as? JsonPrimitive)?.contentOrNull,
            )
        }
    }
}
