/*
 * Checks MessagesJson, which reads loosely shaped server JSON into Convo, Msg, detail pages and
 * PersonLite. Unknown key names, number or string ids, seconds, millis or ISO times, and junk
 * entries are all tolerated; rows that lack an id or a supported source are dropped rather than
 * failing the whole list.
 */
package `fun`.harshit.keelmessages.data

import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test

class MessagesJsonTest {
    private fun j(s: String) = Json.parseToJsonElement(s)
    private fun o(s: String) = j(s) as JsonObject

    @Test fun conversationsAreReadLeniently() {
        // First thread: the numeric id becomes "7", "WhatsApp Business" maps to whatsapp, the
        // phone becomes the title, tier "Default" becomes "", the negative unread count is clamped
        // to 0, last_from_me makes it outbound, and the ISO time becomes ms. Second: thread_key is
        // the id, "IG" is instagram, kind "group" sets isGroup, and last_direction "in" outranks
        // last_from_me. The telegram, archived, id-less and non-object entries are dropped.
        val list = MessagesJson.conversations(j("""{"threads": [
            {"id": 7, "channel": "WhatsApp Business", "phone": "+1 555", "tier": "Default", "unread": -2, "last_from_me": true, "last_at": "2024-06-01T10:00:00Z"},
            {"thread_key": "g", "app": "IG", "name": "Crew", "kind": "group", "last_direction": "in", "last_from_me": true, "last_ts": 1700000000},
            {"id": "x", "source": "telegram"}, {"id": "y", "source": "sms", "archived": true}, {"source": "sms"}, "junk"]}"""))
        assertEquals(2, list.size)
        val (a, g) = list
        assertEquals(listOf("7", "whatsapp", "+1 555", "", "0", "false", "1717236000000"),
            listOf(a.id, a.source, a.title, a.tier, a.unread.toString(), a.lastInbound.toString(), a.lastMs.toString()))
        assertEquals(listOf("instagram", "Crew", "true", "true", "1700000000000"),
            listOf(g.source, g.title, g.isGroup.toString(), g.lastInbound.toString(), g.lastMs.toString()))
        // A bare top-level array is read as well, and source "text" is accepted.
        assertEquals(1, MessagesJson.conversations(j("""[{"id": "s", "source": "text"}]""")).size)
    }

    @Test fun timestampsAreSecondsMillisOrIso() {
        // 99 999 999 999 is read as seconds and multiplied by 1000, while 100 000 000 000 is
        // already read as ms; numeric strings count too. 10:00 at +02:00 is 08:00 UTC. With
        // several keys the first usable one wins: 0 and "soon" are skipped, so 5 s gives 5000. A
        // negative time gives 0.
        assertEquals(99_999_999_999_000L, MessagesJson.timeMs(o("""{"ts": 99999999999}"""), "ts"))
        assertEquals(100_000_000_000L, MessagesJson.timeMs(o("""{"ts": "100000000000"}"""), "ts"))
        assertEquals(1_717_228_800_000L, MessagesJson.timeMs(o("""{"ts": "2024-06-01T10:00:00+02:00"}"""), "ts"))
        assertEquals(5_000L, MessagesJson.timeMs(o("""{"a": 0, "b": "soon", "c": 5}"""), "a", "b", "c"))
        assertEquals(0L, MessagesJson.timeMs(o("""{"a": -4}"""), "a"))
    }

    @Test fun messagesReadDirectionReactionsAndQuotes() {
        val m = MessagesJson.message(o("""{"body": "hi", "time": 1700000000, "dir": "sent", "from_me": false,
            "reactions": ["👍", {"emoji": "❤"}, ["👍", "   "], "this is far too long", "1", "2", "3", "4", "5"],
            "quoted": {"text": "line\none"}, "reply_text": "  flat wins  ", "edited_at": "x"}"""))
        // With no id, the id is the time in ms, a dash and the text's hashCode. "dir": "sent"
        // makes the message outbound despite from_me false. Reactions flatten strings, objects and
        // nested arrays, drop blanks, repeats and the overlong entry, and keep six. The flat
        // reply_text, trimmed, wins over the quoted object, and any edited_at marks the message
        // edited.
        assertEquals(listOf("1700000000000-${"hi".hashCode()}", "false", "👍 ❤ 1 2 3 4", "flat wins", "true", "false"),
            listOf(m.id, m.inbound.toString(), m.reaction, m.quote, m.edited.toString(), m.deleted.toString()))
        assertEquals(false, MessagesJson.message(o("""{"id": "1", "outgoing": "yes", "is_outgoing": true}""")).inbound)
        // A 200-character quote is cut to 160.
        assertEquals("a".repeat(160), MessagesJson.message(o("""{"quote": "${"a".repeat(200)}"}""")).quote)
        // The detail sorts items oldest first, gives no convo because the conversation has no
        // source, and parses the string cursor.
        val d = MessagesJson.detail(j("""{"conversation": {"id": "c"}, "items": [{"id": "2", "ts": 2}, {"id": "1", "ts": 1}], "next_before_ms": "1000"}"""))
        assertEquals(listOf("1", "2"), d.messages.map { it.id })
        assertNull(d.convo) // no source
        assertEquals(1000L, d.nextBeforeMs)
    }

    @Test fun peopleAndTheirInteractions() {
        val p = MessagesJson.people(j("""[{"person_id": "p1", "display_name": "Anna", "tier": "CLOSE", "last_contact": 1700000000,
            "channels": [{"type": "SMS", "number": "+1555"}, {"value": "no kind"}]}, {"name": "no id"}]"""))
        // Tier and channel type are lowercased, a channel without a kind and a person without an
        // id are dropped, and last_contact in seconds becomes ms.
        assertEquals(listOf(PersonLite("p1", "Anna", "close", listOf("sms" to "+1555"), 1_700_000_000_000L)), p)
        // Only WhatsApp kinds are kept, sorted by ts: "whatsapp_out" is outbound, direction "in"
        // is inbound, and from_me false makes "whatsapp_sent" inbound.
        val msgs = MessagesJson.interactionsAsMessages(j("""{"interactions": [{"kind": "sms", "ts": 9}],
            "person": {"interactions": [{"kind": "whatsapp_out", "text": "a", "ts": 3}, {"kind": "whatsapp", "direction": "in", "text": "b", "ts": 1},
            {"kind": "whatsapp_sent", "from_me": false, "text": "c", "ts": 2}, {"kind": "sms", "text": "d", "ts": 4}]}}"""), "whatsapp")
        assertEquals(listOf("b" to true, "c" to true, "a" to false), msgs.map { it.text to it.inbound })
    }
}
