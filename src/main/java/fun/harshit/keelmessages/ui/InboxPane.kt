package `fun`.harshit.keelmessages.ui

import androidx.compose.foundation.background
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
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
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
import kit.AvatarSize
import kit.ChipRow
import kit.CountBadge
import kit.DotShape
import kit.DotSize
import kit.EmptyState
import kit.ErrorState
import kit.KitIcons
import kit.LastUpdatedLabel
import kit.MenuAction
import kit.SearchField
import kit.SkeletonList
import kit.SpacingLg
import kit.SpacingMd
import kit.SpacingSm
import kit.SpacingXs
import kit.SwipeAction
import kit.SwipeRow
import kit.SyncStatusBanner
import kit.TileShape
import kit.TopBarHeight
import kit.palette
import kit.performHaptic
import kit.pressable
import kit.screenBackground
import kit.screenGutter
import kit.textStyles

@Composable
fun InboxPane(
    ui: InboxUi,
    filter: Filter,
    onFilterChange: (Filter) -> Unit,
    search: String,
    onSearchChange: (String) -> Unit,
    query: String,
    actions: InboxActions,
    modifier: Modifier = Modifier,
) {
    val all = ui.all.orEmpty()
    // Dividing the clock down to whole minutes makes the remember keys below change at most once a
    // minute, not on every tick. For example, 119_999 and 60_000 both give 1. Within that minute
    // the cached results were computed with an earlier ui.now.
    val nowMin = ui.now / 60_000
    // Reruns the filter and search only when the list, filter, search text or minute changes.
    val shown = remember(all, filter, search, nowMin) {
        Inbox.apply(all, filter, search, ui.now)
    }
    // Counts conversations with any unread message, not the unread messages themselves.
    val unread = remember(all) { all.count { it.unread > 0 } }
    val urgent = remember(all, nowMin) { Inbox.needsReplyCount(all, ui.now) }
    // Keyed on the list alone, because these counts do not depend on time, filter or search.
    val perSource = remember(all) {
        Source.ALL.associateWith { s -> all.count { it.source == s && it.unread > 0 } }
    }
    val gutter = screenGutter()

    Column(modifier.fillMaxSize().background(screenBackground, RectangleShape)) {
        Row(
            Modifier
                .fillMaxWidth()
                .heightIn(min = TopBarHeight)
                .padding(start = gutter, top = SpacingXs, end = gutter - SpacingSm),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Column(Modifier.weight(1f)) {
                Text(
                    "Messages",
                    Modifier.semantics { heading() },
                    maxLines = 1,
                    style = textStyles.title,
                )
                StatusLine(ui)
            }
            IconTile(KitIcons.Refresh.vector, "Refresh", actions.onRefresh, tint = palette.muted)
        }
        Row(
            Modifier.fillMaxWidth().padding(horizontal = gutter, vertical = SpacingXs),
            horizontalArrangement = Arrangement.spacedBy(SpacingXs),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            SearchField(search, onSearchChange, Modifier.weight(1f), "Search", null, false)

            // Per-source unread counts double as the filter chips.
            Source.ALL.forEach { source ->
                val mine = when (source) {
                    "whatsapp" -> Filter.WhatsApp
                    "instagram" -> Filter.Instagram
                    else -> Filter.Sms
                }
                // Tapping the active source chip again returns to Filter.All. Any source other
                // than whatsapp or instagram maps to Filter.Sms.
                SourceFilterTile(
                    source,
                    filter == mine,
                    perSource[source] ?: 0,
                    { onFilterChange(if (filter == mine) Filter.All else mine) },
                )
            }
        }

        // Quick filters with the unread and needs-reply totals.
        ChipRow(Modifier.padding(horizontal = gutter, vertical = SpacingXs)) {
            InboxFilters(filter, onFilterChange, unread, urgent)
        }

        // Queued and failed sends surface as one banner.
        if (ui.queued > 0 || ui.queuedFailed > 0) {
            // Queued and failed sends are added into one number. For example, 2 queued and 1
            // failed show as 3.
            SyncStatusBanner(
                ui.queued + ui.queuedFailed,
                ui.online,
                Modifier.padding(horizontal = gutter, vertical = SpacingXs),
                false,
                null,
            )
        }
        if (ui.fallback) {
            Text(
                "Your server has no message history yet, so these rows come from your People list.",
                Modifier.padding(horizontal = gutter, vertical = SpacingXs),
                color = palette.muted,
                style = textStyles.caption,
            )
        }

        when {
            // No snapshot yet: a skeleton. The error only blocks when
            // nothing has loaded, so a failed refresh keeps fetched rows.
            ui.all == null -> SkeletonList(Modifier.padding(horizontal = gutter, vertical = SpacingLg), 7)
            ui.error != null && all.isEmpty() -> ErrorState(
                ui.error,
                null,
                actions.onRefresh,
                "Messages did not load",
            )
            // Reached only with a loaded list. A non-empty list that filters down to nothing gets
            // the milder "Nothing here" title.
            shown.isEmpty() -> EmptyState(
                title = if (all.isEmpty()) "No conversations yet" else "Nothing here",
                message = when {
                    all.isEmpty() -> "Conversations appear once your server has stored WhatsApp, Instagram or SMS messages."
                    filter == Filter.NeedsReply -> "Nothing is waiting for your reply."
                    else -> "Nothing matches. Clear the search or the filter."
                },
                icon = MsgIcons.sms,
            )
            else -> LazyColumn(Modifier.fillMaxSize(), contentPadding = PaddingValues(SpacingMd)) {
                // Favourites strip, only on the unfiltered, unsearched list.
                if (ui.favourites.isNotEmpty() && filter == Filter.All && search.isBlank()) {
                    // Lazy list keys must be unique across all items, so "favs" must never equal a
                    // conversation id.
                    item(key = "favs") {
                        Row(
                            Modifier.fillMaxWidth().padding(horizontal = gutter),
                            horizontalArrangement = Arrangement.SpaceEvenly,
                        ) {
                            ui.favourites.forEach { fav ->
                                FavTile(fav, actions.onOpen, actions.onTogglePin)
                            }
                        }
                    }
                }
                // Keying by id keeps each row's remembered state, such as its open menu, with its
                // conversation when the list reorders.
                items(shown, key = { it.id }) { convo ->
                    InboxRow(
                        convo,
                        ui.now,
                        selected = convo.id == query,
                        pinned = convo.id in ui.favourites.map { it.id },
                        needsReply = convo.needsReply,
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
private fun InboxRow(
    c: Convo,
    now: Long,
    selected: Boolean,
    pinned: Boolean,
    needsReply: Boolean,
    actions: InboxActions,
) {
    val unread = c.unread > 0
    var menu by remember { mutableStateOf(false) }
    val view = LocalView.current
    // A blank preview falls back to the source's label, so the subtitle line always has text.
    val subtitle = Chat.preview(c).ifBlank { Source.label(c.source) }
    // Built on each recomposition, so the labels follow the current unread and pinned state. "Open
    // person" appears only when the conversation has a personId.
    val menuItems = listOf(
        MenuAction("Reply", { actions.onReply(c) }, MsgIcons.reply),
        MenuAction(
            if (unread) "Mark read" else "Mark unread",
            { actions.onToggleRead(c) },
            (if (unread) KitIcons.MarkRead else KitIcons.MarkUnread).vector,
        ),
        MenuAction(if (pinned) "Unpin" else "Pin", { actions.onTogglePin(c) }, MsgIcons.pin),
        MenuAction("Hide (archive)", { actions.onArchive(c) }, KitIcons.Archive.vector),
    ) + if (c.personId != null) {
        listOf(MenuAction("Open person", { actions.onPerson(c) }, KitIcons.Person.vector))
    } else {
        emptyList()
    }
    // Reply has no confirmation or undo. Hide shows "Hidden on this phone" and passes
    // onUndoArchive as its undo.
    SwipeRow(
        Modifier.fillMaxWidth(),
        SwipeAction("Reply", MsgIcons.reply, palette.accent, { actions.onReply(c) }, null, null),
        SwipeAction(
            "Hide",
            KitIcons.Archive.vector,
            palette.warn,
            { actions.onArchive(c) },
            "Hidden on this phone",
            { actions.onUndoArchive(c) },
        ),
        true,
    ) {
        // The Box anchors the dropdown to the tile it belongs to.
        Box {
            ConvoTile(
                convo = c,
                subtitle = subtitle,
                now = now,
                selected = selected,
                emphasised = unread,
                needsReply = needsReply,
                pinned = pinned,
                onClick = { actions.onOpen(c) },
                onLongClick = { performHaptic(view); menu = true },
            )
            // Dismissing the menu, or picking any item, sets menu back to false, so it never stays
            // open after an action.
            DropdownMenu(expanded = menu, onDismissRequest = { menu = false }) {
                menuItems.forEach { item ->
                    DropdownMenuItem(
                        text = { Text(item.label) },
                        onClick = { menu = false; item.onClick() },
                        leadingIcon = { Icon(item.icon, contentDescription = null) },
                    )
                }
            }
        }
    }
}

// One honest line: when the data was last seen, whether a fetch is in
// flight, and the offline state.
@Composable
private fun StatusLine(ui: InboxUi) {
    Row(
        horizontalArrangement = Arrangement.spacedBy(SpacingSm),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        if (!ui.online) {
            Row(
                horizontalArrangement = Arrangement.spacedBy(SpacingXs),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                Box(Modifier.size(DotSize).background(palette.warn, DotShape))
                Text("Offline", color = palette.warn, maxLines = 1, style = textStyles.caption)
            }
        }
        // When refreshing is true the label can show the fetch in flight while the last fetched
        // time stays visible.
        LastUpdatedLabel(ui.fetchedAt, refreshing = ui.refreshing)
        // A failed refresh under visible rows is a quiet note, not an
        // error block.
        if (ui.error != null && !ui.all.isNullOrEmpty() && ui.online) {
            Text(
                "Could not refresh",
                color = palette.warn,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
                style = textStyles.caption,
            )
        }
    }
}

// Favourite tile: avatar with an unread badge, first name below. Tap to
// open; long-press to pin or unpin.
@Composable
private fun FavTile(convo: Convo, onOpen: (Convo) -> Unit, onTogglePin: (Convo) -> Unit) {
    val view = LocalView.current
    Column(
        Modifier
            .width(AvatarSize + SpacingMd)
            .pressable(
                onClick = { onOpen(convo) },
                shape = TileShape,
                onClickLabel = "Open ${convo.title}",
                pressedScale = 0.97f,
                onLongClick = { performHaptic(view); onTogglePin(convo) },
                onLongClickLabel = "Pin or unpin",
            )
            // Accessible name carries the unread total.
            .semantics(mergeDescendants = true) {
                // Merged descendants are read as one label, for example "Title, 3 unread". With no
                // unread messages it is the title alone.
                contentDescription = convo.title +
                    if (convo.unread > 0) ", ${convo.unread} unread" else ""
            }
            .padding(vertical = SpacingXs),
        verticalArrangement = Arrangement.spacedBy(SpacingXs),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Box {
            // The avatar is SpacingXs smaller than AvatarSize, inside a column AvatarSize +
            // SpacingMd wide, which leaves room for the badge at the top end.
            AvatarWithSource(convo.title, convo.tier, convo.source, AvatarSize - SpacingXs, Modifier)
            if (convo.unread > 0) {
                CountBadge(
                    Modifier.align(Alignment.TopEnd),
                    if (convo.unread > 99) "99+" else convo.unread.toString(),
                )
            }
        }
        Text(
            InboxRules.firstName(convo.title),
            color = palette.muted,
            textAlign = TextAlign.Center,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1,
            style = textStyles.caption,
        )
    }
}
