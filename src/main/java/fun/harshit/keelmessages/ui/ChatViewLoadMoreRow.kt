package `fun`.harshit.keelmessages.ui

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import app.ui.LoadingIndicator
import app.ui.Spacing
import app.ui.ThemeConfig
import `fun`.harshit.keelmessages.data.ChatRow
import androidx.compose.runtime.MutableState

// Row at the top of the chat that loads earlier messages, or shows
// progress while they load.
@Composable
internal fun LazyItemScope.ChatViewLoadMoreRow(
    ui: ChatUi,
    rows: List<ChatRow>,
    actions: ChatActions,
    restoreKey: MutableState<Any?>,
) {
    Box(
        modifier = Modifier.fillMaxWidth()
            .padding(vertical = Spacing.md),
        contentAlignment = Alignment.Center,
    ) {
        // While a page loads, only progress is shown, so a second request cannot be tapped.
        if (ui.loadingMore) {
            LoadingIndicator(null, "Loading earlier messages")
        } else {
            // After a failure the error text becomes the label and a tap retries; unlike the
            // automatic trigger, a tap ignores hasMore and moreError.
            MiniAction(
                text = ui.moreError ?: "Load earlier messages",
                onClick = {
                    // Remember the first row so the position can be
                    // restored once the earlier page arrives.
                    restoreKey.value = rows.firstOrNull()?.key
                    actions.onLoadMore()
                },
                color = if (ui.moreError != null) {
                    // The error colour marks the retry state.
                    ThemeConfig.current().down
                } else {
                    ThemeConfig.current().accent
                },
            )
        }
    }
}
