/*
 * Draws the messages inbox screen from an InboxUi snapshot and reports every user choice outward
 * through callbacks and the InboxActions bundle. The filter and search text are owned by the
 * caller, so InboxPane keeps only remembered derived values: the filtered list and the unread,
 * needs-reply and per-source counts. The screen is built top to bottom as a title bar with a
 * status line, a search field with source chips, quick filter chips, optional banners, and then
 * exactly one body: a skeleton, an error, an empty state or the conversation list. Each list entry
 * is an InboxRow, which wraps InboxRowBody in swipe actions and a long-press menu. FavTile draws
 * one tile of the favourites strip.
 */
package `fun`.harshit.keelmessages.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Archive
import androidx.compose.material.icons.filled.MarkEmailRead
import androidx.compose.material.icons.filled.MarkEmailUnread
import androidx.compose.material.icons.filled.Person
import androidx.compose.material.icons.filled.Refresh
import androidx.compose.material3.Badge
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.heading
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import `fun`.harshit.keelmessages.data.Chat
import `fun`.harshit.keelmessages.data.Convo
import `fun`.harshit.keelmessages.data.Filter
import `fun`.harshit.keelmessages.data.Inbox
import `fun`.harshit.keelmessages.data.InboxRules
import `fun`.harshit.keelmessages.data.Source
import app.ui.AppShapes
import app.ui.EmptyState
import app.ui.ErrorState
import app.ui.LastUpdatedLabel
import app.ui.MenuAction
import app.ui.MessageInput
import app.ui.Sizes
import app.ui.SkeletonList
import app.ui.Spacing
import app.ui.SwipeAction
import app.ui.SwipeRow
import app.ui.SyncStatusBanner
import app.ui.ThemeConfig
import app.ui.horizontalGutter
import app.ui.performHaptic
import app.ui.pressClickable
import app.ui.textStyles

@Composable
fun InboxPane(
    ui: InboxUi,
    filter: Filter,
    onFilterChange: (Filter) -> Unit,
    search: String,
    onSearchChange: (String) -> Unit,
    selectedId: String?,
    actions: InboxActions,
    modifier: Modifier = Modifier,
) {
    // A null ui.all means nothing has loaded yet, which is different from an empty list. The
    // counts below use the empty fallback, while the body switch further down checks ui.all itself
    // for null.
    val all = ui.all.orEmpty()
    // This turns the millisecond clock into whole minutes so the time-based remember blocks rerun
    // at most once per minute. For example, 125_000 and 179_999 both give 2, and 180_000 gives 3.
    // The lambdas still read the exact ui.now from the composition that recomputed them.
    val nowMin = ui.now / 60_000
    val shown = remember(all, filter, search, nowMin) {
        Inbox.apply(all, filter, search, ui.now)
    }
    // This counts conversations, not messages. Rows with unread values 3, 0 and 1 give 2.
    val unread = remember(all) { all.count { it.unread > 0 } }
    val urgent = remember(all, nowMin) { Inbox.needsReplyCount(all, ui.now) }
    // This builds a map from each source to its number of conversations with unread messages. A
    // source that has none still gets an entry of 0.
    val perSource = remember(all) {
        Source.ALL.associateWith { s -> all.count { it.source == s && it.unread > 0 } }
    }
    val gutter = horizontalGutter()

    Column(modifier.fillMaxSize().background(ThemeConfig.current().ink, RectangleShape)) {
        Row(
            Modifier
                .fillMaxWidth()
                .heightIn(min = Sizes.topBar)
                .padding(start = gutter, top = Spacing.xs, end = gutter - Spacing.sm),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Column(Modifier.weight(1f)) {
                Text(
                    "Messages",
                    Modifier.semantics { heading() },
                    maxLines = 1,
                    style = textStyles().title,
                )
                StatusLine(ui)
            }
            IconTile(Icons.Filled.Refresh, "Refresh", actions.onRefresh, tint = ThemeConfig.current().textLo)
        }
        Row(
            Modifier.fillMaxWidth().padding(horizontal = gutter, vertical = Spacing.xs),
            horizontalArrangement = Arrangement.spacedBy(Spacing.xs),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // The search field forwards each edit to onSearchChange, and the shown list only
            // changes once the caller passes the new text back as search.
            MessageInput(search, onSearchChange, Modifier.weight(1f), "Search", {}, true)

            // Per-source unread counts double as the filter chips.
            Source.ALL.forEach { source ->
                val sourceFilter = when (source) {
                    "whatsapp" -> Filter.WhatsApp
                    "instagram" -> Filter.Instagram
                    else -> Filter.Sms
                }
                // Tapping the chip that is already selected resets the filter to Filter.All, so
                // each chip works as a toggle. Any source string other than "whatsapp" or
                // "instagram" maps to Filter.Sms.
                SourceFilterTile(
                    source,
                    filter == sourceFilter,
                    perSource[source] ?: 0,
                    { onFilterChange(if (filter == sourceFilter) Filter.All else sourceFilter) },
                )
            }
        }

        // Quick filters with the unread and needs-reply totals.
        Row(
            Modifier.horizontalScroll(rememberScrollState()).padding(horizontal = gutter, vertical = Spacing.xs),
            horizontalArrangement = Arrangement.spacedBy(Spacing.sm),
        ) {
            // The chip row scrolls sideways, so the chips keep their width on narrow screens
            // instead of wrapping.
            FilterChips(filter, onFilterChange, unread, urgent)
        }

        // Queued and failed sends surface as one banner.
        if (ui.queued > 0 || ui.queuedFailed > 0) {
            // The banner shows one total for both kinds of send: 2 queued and 1 failed are shown
            // as 3.
            SyncStatusBanner(
                ui.queued + ui.queuedFailed,
                ui.online,
                Modifier.padding(horizontal = gutter, vertical = Spacing.xs),
                false,
                null,
            )
        }
        // This note only explains where the rows came from; it is drawn above whichever body the
        // switch below picks.
        if (ui.fallback) {
            Text(
                "Your server has no message history yet, so these rows come from your People list.",
                Modifier.padding(horizontal = gutter, vertical = Spacing.xs),
                color = ThemeConfig.current().textLo,
                style = textStyles().caption,
            )
        }

        when {
            // No snapshot yet: a skeleton. The error only blocks when
            // nothing has loaded, so a failed refresh keeps fetched rows.
            ui.all == null -> SkeletonList(Modifier.padding(horizontal = gutter, vertical = Spacing.lg), 7)
            // This branch is reached only when ui.all is non-null but empty, because a null list
            // already matched the skeleton branch above.
            ui.error != null && all.isEmpty() -> ErrorState(
                ui.error,
                null,
                actions.onRefresh,
                "Messages did not load",
            )
            // The shown list can be empty for two reasons: the inbox has no conversations at all,
            // or the filter and search removed every row. The title and message pick the wording
            // that matches.
            shown.isEmpty() -> EmptyState(
                title = if (all.isEmpty()) "No conversations yet" else "Nothing here",
                message = when {
                    all.isEmpty() -> "Conversations appear once your server has stored WhatsApp, Instagram or SMS messages."
                    filter == Filter.NeedsReply -> "Nothing is waiting for your reply."
                    else -> "Nothing matches. Clear the search or the filter."
                },
                icon = MsgIcons.Sms,
            )
            else -> LazyColumn(Modifier.fillMaxSize(), contentPadding = PaddingValues(Spacing.md)) {
                // Favourites strip, only on the unfiltered, unsearched list.
                if (ui.favourites.isNotEmpty() && filter == Filter.All && search.isBlank()) {
                    // The fixed key keeps the strip's scroll position stable as the rows below it
                    // change.
                    item(key = "favs") {
                        FavouritesList(gutter, ui, actions)
                    }
                }
                // LazyColumn needs every key to be distinct, so two conversations in shown with
                // the same id would throw at runtime.
                items(shown, key = { it.id }) { convo ->
                    InboxRow(
                        convo,
                        ui.now,
                        selected = convo.id == selectedId,
                        pinned = convo.id in ui.pinned,
                        needsReply = Inbox.needsReply(convo, ui.now),
                        actions = actions,
                    )
                }
            }
        }
    }
}

// A row with a long-press menu, swipe to reply on one side and swipe to
// hide (with undo) on the other.
@Composable
internal fun InboxRow(
    c: Convo,
    now: Long,
    selected: Boolean,
    pinned: Boolean,
    needsReply: Boolean,
    actions: InboxActions,
) {
    // The menu label and icon need a yes/no value, so only whether the unread count is above zero
    // matters here.
    val unread = c.unread > 0
    // The menu's open flag is remembered per row and passed down, so the body can both open and
    // close it.
    val menu = remember { mutableStateOf(false) }
    val view = LocalView.current
    // ifBlank also catches previews made only of whitespace, which then show the source label
    // instead.
    val subtitle = Chat.preview(c).ifBlank { Source.label(c.source) }
    // The four fixed actions always come first; "Open person" is added at the end only when the
    // conversation is linked to a person.
    val menuItems = listOf(
        MenuAction("Reply", { actions.onReply(c) }, MsgIcons.Reply),
        MenuAction(
            if (unread) "Mark read" else "Mark unread",
            { actions.onToggleRead(c) },
            if (unread) Icons.Filled.MarkEmailRead else Icons.Filled.MarkEmailUnread,
        ),
        MenuAction(if (pinned) "Unpin" else "Pin", { actions.onTogglePin(c) }, MsgIcons.Pin),
        MenuAction("Hide (archive)", { actions.onArchive(c) }, Icons.Filled.Archive),
    ) + if (c.personId != null) {
        listOf(MenuAction("Open person", { actions.onPerson(c) }, Icons.Filled.Person))
    } else {
        emptyList()
    }
    // The Reply swipe passes null for its message and undo, so it can't be undone. The Hide swipe
    // passes a message and onUndoArchive, which gives it an undo path.
    SwipeRow(
        Modifier.fillMaxWidth(),
        SwipeAction("Reply", MsgIcons.Reply, ThemeConfig.current().accent, { actions.onReply(c) }, null, null),
        SwipeAction(
            "Hide",
            Icons.Filled.Archive,
            ThemeConfig.current().warn,
            { actions.onArchive(c) },
            "Hidden on this phone",
            { actions.onUndoArchive(c) },
        ),
        true,
    ) {
        InboxRowBody(selected, menuItems, c, actions, view, unread, needsReply, subtitle, now, menu, pinned)
    }
}

// One honest line: when the data was last seen, whether a fetch is in
// flight, and the offline state.
@Composable
private fun StatusLine(ui: InboxUi) {
    Row(
        horizontalArrangement = Arrangement.spacedBy(Spacing.sm),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // While offline, only this marker is shown; the "Could not refresh" note below is
        // suppressed so the two never appear together.
        if (!ui.online) {
            Row(
                horizontalArrangement = Arrangement.spacedBy(Spacing.xs),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                Box(Modifier.size(Sizes.dot).background(ThemeConfig.current().warn, CircleShape))
                Text("Offline", color = ThemeConfig.current().warn, maxLines = 1, style = textStyles().caption)
            }
        }
        LastUpdatedLabel(ui.fetchedAt, refreshing = ui.refreshing)
        // A failed refresh under visible rows is a quiet note, not an
        // error block.
        if (ui.error != null && !ui.all.isNullOrEmpty() && ui.online) {
            Text(
                "Could not refresh",
                color = ThemeConfig.current().warn,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
                style = textStyles().caption,
            )
        }
    }
}

// Favourite tile: avatar with an unread badge, first name below. Tap to
// open; long-press to pin or unpin.
@Composable
internal fun FavTile(convo: Convo, onOpen: (Convo) -> Unit, onTogglePin: (Convo) -> Unit) {
    // The view is read during composition because the long-click lambda needs it for
    // performHaptic, and the lambda runs outside composition.
    val view = LocalView.current
    Column(
        Modifier
            .width(Sizes.avatar + Spacing.md)
            .pressClickable(
                onClick = { onOpen(convo) },
                shape = AppShapes.control,
                label = "Open ${convo.title}",
                pressScale = 0.97f,
                onLongClick = { performHaptic(view); onTogglePin(convo) },
                longClickLabel = "Pin or unpin",
            )
            // Accessible name carries the unread total.
            .semantics(mergeDescendants = true) {
                // With mergeDescendants the badge and name text are not read on their own. A title
                // of "Team" with 3 unread is read as "Team, 3 unread"; with 0 unread it is read as
                // just "Team".
                contentDescription = convo.title +
                    if (convo.unread > 0) ", ${convo.unread} unread" else ""
            }
            .padding(vertical = Spacing.xs),
        verticalArrangement = Arrangement.spacedBy(Spacing.xs),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Box {
            // The avatar is Spacing.xs smaller than Sizes.avatar, inside a column Sizes.avatar +
            // Spacing.md wide, which leaves room for the badge at the top end.
            AvatarWithSource(convo.title, convo.tier, convo.source, Sizes.avatar - Spacing.xs, Modifier)
            if (convo.unread > 0) {
                Badge(Modifier.align(Alignment.TopEnd)) {
                    // The count is capped to keep the badge small: 99 is shown as "99" and 150 as
                    // "99+".
                    Text(if (convo.unread > 99) "99+" else convo.unread.toString())
                }
            }
        }
        // Only the first name is shown under the avatar, and it is cut to one line to keep the
        // tiles the same height.
        Text(
            InboxRules.firstName(convo.title),
            color = ThemeConfig.current().textLo,
            textAlign = TextAlign.Center,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1,
            style = textStyles().caption,
        )
    }
}
