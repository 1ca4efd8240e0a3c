/*
 * Wraps a row in Material3's SwipeToDismissBox so that a swipe in either direction runs a
 * SwipeAction. The action runs inside the swipe state's confirmValueChange hook. That hook picks
 * the action for the direction reached, gives haptic feedback, calls onSwipe, shows a snack, and
 * then decides whether the row stays dismissed. While the row is dragged, the background reads the
 * same direction to paint that action's colour, icon and label. A null action turns its direction
 * off entirely.
 */
package app.ui

import android.os.Build
import android.view.HapticFeedbackConstants
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.material3.SwipeToDismissBox
import androidx.compose.material3.SwipeToDismissBoxValue
import androidx.compose.material3.Text
import androidx.compose.material3.rememberSwipeToDismissBoxState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.platform.LocalView

/**
 * What a swipe in one direction does. With [undoMessage] and [onUndo] the swipe shows a snack
 * with an Undo action; with only [undoMessage] a plain snack.
 */
class SwipeAction(
    val label: String,
    val icon: ImageVector,
    val color: Color,
    val onSwipe: () -> Unit,
    val undoMessage: String?,
    val onUndo: (() -> Unit)?,
)

/**
 * A row that runs [start] when swiped from start to end and [end] when swiped from end to start.
 * With [resetAfterAction] the row springs back after the action instead of staying dismissed.
 */
@Composable
fun SwipeRow(
    modifier: Modifier,
    start: SwipeAction?,
    end: SwipeAction?,
    resetAfterAction: Boolean,
    content: @Composable RowScope.() -> Unit,
) {
    val view = LocalView.current
    /**
     * The swipe state keeps the first confirmValueChange lambda it is given. Reading the snack
     * host, both actions and the reset flag through updated state lets that lambda see the values
     * of the latest composition.
     */
    val snack by rememberUpdatedState(LocalSnack.current)
    val startNow by rememberUpdatedState(start)
    val endNow by rememberUpdatedState(end)
    val reset by rememberUpdatedState(resetAfterAction)
    val state = rememberSwipeToDismissBoxState(
        confirmValueChange = { value ->
            val action = actionFor(value, startNow, endNow)
            if (action == null) {
                // With no action for this value the change is refused, so the row does not move
                // into it.
                false
            } else {
                if (isInteractiveMode()) {
                    // CONFIRM exists only from Android R (API 30); older releases fall back to
                    // CONTEXT_CLICK. Nothing is felt when the theme turns haptics off.
                    view.performHapticFeedback(
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) HapticFeedbackConstants.CONFIRM
                        else HapticFeedbackConstants.CONTEXT_CLICK,
                    )
                }
                action.onSwipe()
                val message = action.undoMessage
                val undo = action.onUndo
                // Undo needs both a message and a handler. A handler without a message shows no
                // snack at all.
                if (message != null && undo != null) {
                    snack.showUndo(message, undo)
                } else if (message != null) {
                    snack.showSnackbar(message, null, null)
                }
                // Returning false refuses the dismissed value, so with resetAfterAction the row
                // springs back even though onSwipe has already run. Returning true leaves the row
                // dismissed.
                !reset
            }
        },
    )
    SwipeToDismissBox(
        state = state,
        backgroundContent = {
            val fromStart = state.dismissDirection == SwipeToDismissBoxValue.StartToEnd
            val action = actionFor(state.dismissDirection, start, end)
            if (action != null) {
                // Black or white, whichever reads better on the action colour, is used for both
                // the icon and the label.
                val ink = ThemeHelper.contrastingColor(action.color)
                // The arrangement's alignment puts the icon and label at the edge the swipe
                // started from: the start edge for a start-to-end swipe, the end edge otherwise.
                Row(
                    Modifier.fillMaxSize().background(action.color).padding(horizontal = Spacing.lg),
                    horizontalArrangement = Arrangement.spacedBy(
                        Spacing.sm,
                        if (fromStart) Alignment.Start else Alignment.End,
                    ),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    Icon(action.icon, null, Modifier.size(Sizes.icon), tint = ink)
                    Text(action.label, color = ink, maxLines = 1, style = textStyles().label)
                }
            }
        },
        modifier = modifier,
        enableDismissFromStartToEnd = start != null,
        enableDismissFromEndToStart = end != null,
        content = content,
    )
}

/** The action a swipe toward [value] runs: [start] from start to end, [end] from end to start. */
private fun actionFor(value: SwipeToDismissBoxValue, start: SwipeAction?, end: SwipeAction?): SwipeAction? =
    when (value) {
        SwipeToDismissBoxValue.StartToEnd -> start
        SwipeToDismissBoxValue.EndToStart -> end
        // Settled has no action, so the background stays empty while the row is at rest.
        SwipeToDismissBoxValue.Settled -> null
    }
