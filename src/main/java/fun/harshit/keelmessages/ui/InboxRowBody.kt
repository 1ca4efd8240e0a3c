/*
 * Draws one conversation row of the inbox. A Box puts the row's column and the long-press RowMenu
 * side by side, and a MutableState owned by the caller decides whether the menu shows. A long
 * press plays a haptic and sets menu.value to true, and dismissing the menu sets it back to false.
 * The same items list feeds both the popup menu and the screen-reader custom actions. Unread,
 * needsReply, pinned, selected, preview and now all arrive already worked out, so this function
 * only picks layout and colours from them.
 */
package `fun`.harshit.keelmessages.ui

import android.view.View
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Badge
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.semantics.CustomAccessibilityAction
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.customActions
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.times
import `fun`.harshit.keelmessages.data.Chat
import `fun`.harshit.keelmessages.data.Convo
import `fun`.harshit.keelmessages.data.Source
import app.ui.MenuAction
import app.ui.RowMenu
import app.ui.Sizes
import app.ui.Spacing
import app.ui.ThemeConfig
import app.ui.containerColor
import app.ui.horizontalGutter
import app.ui.performHaptic
import app.ui.pressClickable
import app.ui.textStyles

    // Tint level for the selected row, clamped to 0..2.
    private const val SELECTED_TINT = 1

    /** One inbox row: avatar, title/time line, preview line with pin and unread or needs-reply marker, separator and long-press menu. */
    @Composable internal fun InboxRowBody(
        selected: Boolean,
        items: List<MenuAction>,
        c: Convo,
        actions: InboxActions,
        view: View,
        unread: Boolean,
        needsReply: Boolean,
        preview: String,
        now: Long,
        menu: MutableState<Boolean>,
        pinned: Boolean,
    ) {
        // RowMenu is drawn after the column in this Box, so the menu composes alongside the row it
        // belongs to.
        Box {
            Column(
                Modifier.fillMaxWidth().background(
                    if (selected) {
                        containerColor(SELECTED_TINT)
                    } else {
                        Color.Transparent
                    }
                )
            ) {
                // Padding is applied after pressClickable, so the touch target and the 0.985 press
                // scale take in the gutter and vertical padding too.
                Row(
                    Modifier.fillMaxWidth()
                        .heightIn(min = Sizes.rowMin)
                        // Screen readers get the whole row as one phrase plus the menu entries as custom actions.
                        .semantics(mergeDescendants = true) {
                            // listOfNotNull drops the parts that don't apply, and a blank time
                            // becomes null, so no empty ", " segment appears; an unread row with
                            // c.unread 3 reads as title, source label, "3 unread", preview, time.
                            contentDescription = listOfNotNull(
                                c.title,
                                Source.label(c.source),
                                if (unread) "${c.unread} unread" else null,
                                if (needsReply) "needs reply" else null,
                                preview,
                                Chat.short(c.lastMs, now).ifBlank { null },
                            ).joinToString(", ")
                            // Each custom action calls the item's onClick directly without opening
                            // the popup, and returns true to report that it was handled.
                            customActions = items.map { item ->
                                CustomAccessibilityAction(item.label) {
                                    item.onClick()
                                    true
                                }
                            }
                        }
                        .pressClickable(
                            shape = RectangleShape,
                            label = "Open ${c.title}",
                            onClick = { actions.onOpen(c) },
                            onLongClick = {
                                performHaptic(view)
                                menu.value = true
                            },
                            pressScale = 0.985f,
                            longClickLabel = "More actions",
                        )
                        .padding(horizontal = horizontalGutter(), vertical = Spacing.sm),
                    horizontalArrangement = Arrangement.spacedBy(Spacing.md),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    // The avatar is Spacing.xs smaller than Sizes.avatar; the separator offset
                    // below repeats that reduced width, so changing one needs the same change in
                    // the other.
                    AvatarWithSource(c.title, c.tier, c.source, Sizes.avatar - Spacing.xs)
                    Column(Modifier.weight(1f)) {
                        Row(
                            horizontalArrangement = Arrangement.spacedBy(Spacing.xs),
                            verticalAlignment = Alignment.CenterVertically,
                        ) {
                            // weight(1f) gives the title only the width left after the time, so a
                            // long title is cut off with an ellipsis and never pushes the time
                            // out.
                            Text(
                                c.title,
                                Modifier.weight(1f),
                                style = textStyles().body,
                                fontWeight = if (unread) FontWeight.SemiBold else null,
                                overflow = TextOverflow.Ellipsis,
                                maxLines = 1,
                            )
                            // The time is drawn in the accent colour while the row is unread and
                            // in the low-emphasis colour otherwise.
                            Text(
                                Chat.short(c.lastMs, now),
                                style = textStyles().caption,
                                color = if (unread) ThemeConfig.current().accent else ThemeConfig.current().textLo,
                                maxLines = 1,
                            )
                        }
                        Row(
                            horizontalArrangement = Arrangement.spacedBy(Spacing.xs),
                            verticalAlignment = Alignment.CenterVertically,
                        ) {
                            // The preview takes the leftover width, so the pin icon and the badge
                            // or dot stay visible at the end.
                            Text(
                                preview,
                                Modifier.weight(1f),
                                style = textStyles().secondary,
                                color = if (unread) ThemeConfig.current().textHi else ThemeConfig.current().textLo,
                                overflow = TextOverflow.Ellipsis,
                                maxLines = 1,
                            )
                            if (pinned) {
                                Icon(MsgIcons.Pin, null, Modifier.size(2 * Sizes.step), tint = ThemeConfig.current().accent)
                            }
                            // The unread badge takes priority over the needs-reply dot; counts
                            // above 99 are capped, so 150 shows "99+" while 99 shows "99".
                            if (unread) {
                                Badge { Text(if (c.unread > 99) "99+" else c.unread.toString()) }
                            } else if (needsReply) {
                                Box(Modifier.size(Sizes.dot).background(ThemeConfig.current().warn, CircleShape))
                            }
                        }
                    }
                }
                // Separator starts where the text column starts.
                val textStart = horizontalGutter() + Sizes.avatar - Spacing.xs
                // The start padding is the row's gutter plus the reduced avatar width plus the
                // Spacing.md gap set by spacedBy, for example gutter + (avatar − xs) + md.
                Sep(startPad = Spacing.md + textStart)
            }
            // The menu's visibility follows menu.value, and its dismiss callback resets it to
            // false so the next long press can open it again.
            RowMenu(menu.value, { menu.value = false }, items)
        }
    }
