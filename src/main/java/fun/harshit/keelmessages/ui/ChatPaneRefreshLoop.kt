package `fun`.harshit.keelmessages.ui

import `fun`.harshit.keelmessages.data.ChatSession
import kotlinx.coroutines.delay

// Refreshes the open chat session every 15 seconds for as long as the
// calling coroutine runs.
internal suspend fun refreshChatSession(session: ChatSession) {
    // The delay comes first, so the first refresh runs 15 seconds after start.
    while (true) {
        delay(15_000L)
        session.refresh()
    }
}
