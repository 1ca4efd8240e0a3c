/*
 * Lays out one horizontal row: the caller's optional content, then an optional Show/Hide text
 * toggle, then an optional clear icon button. The toggle and its label share expandedState, which
 * the caller supplies and can read elsewhere. Each click inverts the state, and the label
 * recomposes to match. The clear button always calls onClear with null. Each control appears only
 * when its flag is set, and content is skipped when null.
 */
package app.ui

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier

internal class ActionPanel(
    val content: (@Composable () -> Unit)?,
    val showToggle: Boolean,
    val showClear: Boolean,
    val onClear: (String?) -> Unit,
    val expandedState: MutableState<Boolean>,
) {

    @Composable
    operator fun invoke() {
        Row(verticalAlignment = Alignment.CenterVertically) {
            content?.invoke()

            if (showToggle) {
                // There is no key, so the lambda is created once per composition. It reads
                // expandedState.value at click time, so each click inverts whatever the current
                // value is.
                val onToggle = remember { { expandedState.value = !expandedState.value } }
                Box(
                    modifier = Modifier
                        .heightIn(min = Sizes.minTouch)
                        .pressClickable(onClick = onToggle, shape = AppShapes.pill())
                        .padding(horizontal = Spacing.sm),
                    contentAlignment = Alignment.Center,
                ) {
                    // Reading expandedState.value here makes the label recompose on each toggle.
                    // For example, false shows "Show" and true shows "Hide".
                    Text(
                        text = if (expandedState.value) "Hide" else "Show",
                        color = ThemeConfig.current().accent,
                        style = textStyles().label,
                    )
                }
            }

            if (showClear) {
                // The lambda is keyed on onClear, so a new callback instance gets a new click
                // lambda. The argument is always null.
                val onClearClick = remember(onClear) { { onClear.invoke(null) } }
                AppIconButton(
                    onClick = onClearClick,
                    contentDescription = "Clear",
                    tint = ThemeConfig.current().textLo,
                    icon = AppIcons.Close,
                )
            }
        }
    }
}
