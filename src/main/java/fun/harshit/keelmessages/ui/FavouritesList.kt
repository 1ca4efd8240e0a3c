/*
 * Shows the favourite conversations as a horizontally scrolling row. FavouritesList sets the row's
 * padding and spacing, then addFavourites adds one FavTile for each entry in ui.favourites, wired
 * to the open and pin-toggle actions.
 */
package `fun`.harshit.keelmessages.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import app.ui.Spacing
import `fun`.harshit.keelmessages.data.Convo

/** Horizontal row of favourite conversations. */
@Composable
fun FavouritesList(margin: Dp, ui: InboxUi, actions: InboxActions) {
    // The horizontal padding is margin minus Spacing.xs, so margin must be at least Spacing.xs,
    // because PaddingValues rejects negative values.
    val contentPadding = PaddingValues(margin - Spacing.xs, 0.dp, margin - Spacing.xs, 0.dp)
    LazyRow(Modifier.fillMaxWidth().padding(top = Spacing.xs), contentPadding = contentPadding, horizontalArrangement = Arrangement.spacedBy(Spacing.xs)) {
        addFavourites(ui, actions)
    }
}

/**
 * The key is the conversation id with an "f:" prefix, so two favourites with the same id would
 * produce duplicate keys, which lazy lists reject.
 */
private fun favouriteKey(c: Convo) = "f:" + c.id

private fun LazyListScope.addFavourites(ui: InboxUi, actions: InboxActions) {
    // Keying by conversation keeps each tile's state with its conversation when the favourites
    // reorder.
    items(ui.favourites, { favouriteKey(it) }) { c ->
        FavTile(c, actions.onOpen, actions.onTogglePin)
    }
}
