/*
 * Builds the two-pane messaging root screen. It starts the repository, collects its state flows,
 * overlays local flags on the conversation list, and packs the results into an InboxUi value and
 * an InboxActions set of callbacks for InboxPane. Filter, query, selection and a focus counter are
 * kept in saveable state, so they survive configuration changes. The selected id decides whether
 * the second pane shows an empty state or a ChatPane. A lifecycle-bound loop re-polls the inbox
 * each minute, and a snackbar controller is provided through LocalSnack so lower panes and
 * openPerson can report problems.
 */
package `fun`.harshit.keelmessages.ui

import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.safeDrawingPadding
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.key
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.compose.LocalLifecycleOwner
import androidx.lifecycle.repeatOnLifecycle
import app.ui.DsSplitPane
import app.ui.EmptyState
import app.ui.LocalSnack
import app.ui.MessageSnackbar
import app.ui.SnackbarActions
import app.ui.SnackbarController
import app.ui.Spacing
import app.ui.ThemeConfig
import `fun`.harshit.keelmessages.data.Convo
import `fun`.harshit.keelmessages.data.Filter
import `fun`.harshit.keelmessages.data.InboxRules
import `fun`.harshit.keelmessages.data.MessagesRepo
import kotlinx.coroutines.delay

/** Two-pane root: inbox rail + chat/empty pane. Owns the selection + inbox state. */
@Composable
fun MessagesHome() {
    val ctx = LocalContext.current
    // The root owns the snack host; everything below reaches it through LocalSnack.
    val hostState = remember { SnackbarHostState() }
    val scope = rememberCoroutineScope()
    val snack = remember { SnackbarController(hostState, scope) }
    // Keyed on Unit, so start runs once each time this composable enters composition, not on every
    // recomposition.
    LaunchedEffect(Unit) { MessagesRepo.start(ctx) }

    var filterName by rememberSaveable { mutableStateOf("All") }
    // The filter is saved by its enum name because a plain string is saveable. A stale or unknown
    // name falls back to Filter.All instead of throwing.
    val filter = Filter.values().firstOrNull { it.name == filterName } ?: Filter.All
    var query by rememberSaveable { mutableStateOf("") }
    var selectedId by rememberSaveable { mutableStateOf<String?>(null) }
    // The select callback resets this to 0, and the other select callback adds 1. This gives
    // ChatPane a new value even when the same conversation is picked again and its key is
    // unchanged.
    var focusTick by rememberSaveable { mutableIntStateOf(0) }

    val convos by MessagesRepo.convos.collectAsState()
    val flags by MessagesRepo.flags.collectAsState()
    val outbox by MessagesRepo.outbox.collectAsState()
    val online by MessagesRepo.online.collectAsState()
    val inboxAt by MessagesRepo.inboxAt.collectAsState()
    val refreshing by MessagesRepo.refreshing.collectAsState()
    val error by MessagesRepo.error.collectAsState()
    val fallback by MessagesRepo.fallback.collectAsState()

    // Re-poll the inbox every 60 s while on screen (repeatOnLifecycle stops
    // this when the screen is left or the app is backgrounded).
    val lifecycle = LocalLifecycleOwner.current.lifecycle
    // The first refresh comes 60 s after the screen starts, not at once. Keying on lifecycle
    // restarts the loop if the owner changes.
    LaunchedEffect(lifecycle) {
        lifecycle.repeatOnLifecycle(Lifecycle.State.STARTED) {
            while (true) {
                delay(60_000)
                MessagesRepo.refreshInbox(false)
            }
        }
    }

    // Raw convos → local flags overlay, then favourites and pinned ids.
    val afterFlags = remember(convos, flags) { convos?.let { InboxRules.apply(it, flags) } }
    // While convos is still null, this gets an empty list, so favourites is empty rather than
    // null.
    val favourites = remember(afterFlags, flags) {
        InboxRules.favourites(afterFlags ?: emptyList(), flags)
    }
    // Pinned ids come only from local flags, so a flag for a conversation not in the list still
    // appears here.
    val pinned = remember(flags) { flags.filterValues { it.pinned }.keys }

    // Sending items count as queued. With states queued, sending and failed, this gives queued = 2
    // and failed = 1.
    val queued = outbox.count { it.state == "queued" || it.state == "sending" }
    val failed = outbox.count { it.state == "failed" }
    // Read on every recomposition, so each rebuilt InboxUi carries a fresh timestamp.
    val stamp = System.currentTimeMillis()

    val ui = InboxUi(
        afterFlags,
        favourites,
        pinned,
        inboxAt,
        refreshing,
        error,
        fallback,
        online,
        queued,
        failed,
        stamp,
    )

    // The lookup uses raw convos, not afterFlags. If the selected id drops out of the list,
    // selected becomes null and the empty state shows, while selectedId stays set.
    val selected = convos?.firstOrNull { it.id == selectedId }
    // At 600 dp or wider, ChatPane gets a null back callback; below that it gets one that clears
    // the selection.
    val wide = LocalConfiguration.current.screenWidthDp >= 600

    // This is enabled only while a chat is selected, so system back otherwise behaves normally.
    BackHandler(selectedId != null) { selectedId = null }

    // The pin toggle treats a missing flag entry as unpinned, so the first toggle pins. The read
    // toggle marks read when unread is above 0 and marks unread otherwise.
    val actions = InboxActions(
        { MessagesRepo.refreshInboxAsync(true) },
        { selectedId = it.id; focusTick = 0 },
        { selectedId = it.id; focusTick += 1 },
        { c ->
            MessagesRepo.archive(c.id)
            // Archiving the open conversation also clears the selection, so the pane does not keep
            // showing it.
            if (selectedId == c.id) selectedId = null
        },
        { c -> MessagesRepo.unarchive(c.id) },
        { c ->
            if (c.unread > 0) MessagesRepo.markRead(c.id) else MessagesRepo.markUnread(c.id)
        },
        { c -> MessagesRepo.setPinned(c.id, flags[c.id]?.pinned != true) },
        { c -> openPerson(ctx, snack, c) },
    )

    CompositionLocalProvider(LocalSnack provides snack) {
    Box(Modifier.fillMaxSize().background(ThemeConfig.current().ink).safeDrawingPadding()) {
        DsSplitPane(
            selectedId != null,
            {
                InboxPane(ui, filter, { filterName = it.name }, query, { query = it }, selectedId, actions)
            },
            {
                if (selected == null) {
                    EmptyState(
                        "Pick a conversation",
                        Modifier.padding(top = Spacing.xl),
                        "Choose a chat to read it and reply.",
                        MsgIcons.Sms,
                    )
                } else {
                    // Keying on the id gives each conversation a fresh ChatPane composition, so
                    // remembered state does not carry over between chats.
                    key(selected.id) {
                        ChatPane(
                            selected,
                            if (wide) null else ({ selectedId = null }),
                            focusTick,
                        )
                    }
                }
            },
            null,
            0.42f,
        )
        // Placed after the split pane inside the Box, so snackbars draw over both panes at the
        // bottom.
        SnackbarHost(hostState, Modifier.align(Alignment.BottomCenter)) { MessageSnackbar(it) }
    }
    }
}

// Opens the contact in Keel People; tells the user when that app is missing.
internal fun openPerson(ctx: Context, snack: SnackbarActions, c: Convo) {
    // A conversation with no personId returns silently, with no snackbar.
    val personId = c.personId ?: return
    // If startActivity throws, for example when no app handles the keelpeople scheme, the failure
    // becomes a snackbar instead of a crash.
    runCatching {
        ctx.startActivity(
            Intent(Intent.ACTION_VIEW, Uri.parse("keelpeople://person/" + personId))
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        )
    }.onFailure { snack.showSnackbar("Keel People is not installed.", null, null) }
}
