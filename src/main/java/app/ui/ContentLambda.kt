/*
 * Implements one composable callable whose behaviour depends on an integer variant, with the two
 * untyped constructor values read differently per variant: for variant 0 they are the field's
 * current text and the placeholder string, otherwise a callback and the value handed to that
 * callback when the action is pressed.
 */
package app.ui

import androidx.compose.foundation.layout.Box
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.text.style.TextOverflow

// Variant 0 decorates a text field with a placeholder while it is empty;
// any other variant shows a "Cancel" action.
class ContentLambda(
    private val primary: Any?,
    private val variant: Int,
    private val secondary: Any?,
) {
    @Suppress("UNCHECKED_CAST")
    @Composable
    operator fun invoke(arg: Any?) {
        if (variant == 0) {
            val innerTextField = arg as @Composable () -> Unit
            Box(contentAlignment = Alignment.CenterStart) {
                if ((primary as String).isEmpty()) {
                    Text(
                        secondary as String,
                        color = ThemeConfig.current().textLo,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1,
                        style = textStyles().label,
                    )
                }
                // Drawn after the placeholder inside the same start-aligned box, so the field
                // content sits over the placeholder position.
                innerTextField()
            }
        } else {
            val onCancel = primary as (Any?) -> Unit
            val state = secondary
            TextAction("Cancel", { onCancel(state) })
        }
    }
}
