package `fun`.harshit.keelmessages.data

import java.time.Instant
import java.time.OffsetDateTime
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.booleanOrNull
import kotlinx.serialization.json.contentOrNull

/**
 * Tolerant JSON → model mapping. Items may be bare arrays or wrapped in a keyed
 * object; timestamps arrive as epoch-seconds, epoch-ms or ISO-8601 and are
 * normalised to epoch-MILLISECONDS. Reactions are de-duplicated in first-seen
 * order and joined into one space-separated string on [Msg.reaction].
 */
internal object MessagesJson {

    fun conversations(e: JsonElement): List<Convo> =
        items(e, "conversations", "threads", "items", "chats")
            .filter { prim(it, "archived")?.booleanOrNull != true }   // hide archived
            .mapNotNull { convo(it) }

    fun convo(o: JsonObject): Convo? {
        // Conversations with no recognised source or no id are dropped.
        val source = Source.norm(str(o, "source", "channel", "app")) ?: return null
        val threadKey = str(o, "id", "thread_id", "thread_key", "chat_jid", "jid") ?: return null
        return Convo(
            id = threadKey,
            source = source,
            title = str(o, "title", "name", "display_name", "person_name")
                ?: str(o, "address", "phone", "handle") ?: "Unknown",
            personId = str(o, "person_id", "personId"),
            tier = (str(o, "tier") ?: "").lowercase().let { if (it == "default") "" else it },
            lastText = str(o, "last_text", "last_message", "snippet", "preview") ?: "",
            lastMs = timeMs(o, "last_at", "last_ts", "last_ms", "last_message_at", "ts"),
            // An explicit direction wins; `last_from_me` is only consulted without one.
            lastInbound = str(o, "last_direction", "direction")?.lowercase()
                ?.let { !it.startsWith("out") }
                ?: prim(o, "last_from_me")?.booleanOrNull?.let { !it } ?: true,
            unread = (num(o, "unread", "unread_count") ?: 0L).toInt().coerceAtLeast(0),
            address = str(o, "address", "phone", "number") ?: "",
            isGroup = prim(o, "is_group")?.booleanOrNull ?: (str(o, "kind") == "group"),
        )
    }

    /**
     * Decode `{conversation, messages:[{kind,text,sender,sender_name,ts,seq,id,reactions}],
     * next_before_ms}`; messages are sorted oldest-first. The `conversation`
     * object may be absent. Tolerates a bare array / keyed list in `messages` /
     * `items`, and lifts the pagination cursor.
     */
    fun detail(e: JsonElement): ConvoDetail {
        val obj = e as? JsonObject
        // convo is null when `conversation` is missing or has no source or id.
        val convo = (obj?.get("conversation") as? JsonObject)?.let { convo(it) }
        val msgs = items(e, "messages", "items")
            .mapNotNull { message(it) }
            .sortedBy { it.ts }
        // next_before_ms is null when absent or non-numeric.
        return ConvoDetail(convo, msgs, num(obj, "next_before_ms"))
    }

    /**
     * Derive a thread's messages from a person's `interactions`, projecting each
     * interaction of the matching [source] into a [Msg]. Accepts `interactions`
     * at the root or nested in a `"person"` wrapper.
     */
    fun interactionsAsMessages(e: JsonElement, source: String): List<Msg> {
        val obj = e as? JsonObject
        val root = (obj?.get("person") as? JsonObject) ?: obj
        val arr = (root?.get("interactions") as? JsonArray)
            ?: (obj?.get("interactions") as? JsonArray) ?: return emptyList()
        // [source] is compared with the normalised kind/channel, so callers must pass the
        // normalised form.
        return arr.mapNotNull { it as? JsonObject }
            .filter { Source.norm(str(it, "kind", "channel")) == source }
            .mapNotNull { o ->
                val kind = (str(o, "kind") ?: "").lowercase()
                // Honour an explicit direction/from_me first, else infer it from the
                // kind ("whatsapp_out" / *sent* / *outgoing* = me).
                val inbound = if (str(o, "direction") == null && !o.containsKey("from_me"))
                    !(kind.endsWith("_out") || "sent" in kind || "outgoing" in kind)
                else inbound(o)
                // Delegate the timestamp / id / sender fallbacks to [message] so both paths share.
                message(JsonObject(o + ("kind" to JsonPrimitive("text"))))
                    ?.copy(inbound = inbound)
            }
            .sortedBy { it.ts }
    }

    /**
     * Decode a single message object. `ts` may be epoch-seconds/ms or ISO,
     * `seq` ints, and `reactions` a list.
     */
    fun message(o: JsonObject): Msg {
        val ts = timeMs(o, "ts", "at", "time", "sent_at", "date")
        val text = str(o, "text", "body", "message", "note") ?: ""
        val kind = (str(o, "kind", "type") ?: "text").lowercase()
        // The fallback id is only as unique as the timestamp plus text; two identical texts with
        // the same ts get the same id.
        val id = str(o, "id", "seq", "message_id") ?: "$ts-${text.hashCode()}"
        // Honour an explicit direction / from_me when the payload has one, else
        // default inbound.
        val inbound = inbound(o)
        val sender = str(o, "sender", "sender_name", "from") ?: ""
        // Edit / delete / quoted-reply: edited when an `edited_at` stamp
        // exists (or an `edited` flag); deleted via `deleted_at` / `deleted`; the
        // quoted original from a `quoted` / `reply_to` / `quote` value or a flat
        // `quoted_text` / `reply_text` string.
        val edited = str(o, "edited_at").let { !it.isNullOrBlank() }
            || prim(o, "edited")?.booleanOrNull == true
        val deleted = str(o, "deleted_at").let { !it.isNullOrBlank() }
            || prim(o, "deleted")?.booleanOrNull == true
        return Msg(
            id = id, ts = ts, inbound = inbound, text = text, kind = kind,
            sender = sender, edited = edited, deleted = deleted,
            reaction = reactionOf(o), quote = quoteOf(o),
        )
    }

    /**
     * [Msg.inbound] from a payload's `direction` / `dir` (`out*`, `sent` or `me`
     * mean outbound), else from `from_me` / `outgoing` / `is_outgoing` / `fromMe`.
     * No field anywhere → [defaultInbound].
     */
    fun inbound(o: JsonObject, defaultInbound: Boolean = true): Boolean {
        val dir = str(o, "direction", "dir")?.lowercase()
        // Direction wins over every from_me-style flag; "outgoing" or "out" → false, "in" → true.
        if (dir != null) return !(dir.startsWith("out") || dir == "sent" || dir == "me")
        val fromMe = prim(o, "from_me")?.booleanOrNull
            ?: prim(o, "outgoing")?.booleanOrNull
            ?: prim(o, "is_outgoing")?.booleanOrNull
            ?: prim(o, "fromMe")?.booleanOrNull
        // The first boolean found among the flags decides; non-boolean values are skipped.
        return fromMe?.let { !it } ?: defaultInbound
    }

    private fun addReaction(set: MutableSet<String>, element: JsonElement?) {
        when (element) {
            null, is JsonNull -> {}
            is JsonPrimitive -> element.contentOrNull?.trim()
                ?.takeIf { it.length in 1..12 }?.let { set.add(it) }
            is JsonObject -> str(element, "emoji", "reaction", "value", "text")
                ?.trim()?.takeIf { it.length in 1..12 }?.let { set.add(it) }
            is JsonArray -> element.forEach { addReaction(set, it) }
        }
    }

    /**
     * Up to six distinct reactions in first-seen order, joined by spaces.
     * Accepts plain strings (`reactions: ["👍"]`), objects carrying
     * `emoji` / `reaction` / `value` / `text`, and nested arrays of either.
     * Empty entries and entries longer than 12 characters drop.
     */
    fun reactionOf(o: JsonObject): String {
        // LinkedHashSet keeps first-seen order and drops repeats, so take(6) counts distinct
        // reactions.
        val out = LinkedHashSet<String>()
        addReaction(out, o["reactions"])
        addReaction(out, o["reaction"])
        return out.take(6).joinToString(" ")
    }

    /**
     * A quoted message's text from any of: a flat `quoted_text` / `reply_text`
     * string, or a `quoted` / `reply_to` / `quote` object carrying `text` /
     * `body` / `message` (or a plain string there). Empty when the message isn't a reply.
     */
    fun quoteOf(o: JsonObject): String {
        // The flat string wins over any quoted object; newlines become spaces and the result is
        // capped at 160 chars.
        str(o, "quoted_text", "reply_text")?.let { return it.replace('\n', ' ').trim().take(160) }
        val q = o["quoted"]?.takeIf { it !is JsonNull } ?: o["reply_to"]?.takeIf { it !is JsonNull } ?: o["quote"]
        val text = when (q) {
            is JsonObject -> str(q, "text", "body", "message")
            is JsonPrimitive -> if (q is JsonNull) null else q.contentOrNull
            else -> null
        }
        return text?.replace('\n', ' ')?.trim()?.take(160) ?: ""
    }

    /** First non-blank key value (tried in order), as a string-or-number-as-string. */
    fun str(o: JsonObject?, vararg keys: String): String? {
        // Blank values count as absent, so the next key is tried.
        for (k in keys) prim(o, k)?.contentOrNull?.takeIf { it.isNotBlank() }?.let { return it }
        return null
    }

    fun num(o: JsonObject?, vararg keys: String): Long? {
        // Parsed via Double, so "3.9" gives 3 and "1e3" gives 1000.
        for (k in keys) prim(o, k)?.contentOrNull?.toDoubleOrNull()?.let { return it.toLong() }
        return null
    }

    private fun items(e: JsonElement, vararg keys: String): List<JsonObject> {
        // A bare array, or the first of [keys] that holds one.
        val arr = e as? JsonArray
            ?: keys.firstNotNullOfOrNull { (e as? JsonObject)?.get(it) as? JsonArray }
            ?: return emptyList()
        // Non-object entries are dropped silently.
        return arr.mapNotNull { it as? JsonObject }
    }

    private fun prim(o: JsonObject?, k: String): JsonPrimitive? =
        (o?.get(k) as? JsonPrimitive)?.takeUnless { it is JsonNull }

    /**
     * Timestamp → epoch-ms. Numeric values are epoch seconds (< 1e11) or ms
     * (≥ 1e11); ISO-8601 strings are parsed. Returns the first positive value
     * among the keys, else 0.
     */
    fun timeMs(o: JsonObject?, vararg keys: String): Long {
        for (k in keys) {
            // JSON strings holding digits take the numeric path too; only non-numeric text reaches
            // the ISO parsers.
            val raw = prim(o, k)?.contentOrNull ?: continue
            val num = raw.toDoubleOrNull()
            val ms = when {
                // Numbers go through Double, so "1.7e9" and "1700000000.5" both read as
                // 1_700_000_000 seconds before scaling.
                num != null -> ms(num.toLong())
                else -> runCatching { Instant.parse(raw).toEpochMilli() }.getOrNull()
                    ?: runCatching { OffsetDateTime.parse(raw).toInstant().toEpochMilli() }.getOrNull()
            }
            // A zero, negative or unparseable value falls through to the next key, not straight to
            // 0.
            if (ms != null && ms > 0) return ms
        }
        return 0L
    }

    /** epoch-seconds → ms; an already-ms value (≥ 1e11) passes through. Non-positive becomes 0. */
    fun ms(v: Long): Long = when {
        v <= 0 -> 0L
        // Threshold 1e11 splits seconds from milliseconds: 1_700_000_000 becomes
        // 1_700_000_000_000, while 1_700_000_000_000 is already ≥ 1e11 and passes through
        // unchanged.
        v < 100_000_000_000L -> v * 1000
        else -> v
    }

    /**
     * Decode a people list → each person's `id`, `name`, `tier`, its `channels`
     * as `(kind, value)` pairs and the last-contact time. Tolerates a bare array
     * or a top-level `people` key, and `id` / `person_id` id fields.
     */
    fun people(e: JsonElement): List<PersonLite> {
        fun channelsOf(po: JsonObject): List<Pair<String, String>> =
            (po["channels"] as? JsonArray)?.mapNotNull row@{ c ->
                val co = c as? JsonObject ?: return@row null
                // A channel without a kind is dropped; a missing value becomes "".
                val kind = str(co, "kind", "type", "channel")?.lowercase() ?: return@row null
                Pair(kind, str(co, "value", "address", "handle", "number", "jid") ?: "")
            } ?: emptyList()

        // People without an id are skipped.
        return items(e, "people").mapNotNull { po ->
            val id = str(po, "id", "person_id") ?: return@mapNotNull null
            // `last_contact_ms` first, `last_contact` as a fallback; both pass through timeMs.
            PersonLite(
                id, str(po, "name", "display_name") ?: "Unknown",
                (str(po, "tier") ?: "").lowercase().let { if (it == "default") "" else it },
                channelsOf(po), timeMs(po, "last_contact_ms", "last_contact"),
            )
        }
    }
}
