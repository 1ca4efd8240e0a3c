/*
 * Gives any element a tap, and an optional long press, that shrinks it while pressed, draws a
 * focus outline and offers the long press to accessibility services. pressClickable creates and
 * remembers an interaction source and hands it to bounceClickable. bounceClickable reads the
 * pressed state from that same source to drive the scale, then passes the source on to clickable
 * or combinedClickable. Both run inside composed, so each element keeps its own state.
 */
package app.ui

import android.view.HapticFeedbackConstants
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.LocalIndication
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsPressedAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.semantics.CustomAccessibilityAction
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.customActions
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.dp

/** A click (and optional long click) that scales the element down while it is pressed. */
fun Modifier.pressClickable(
    onClick: () -> Unit,
    enabled: Boolean = true,
    shape: Shape = RectangleShape,
    role: Role? = null,
    label: String? = null,
    pressScale: Float = 0.97f,
    onLongClick: (() -> Unit)? = null,
    longClickLabel: String? = null,
): Modifier = composed {
    // One source, so the press read and the click modifier share it.
    val interactionSource = remember { MutableInteractionSource() }
    // A caller that needs to watch presses elsewhere can call bounceClickable directly with its
    // own source.
    bounceClickable(interactionSource, onClick, enabled, shape, role, label, pressScale, onLongClick, longClickLabel)
}

/**
 * pressClickable with the caller's interaction source: a focus border, the press scale, a clip to
 * shape, then the click handling over the scaled area.
 */
@OptIn(ExperimentalFoundationApi::class)
fun Modifier.bounceClickable(
    interactionSource: MutableInteractionSource,
    onClick: () -> Unit,
    enabled: Boolean,
    shape: Shape,
    role: Role?,
    label: String?,
    pressScale: Float,
    onLongClick: (() -> Unit)?,
    longClickLabel: String?,
): Modifier = composed {
    // Reads presses from the source that the click modifier below also gets; a separate source
    // would never report pressed.
    val pressed by interactionSource.collectIsPressedAsState()
    // Scale down only while pressed and enabled.
    val scale by animateFloatAsState(if (pressed && enabled) pressScale else 1f, pressSpec(), label = "dsPress")
    // Kept for the haptic feedback on long press.
    val view = LocalView.current
    // Set by onFocusChanged; each change recomposes to add or drop the border.
    var focused by remember { mutableStateOf(false) }
    // The border comes before graphicsLayer, so it stays full size while the content shrinks
    // inside it.
    val scaled = onFocusChanged { focused = it.isFocused }
        .then(if (focused) Modifier.border(Dimens.thickBorder.dp, ThemeConfig.current().outline, shape) else Modifier)
        .graphicsLayer {
            // With the default 0.97, a 200 px wide element is drawn 194 px wide around its centre;
            // its layout size does not change.
            scaleX = scale
            scaleY = scale
        }
        .clip(shape)
    if (onLongClick == null) {
        // Only a tap is handled here; no long-click label or custom action is added.
        scaled.clickable(interactionSource, LocalIndication.current, enabled, label, role, onClick)
    } else {
        // This label is used when a long-click action is given without its own label.
        val longLabel = longClickLabel ?: "More options"
        // Haptic feedback only when isInteractiveMode() is true; onLongClick runs either way.
        val performLongClick = {
            if (isInteractiveMode()) view.performHapticFeedback(HapticFeedbackConstants.LONG_PRESS)
            onLongClick()
        }
        scaled.combinedClickable(
            interactionSource = interactionSource,
            indication = LocalIndication.current,
            enabled = enabled,
            onClickLabel = label,
            role = role,
            onLongClickLabel = longLabel,
            onLongClick = performLongClick,
            onClick = onClick,
        ).semantics {
            // The custom action calls onLongClick directly, without haptic feedback, and returns
            // true to report it handled.
            customActions = listOf(CustomAccessibilityAction(longLabel) { onLongClick(); true })
        }
    }
}
