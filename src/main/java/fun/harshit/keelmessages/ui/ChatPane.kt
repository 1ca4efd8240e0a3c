/*
 * Draws one conversation screen. ChatPane gathers the session state, the outbox, the per-chat
 * flags and the online status. It folds them into a ChatUi plus a ChatActions of callbacks and
 * hands both to ChatView, which chooses between loading, error, empty and the list. ChatList
 * manages the scroll position with shared flags: landed marks the first placement, stick records
 * whether the reader is at the bottom, restoreKey holds the top row while an older page loads, and
 * jump counts taps. BubbleItem draws each message, and its Retry and Cancel buttons call back
 * through ChatActions to the repo.
 */
package `fun`.harshit.keelmessages.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.Archive
import androidx.compose.material.icons.filled.MarkEmailUnread
import androidx.compose.material.icons.filled.MoreVert
import androidx.compose.material.icons.filled.Person
import androidx.compose.material.icons.filled.Refresh
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.semantics.clearAndSetSemantics
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.heading
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.min
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.compose.LocalLifecycleOwner
import androidx.lifecycle.repeatOnLifecycle
import app.ui.EmptyState
import app.ui.ErrorState
import app.ui.LastUpdatedLabel
import app.ui.LoadingIndicator
import app.ui.LocalSnack
import app.ui.MenuAction
import app.ui.RowMenu
import app.ui.Sizes
import app.ui.Spacing
import app.ui.ThemeConfig
import app.ui.ThemeHelper
import app.ui.horizontalGutter
import app.ui.textStyles
import `fun`.harshit.keelmessages.data.Chat
import `fun`.harshit.keelmessages.data.ChatRow
import `fun`.harshit.keelmessages.data.ChatRows
import `fun`.harshit.keelmessages.data.Convo
import `fun`.harshit.keelmessages.data.MessagesRepo
import `fun`.harshit.keelmessages.data.MsgStatus
import `fun`.harshit.keelmessages.data.OutboxRules
import `fun`.harshit.keelmessages.data.Paging

/**
 * One open conversation: owns its [`fun`.harshit.keelmessages.data.ChatSession] (cache first, then
 * the newest page, refreshed every 15 s while on screen), merges the outbox rows for this chat into
 * the server timeline, and wires the header, list and composer to the repo.
 */
@Composable
fun ChatPane(convo: Convo, onBack: (() -> Unit)?, focusTick: Int) {
    val ctx = LocalContext.current
    val snack = LocalSnack.current
    // The session is keyed by conversation id, so switching chats builds a new session and
    // restarts every effect keyed on it.
    val session = remember(convo.id) { MessagesRepo.session(convo) }
    LaunchedEffect(session) { session.open() }
    val lifecycle = LocalLifecycleOwner.current.lifecycle
    LaunchedEffect(session, lifecycle) {
        // The refresh loop runs only while the screen is at least STARTED. It is cancelled when
        // the app goes to the background and starts again on return.
        lifecycle.repeatOnLifecycle(Lifecycle.State.STARTED) { refreshChatSession(session) }
    }
    // Opening a chat reads it; a newer message arriving while it is open is read as well.
    LaunchedEffect(convo.id, convo.lastMs) { MessagesRepo.markRead(convo.id) }

    val st by session.state.collectAsState()
    val outbox by MessagesRepo.outbox.collectAsState()
    val flags by MessagesRepo.flags.collectAsState()
    val online by MessagesRepo.online.collectAsState()

    // Local sends become bubbles; Paging.merge drops a sent one once the server echoes it.
    val mine = remember(outbox, convo.id) { outbox.filter { it.conv == convo.id }.map(OutboxRules::asMsg) }
    // Rows are rebuilt only when the server list or the local bubbles change. Merging first lets a
    // server echo replace its local copy before ChatRows.build groups the rows.
    val rows = remember(st.server, mine) { ChatRows.build(Paging.merge(st.server, mine), group = convo.isGroup) }
    val pinned = flags[convo.id]?.pinned == true
    // The fields are positional, in ChatUi's order. hasMore stays true while the session still has
    // an older cursor in nextBeforeMs.
    val ui = ChatUi(
        st.convo,
        rows,
        st.loaded,
        st.nextBeforeMs != null,
        st.loadingMore,
        st.moreError,
        st.error,
        st.fetchedAt,
        st.refreshing,
        online,
        pinned,
    )

    // Text handed back to the composer (a cancelled message), and the tick that scrolls to the end.
    val inject = remember { mutableStateOf<String?>(null) }
    // The input area gets this state itself, while ChatView gets only its value. So when the value
    // changes, the list recomposes and runs its scroll-to-end effect.
    val toEndTick = remember { mutableIntStateOf(0) }

    // The callbacks follow ChatActions' parameter order: back, refresh, load older, open person,
    // retry, cancel, mark unread, pin toggle and hide.
    val actions = ChatActions(
        onBack,
        { session.refreshAsync() },
        { session.loadOlderAsync() },
        { openPerson(ctx, snack, ui.convo) },
        { m -> MessagesRepo.retry(m.clientId) },
        { m ->
            // Only queued or failed rows can be cancelled; the text can go back into the composer.
            if (MessagesRepo.cancel(m.clientId) != null) {
                // The Edit action puts the cancelled text into inject, where the composer picks it
                // up.
                snack.showSnackbar("Message cancelled.", "Edit", { inject.value = m.text })
            } else {
                // A null result means the repo refused the cancel.
                snack.showSnackbar("It is already being sent and can't be cancelled.", null, null)
            }
        },
        {
            MessagesRepo.markUnread(convo.id)
            // The markRead effect above reruns only for a new id or lastMs. So the chat stays
            // unread even when there is no back handler and the pane stays open.
            onBack?.invoke()
        },
        { MessagesRepo.setPinned(convo.id, !pinned) },
        {
            MessagesRepo.archive(convo.id)
            onBack?.invoke()
            snack.showUndo("Hidden on this phone") { MessagesRepo.unarchive(convo.id) }
        },
    )

    Column(Modifier.fillMaxSize().background(ThemeConfig.current().ink)) {
        // weight(1f) gives the header and list all the height the input area does not use.
        Box(Modifier.weight(1f)) { ChatView(ui, actions, toEndTick.intValue) }
        ChatPaneInputArea(convo, convo.address, toEndTick, focusTick, inject)
    }
}

/** Header (back, title, status, refresh, menu), then the loading, error or empty state, or the list. */
@Composable
internal fun ChatView(ui: ChatUi, actions: ChatActions, toEndTick: Int) {
    val convo = ui.convo
    val rows = ui.rows
    Column(Modifier.fillMaxSize()) {
        ChatHeader(ui, actions)
        Box(Modifier.weight(1f).fillMaxWidth()) {
            when {
                // Order matters here. With no rows, loading wins over an error, so a retry shows
                // the spinner. An error replaces the list only when there is nothing to show, and
                // a loaded, idle, error-free chat with no rows gets the empty state.
                rows.isEmpty() && (!ui.loaded || ui.refreshing) ->
                    LoadingIndicator(Modifier.align(Alignment.Center), "Loading messages")
                ui.error != null && rows.isEmpty() ->
                    ErrorState(ui.error, null, actions.onRefresh, "This conversation did not load")
                rows.isEmpty() -> EmptyState("No messages yet")
                else -> ChatList(ui, convo, rows, actions, toEndTick)
            }
        }
    }
}

@Composable
private fun ChatHeader(ui: ChatUi, actions: ChatActions) {
    val convo = ui.convo
    val menu = remember { mutableStateOf(false) }
    // Open person is offered only when the chat has a person id; the other three items are always
    // there.
    val items = listOfNotNull(
        if (convo.personId != null) MenuAction("Open person", actions.onPerson, Icons.Filled.Person) else null,
        MenuAction("Mark unread", actions.onToggleUnread, Icons.Filled.MarkEmailUnread),
        MenuAction(if (ui.pinned) "Unpin" else "Pin", actions.onTogglePin, MsgIcons.Pin),
        MenuAction("Hide (archive)", actions.onHide, Icons.Filled.Archive),
    )
    // The padding is the gutter less Spacing.sm. With a 16 dp margin and an 8 dp sm, that leaves 8
    // dp on each side.
    Row(
        Modifier
            .fillMaxWidth()
            .heightIn(min = Sizes.topBar)
            .padding(horizontal = horizontalGutter() - Spacing.sm),
        horizontalArrangement = Arrangement.spacedBy(Spacing.sm),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        val back = actions.onBack
        if (back != null) IconTile(Icons.AutoMirrored.Filled.ArrowBack, "Back", back)
        // The avatar is Sizes.avatar less Spacing.xs, which is 44 - 4 = 40 dp in the default
        // theme.
        AvatarWithSource(convo.title, convo.tier, convo.source, Sizes.avatar - Spacing.xs)
        Column(Modifier.weight(1f)) {
            Text(
                convo.title,
                Modifier.semantics { heading() },
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
                style = textStyles().heading,
            )
            Row(
                horizontalArrangement = Arrangement.spacedBy(Spacing.sm),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                if (!ui.online) {
                    Text("Offline", color = ThemeConfig.current().warn, maxLines = 1, style = textStyles().caption)
                }
                LastUpdatedLabel(ui.fetchedAt, ui.refreshing)
                // This shows only when rows are on screen. With no rows, ChatView shows the full
                // error state instead.
                if (ui.error != null && ui.rows.isNotEmpty()) {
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
        IconTile(Icons.Filled.Refresh, "Refresh", actions.onRefresh)
        Box {
            IconTile(Icons.Filled.MoreVert, "More actions", { menu.value = true })
            RowMenu(menu.value, { menu.value = false }, items)
        }
    }
}

/**
 * The message list: lands on the remembered position (or the newest row), pages older messages in
 * near the top, follows new rows while at the bottom, and offers a jump to the newest otherwise.
 */
@Composable
private fun ChatList(ui: ChatUi, convo: Convo, rows: List<ChatRow>, actions: ChatActions, toEndTick: Int) {
    val state = rememberLazyListState()
    // landed becomes true once the first scroll placement is done. The jump button and the follow
    // effects wait for it.
    val landed = remember { mutableStateOf(false) }
    // stick starts as true and is kept up to date by trackStickToBottom.
    val stick = remember { mutableStateOf(true) }
    // Holds the key of the row to keep in view while an older page loads. trackLoadMore and the
    // load-more row both receive it, and the firstKey effect clears it.
    val restoreKey = remember { mutableStateOf<Any?>(null) }
    // JumpToNewestButton gets this counter, and a change above zero scrolls to the newest row.
    val jump = remember { mutableIntStateOf(0) }
    // The load-more row takes list index 0 when there is more history, so every row index shifts
    // by header. With hasMore, row 5 is list item 6.
    val header = if (ui.hasMore) 1 else 0

    BoxWithConstraints(Modifier.fillMaxSize()) {
        // Bubbles are capped at bubbleMaxWidth dp or 80% of the list width, whichever is smaller.
        // A 360 dp list allows at most 288 dp.
        val maxBubble = min(bubbleMaxWidth.dp, maxWidth * 0.8f)
        LazyColumn(
            Modifier.fillMaxSize(),
            state = state,
            contentPadding = PaddingValues(horizontal = horizontalGutter(), vertical = Spacing.sm),
        ) {
            if (header == 1) item(key = "more") { ChatViewLoadMoreRow(ui, rows, actions, restoreKey) }
            // Stable keys let LazyColumn keep each row's position when older rows are added on
            // top. Day separators get their own content type, so their slots are not reused for
            // bubbles.
            items(
                rows.size,
                key = { rows[it].key },
                contentType = { rows[it] !is ChatRow.Day },
                itemContent = chatViewItems(rows, maxBubble, convo, actions),
            )
        }
        if (landed.value && !stick.value) {
            Box(Modifier.align(Alignment.BottomEnd).padding(Spacing.md)) { JumpToNewestButton(jump) }
        }
    }

    LaunchedEffect(state) { trackStickToBottom(state, stick) }
    // The effect restarts whenever the paging state, the load state or the rows change, so the
    // load trigger is checked against fresh values.
    LaunchedEffect(ui.hasMore, ui.loadingMore, ui.moreError, ui.loaded, rows) {
        trackLoadMore(state, landed, ui, rows, actions, restoreKey)
    }
    // Landing: the remembered row unless the reader was at the end, else the newest row.
    LaunchedEffect(ui.loaded) {
        // This runs only once, because landed stays true for this list and later changes to loaded
        // do nothing. ChatView shows the list only with at least one row, so rows.lastIndex is at
        // least 0 here.
        if (ui.loaded && !landed.value) {
            val pos = ScrollMemo.get(convo.id)
            // A saved position at the end, or a row key that is no longer present (idx -1), lands
            // on the newest row instead.
            val idx = if (pos != null && !pos.atEnd) rows.indexOfFirst { it.key == pos.key } else -1
            if (pos != null && idx >= 0) state.scrollToItem(header + idx, pos.offset)
            else state.scrollToItem(header + rows.lastIndex)
            landed.value = true
        }
    }
    // An older page arrived: keep the row that was on top in place, or the newest row if the reader was at the end.
    val firstKey = rows.firstOrNull()?.key
    val atEnd = landed.value && !state.canScrollForward // read before the new rows are laid out
    // Keyed on the first row, which changes when an older page is added on top.
    LaunchedEffect(firstKey) {
        val key = restoreKey.value
        // A pending key equal to the first row means the page has not arrived yet, so the key is
        // kept. Once the page has arrived, the old top row is scrolled back into place and the key
        // is cleared, whether or not the row was found.
        if (key != null && key != firstKey) {
            val idx = rows.indexOfFirst { it.key == key }
            if (idx >= 0) state.scrollToItem(header + idx)
            restoreKey.value = null
        } else if (key == null && atEnd) state.scrollToItem(header + rows.lastIndex)
    }
    // A new row at the end is followed while the reader sits at the bottom.
    val lastKey = rows.lastOrNull()?.key
    // Keyed on the last row, so it fires for a new message but not for an older page added on top.
    LaunchedEffect(lastKey) {
        if (landed.value && stick.value) state.animateScrollToItem(header + rows.lastIndex)
    }
    // While both counters are 0 nothing happens. Once either has been bumped, each change animates
    // the list to the newest row.
    LaunchedEffect(toEndTick, jump.intValue) {
        if (toEndTick > 0 || jump.intValue > 0) state.animateScrollToItem(header + rows.lastIndex)
    }
    val rowsNow = rememberUpdatedState(rows)
    val headerNow = rememberUpdatedState(header)
    // Rows and header are passed as updated state so the disposal sees the last composition's
    // values instead of the first's. The disposal runs when convo.id changes or the list leaves
    // composition.
    DisposableEffect(convo.id) { ChatViewDisposeEffect(state, convo, rowsNow, headerNow) }
}

/**
 * One message bubble: own messages at the end in the channel colour, others at the start; the time
 * and delivery status close a run, and a local send that failed shows its error with Retry and
 * Cancel (a queued one can be cancelled).
 */
@Composable
internal fun BubbleItem(row: ChatRow.Bubble, maxBubble: Dp, source: String, actions: ChatActions) {
    val m = row.msg
    val mine = !m.inbound
    // Local rows are the ones built from the outbox. They always show the time and status line.
    val local = Paging.isLocal(m)
    // Own messages are filled with the channel colour from sourceColor and drawn in black or white
    // to match. Others use the raised ink with the theme's text colour.
    val fill = if (mine) sourceColor(source) else ThemeConfig.current().inkRaised
    val ink = if (mine) ThemeHelper.contrastingColor(fill) else ThemeConfig.current().textHi
    val round = 18.dp
    val joined = 4.dp
    // Corners go top-start, top-end, bottom-end, bottom-start. Own bubbles round their end-side
    // corners only at the edges of a run, so a middle own bubble is 18, 4, 4, 18 dp. This makes
    // consecutive bubbles look joined on the sender's side.
    val shape = if (mine) {
        RoundedCornerShape(round, if (row.first) round else joined, if (row.last) round else joined, round)
    } else {
        RoundedCornerShape(if (row.first) round else joined, round, round, if (row.last) round else joined)
    }
    // Deletion wins over any leftover text. A message with no text shows its kind in brackets.
    val body = when {
        m.deleted -> "This message was deleted"
        m.text.isNotBlank() -> m.text
        else -> "[${m.kind}]"
    }
    val time = Chat.clock(m.ts) + if (m.edited) " · edited" else ""
    Column(
        Modifier.fillMaxWidth().padding(top = if (row.first) Spacing.sm else Spacing.xxs),
        verticalArrangement = Arrangement.spacedBy(Spacing.xs),
        horizontalAlignment = if (mine) Alignment.End else Alignment.Start,
    ) {
        if (row.showSender && m.sender.isNotBlank()) {
            Text(m.sender, color = ThemeConfig.current().textLo, maxLines = 1, style = textStyles().caption)
        }
        Column(
            Modifier
                .widthIn(max = maxBubble)
                .background(fill, shape)
                .padding(horizontal = Spacing.md, vertical = Spacing.sm)
                .clearAndSetSemantics {
                    // A single spoken label replaces the children. For an own message "Hi" with a
                    // blank status label it reads "You, Hi," and then the time; blank parts are
                    // dropped.
                    contentDescription = listOfNotNull(
                        if (mine) "You" else m.sender.ifBlank { null },
                        body,
                        time,
                        m.status.label.ifBlank { null },
                    ).joinToString(", ")
                },
        ) {
            if (m.quote.isNotBlank()) {
                Text(
                    m.quote,
                    color = ink.copy(alpha = 0.7f),
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 2,
                    style = textStyles().caption,
                )
            }
            Text(body, color = ink, fontStyle = if (m.deleted) FontStyle.Italic else null, style = textStyles().body)
            if (m.reaction.isNotBlank()) Text(m.reaction, style = textStyles().caption)
            // The time and status close each run. Every local row also shows them, so a pending
            // send always shows its state.
            if (row.last || local) {
                Row(
                    horizontalArrangement = Arrangement.spacedBy(Spacing.xs),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    Text(time, color = ink.copy(alpha = 0.7f), maxLines = 1, style = textStyles().caption)
                    if (mine) StatusChip(m.status, tintOverride = ink)
                }
            }
        }
        // A failed local send shows its error note with Retry and Cancel. A queued one shows only
        // Cancel, and any other local status gets no action.
        if (local && m.status == MsgStatus.Failed) {
            if (m.note.isNotBlank()) {
                Text(
                    m.note,
                    Modifier.widthIn(max = maxBubble),
                    color = ThemeConfig.current().down,
                    style = textStyles().caption,
                )
            }
            Row(horizontalArrangement = Arrangement.spacedBy(Spacing.sm)) {
                MiniAction("Retry", { actions.onRetry(m) })
                MiniAction("Cancel", { actions.onCancel(m) }, color = ThemeConfig.current().textLo)
            }
        } else if (local && m.status == MsgStatus.Queued) {
            MiniAction("Cancel", { actions.onCancel(m) }, color = ThemeConfig.current().textLo)
        }
    }
}
