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
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.lerp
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
import design.AvatarSize
import design.CountBadge
import design.DotShape
import design.Glyph
import design.IconSize
import design.InnerGap
import design.MenuItem
import design.RowGap
import design.RowIdle
import design.RowMenu
import design.RowMinHeight
import design.RowPadV
import design.RowShape
import design.palette
import design.pressable
import design.rowPadH
import design.textStyles
import design.tick

    // Tint level for the selected row, clamped to 0..2.
    private const val SELECTED_TINT = 1

    /** One inbox row: avatar, title/time line, preview line with pin and unread or needs-reply marker, separator and long-press menu. */
    @Composable internal fun InboxRowBody(
        selected: Boolean,
        items: List<MenuItem>,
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
        Box {
            Column(
                Modifier.fillMaxWidth().background(
                    if (selected) {
                        val dark = palette().dark
                        when (SELECTED_TINT.coerceIn(0, 2)) {
                            0 -> palette().selected
                            1 -> if (dark) palette().raised else palette().selected
                            else -> if (dark) lerp(palette().raised, palette().text, 0.065f) else palette().card
                        }
                    } else {
                        RowIdle
                    }
                )
            ) {
                Row(
                    Modifier.fillMaxWidth()
                        .heightIn(min = RowMinHeight)
                        .pressable(
                            shape = RowShape,
                            label = "Open ${c.title}",
                            onClick = { actions.onOpen(c) },
                            onLongClick = {
                                tick(view)
                                menu.value = true
                            },
                            pressedScale = 0.985f,
                            longClickLabel = "More actions",
                        )
                        .padding(horizontal = rowPadH(), vertical = RowPadV)
                        // Screen readers get the whole row as one phrase plus the menu entries as custom actions.
                        .semantics(mergeDescendants = true) {
                            contentDescription = listOfNotNull(
                                c.title,
                                Source.label(c.source),
                                if (unread) "${c.unread} unread" else null,
                                if (needsReply) "needs reply" else null,
                                preview,
                                Chat.short(c.lastMs, now).ifBlank { null },
                            ).joinToString(", ")
                            customActions = items.map { item ->
                                CustomAccessibilityAction(item.label) {
                                    item.onClick()
                                    true
                                }
                            }
                        },
                    horizontalArrangement = Arrangement.spacedBy(RowGap),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    AvatarWithSource(c.title, c.tier, c.source, AvatarSize - InnerGap)
                    Column(Modifier.weight(1f)) {
                        Row(
                            horizontalArrangement = Arrangement.spacedBy(InnerGap),
                            verticalAlignment = Alignment.CenterVertically,
                        ) {
                            Text(
                                c.title,
                                Modifier.weight(1f),
                                style = palette().type.rowTitle,
                                fontWeight = if (unread) FontWeight.SemiBold else null,
                                overflow = TextOverflow.Ellipsis,
                                maxLines = 1,
                            )
                            Text(
                                Chat.short(c.lastMs, now),
                                style = textStyles().meta,
                                color = if (unread) palette().accent else palette().muted,
                                maxLines = 1,
                            )
                        }
                        Row(
                            horizontalArrangement = Arrangement.spacedBy(InnerGap),
                            verticalAlignment = Alignment.CenterVertically,
                        ) {
                            Text(
                                preview,
                                Modifier.weight(1f),
                                style = textStyles().snippet,
                                color = if (unread) palette().text else palette().muted,
                                overflow = TextOverflow.Ellipsis,
                                maxLines = 1,
                            )
                            if (pinned) {
                                Glyph(MsgIcons.Pin, null, tint = palette().pin, size = 2 * IconSize)
                            }
                            if (unread) {
                                CountBadge(text = if (c.unread > 99) "99+" else c.unread.toString())
                            } else if (needsReply) {
                                Box(Modifier.size(IconSize).background(palette().attention, DotShape))
                            }
                        }
                    }
                }
                // Separator starts where the text column starts.
                val textStart = rowPadH() + AvatarSize - InnerGap
                Sep(indent = RowGap + textStart)
            }
            RowMenu(menu.value, { menu.value = false }, items)
        }
    }
