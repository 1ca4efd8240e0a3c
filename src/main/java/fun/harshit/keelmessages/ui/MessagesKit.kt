package `fun`.harshit.keelmessages.ui

import android.os.Build
import android.view.HapticFeedbackConstants
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import `fun`.harshit.keelmessages.data.MsgStatus
import `fun`.harshit.keelmessages.data.Source
import app.ui.AppShapes
import app.ui.Avatar
import app.ui.ThemeConfig
import app.ui.ThemeHelper
import app.ui.Dimens
import app.ui.Sizes
import app.ui.Spacing
import app.ui.colorForKey
import app.ui.containerColor
import app.ui.isInteractiveMode
import app.ui.pressClickable
import app.ui.textStyles

// The small shared primitives the Messages screens are built from.

// Avatar with the channel mark pinned to its bottom-end corner.
@Composable
fun AvatarWithSource(
    name: String,
    avatarKey: String,
    source: String,
    size: Dp,
    modifier: Modifier = Modifier,
) {
    // The mark is 12 dp across.
    val markSize = 12.dp
    Box(
        modifier = modifier
            .size(size)
            .semantics {
                // Name and channel are read as one announcement, for example name + ", " + the
                // channel label.
                contentDescription = name + ", " + Source.label(source)
            },
    ) {
        Avatar(name, avatarKey, size, Modifier)
        // Surface tone for elevation level 0..2; raised levels only differ in the dark theme.
        // The level is fixed at 0, so the badge is always the plain surface tone in both themes.
        val badgeFill = containerColor(0)
        // Drawn after the avatar so it sits on top. The 2dp offset pushes the badge slightly past
        // the avatar's bottom-end corner.
        Box(
            modifier = Modifier
                .align(Alignment.BottomEnd)
                .offset(2.dp, 2.dp)
                .background(badgeFill, CircleShape)
                .padding(Spacing.xxs),
        ) {
            // The Spacing.xxs padding leaves a ring of badgeFill around the mark, which separates
            // it from the avatar underneath.
            SourceMark(source, markSize)
        }
    }
}

@Composable
fun DayLabel(text: String, modifier: Modifier = Modifier) {
    Box(
        modifier = modifier
            .fillMaxWidth()
            .padding(top = Spacing.md, bottom = Spacing.xl),
        contentAlignment = Alignment.Center,
    ) {
        // Long day text is cut to one line with an ellipsis rather than wrapping.
        Text(
            text = text,
            color = ThemeConfig.current().textLo,
            textAlign = TextAlign.Center,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1,
            style = textStyles().label,
        )
    }
}

// Filter-strip tile: a selected tile shows its channel glyph in the channel
// colour over a channel-tinted wash with a channel-colour ring. TalkBack
// hears the channel name, the unread count and the selection state.
@Composable
fun SourceFilterTile(
    source: String,
    selected: Boolean,
    unread: Int,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
) {
    val view = LocalView.current
    val sourceLabel = Source.label(source)
    // The click label names what a tap will do. A selected tile clears the filter, and an
    // unselected one narrows the list to its channel.
    val mod = modifier
            .size(Sizes.tile - Spacing.xl)
            .pressClickable(
                onClick = {
                    if (isInteractiveMode()) {
                        // SEGMENT_TICK exists only from API 34 (UPSIDE_DOWN_CAKE), so older
                        // devices fall back to CLOCK_TICK. The tick plays only in interactive
                        // mode, but onClick always runs.
                        view.performHapticFeedback(
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE)
                                HapticFeedbackConstants.SEGMENT_TICK
                            else HapticFeedbackConstants.CLOCK_TICK,
                        )
                    }
                    onClick()
                },
                shape = AppShapes.control,
                label = if (selected) "Show all" else "Only $sourceLabel",
                pressScale = 0.97f,
            )

    // A selected tile gets an 18% alpha wash of the channel colour. An unselected tile uses level
    // 1: the raised dark surface in the dark theme, the plain surface in the light one.
    val background = if (selected) {
                    sourceColor(source).copy(alpha = 0.18f)
                } else {
                    containerColor(1)
                }

    Box(
        modifier = mod
            .background(background, AppShapes.control)
            .then(
                if (selected) {
                    // Only a selected tile gets the channel-colour ring. An unselected one has no
                    // border.
                    Modifier.border(Dimens.thinBorder.dp, sourceColor(source), AppShapes.control)
                } else Modifier
            )
            .semantics {
                // The unread part is left out when the count is zero or below. For example, 3
                // unread on a selected tile reads as label + ", 3 unread, selected".
                contentDescription = sourceLabel + (if (unread > 0) ", $unread unread" else "") +
                    (if (selected) ", selected" else "")
            },
        contentAlignment = Alignment.Center,
    ) {
        // The glyph carries no description of its own because the tile's semantics already name
        // the channel.
        Icon(
            imageVector = sourceIcon(source),
            contentDescription = null,
            tint = if (selected) sourceColor(source)
            else ThemeConfig.current().textLo,
            modifier = Modifier.size(Sizes.icon),
        )
    }
}

// Channel mark: the channel glyph in a contrasting colour on a disc of the channel's own colour.
@Composable
fun SourceMark(
    source: String,
    size: Dp,
    modifier: Modifier = Modifier,
) {
    Box(
        modifier = modifier
            .size(size)
            .background(sourceColor(source), CircleShape),
        contentAlignment = Alignment.Center,
    ) {
        // The glyph is 60% of the disc so it stays inside it.
        Icon(
            imageVector = sourceIcon(source),
            contentDescription = null,
            tint = ThemeHelper.contrastingColor(sourceColor(source)),
            modifier = Modifier.size(size * 0.6f),
        )
    }
}

// Tappable glyph tile: a tinted icon on a filled disc.
@Composable
fun IconTile(
    icon: ImageVector,
    contentDescription: String,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    tint: Color = ThemeConfig.current().textLo,
    fill: Color = Color.Transparent,
    enabled: Boolean = true,
    size: Dp = Sizes.smallTile,
) {
    val view = LocalView.current
    // Keyed on the view and onClick, so the lambda is rebuilt when either changes. Without the
    // keys a stale onClick would keep firing.
    val tappable = remember(view, onClick) {
        {
            // An unreadable setting counts as haptics on.
            if (runCatching { isInteractiveMode() }.getOrDefault(true)) {
                view.performHapticFeedback(
                    HapticFeedbackConstants.CLOCK_TICK,
                )
            }
            // The click runs whether or not the haptic tick played.
            onClick()
        }
    }
    Box(
        modifier = modifier
            .size(size)
            .pressClickable(
                onClick = tappable,
                enabled = enabled,
                shape = CircleShape,
                label = contentDescription,
                pressScale = 0.92f,
            )
            .background(fill, CircleShape),
        contentAlignment = Alignment.Center,
    ) {
        Icon(icon, null, Modifier.size(Sizes.icon), tint)
    }
}

// Small text action on a raised pill; the accessibility label defaults to the visible text.
@Composable
fun MiniAction(
    text: String,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    color: Color = ThemeConfig.current().accent,
    label: String = text,
) {
    // The minimum height keeps the tap target at least Sizes.tile - Spacing.sm tall even when
    // the text is short.
    val mod = modifier
        .heightIn(min = Sizes.tile - Spacing.sm)
        .pressClickable(
            onClick = onClick,
            shape = CircleShape,
            label = label,
            pressScale = 0.97f,
        )
    // Level 1: the raised dark surface in the dark theme, the plain surface in the light theme.
    val fill = containerColor(1)
    Box(
        modifier = mod
            .background(fill, CircleShape)
            .padding(horizontal = Spacing.md),
        contentAlignment = Alignment.Center,
    ) {
        Text(
            text = text,
            color = color,
            maxLines = 1,
            style = textStyles().label,
        )
    }
}

val bubbleMaxWidth: Float = 420f

// A channel's mark colour.
fun sourceColor(source: String): Color =
    when (source) {
        "whatsapp" -> ThemeConfig.current().up
        "instagram" -> ThemeConfig.current().accent
        else -> ThemeConfig.current().info
    }

// Channel glyphs.
fun sourceIcon(source: String): ImageVector =
    when (source) {
        "whatsapp" -> MsgIcons.Chat
        "instagram" -> MsgIcons.Camera
        else -> MsgIcons.Sms
    }

// Colour for the tier signal.
fun tierColor(tier: String): Color = colorForKey(tier)

// Friendly noun for the tier signal, shown next to the sender. An unknown
// tier gets an empty label.
fun tierLabel(tier: String): String =
    when (tier) {
        "close" -> "Close"
        "family" -> "Family"
        "delivery" -> "Delivery"
        "blocked" -> "Blocked"
        "known" -> "Known"
        else -> ""
    }

// Thin full-width separator, inset from the start.
@Composable
fun Sep(
    modifier: Modifier = Modifier,
    startPad: Dp = Spacing.lg,
) {
    // The padding comes before fillMaxWidth, so the line fills only the width left after the start
    // inset.
    Box(
        modifier = modifier
            .padding(start = startPad)
            .fillMaxWidth()
            .height(Dimens.thinBorder.dp)
            .background(
                ThemeConfig.current().line,
                RectangleShape,
            ),
    )
}

// Delivery status: a status glyph and label in the status tone, or in the override tint.
@Composable
fun StatusChip(
    status: MsgStatus,
    modifier: Modifier = Modifier,
    tintOverride: Color? = null,
) {
    // The None status draws nothing.
    if (status == MsgStatus.None) return
    // The else branch covers every status not listed, which all get the alert glyph in the error
    // tone.
    val (icon, tone) =
        when (status) {
            MsgStatus.Queued -> MsgIcons.Clock to ThemeConfig.current().warn
            MsgStatus.Sending -> MsgIcons.Send to ThemeConfig.current().textLo
            MsgStatus.Sent -> MsgIcons.Check to ThemeConfig.current().textLo
            MsgStatus.Delivered -> MsgIcons.DoubleCheck to ThemeConfig.current().up
            else -> MsgIcons.Alert to ThemeConfig.current().down
        }
    // The override replaces the tone for both glyph and text, but the glyph itself still follows
    // the status.
    val tint = tintOverride ?: tone
    Row(
        modifier = modifier
            .semantics(mergeDescendants = true) {
                // Merging descendants makes glyph and text a single item. The glyph has no
                // description, so the status is read once.
                contentDescription = status.label
            },
        horizontalArrangement = Arrangement.spacedBy(Spacing.xs * 2),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Icon(
            imageVector = icon,
            contentDescription = null,
            tint = tint,
            modifier = Modifier.size(14.dp),
        )
        Text(
            text = status.label,
            color = tint,
            maxLines = 1,
            style = textStyles().caption,
        )
    }
}
