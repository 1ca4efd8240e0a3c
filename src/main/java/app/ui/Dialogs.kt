/*
 * Shared pieces for dialogs and controls: a one-time fade for dialog surfaces, a dim-amount effect
 * for the dialog window, a text button and a themed spinner. DialogCard applies
 * dialogSurfaceModifier through Modifier.composed and runs DialogWindowEffect through SideEffect.
 * The fade's remembered Animatable lives per composed use.
 */
package app.ui

import android.view.Window
import androidx.compose.animation.core.Animatable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics

/** Fades a dialog surface in once; with animations off it shows at once. */
val dialogSurfaceModifier: @Composable Modifier.() -> Modifier = {
    val alpha = remember { Animatable(if (SystemSettings.isAnimationDisabled()) 1f else 0f) }
    LaunchedEffect(Unit) { alpha.animateTo(1f, fadeSpec()) }
    graphicsLayer { this.alpha = alpha.value }
}

/** Sets the dim amount behind a dialog window; a null window (not in a dialog) is left alone. */
class DialogWindowEffect(private val window: Window?, private val dimAmount: Float) : () -> Unit {
    /**
     * Sets the same stored amount every time it runs, so repeated runs leave the window as it was.
     */
    override fun invoke() {
        window?.setDimAmount(dimAmount)
    }
}

/** A text button in the accent colour; compact trims its height and padding. */
@Composable
fun TextAction(text: String, onClick: () -> Unit, compact: Boolean = false) {
    // The minimum height is the touch-target size unless compact, which lowers it to the control
    // height. Compact also reduces the side padding from md to sm.
    Box(
        modifier = Modifier
            .heightIn(min = if (compact) Sizes.control else Sizes.minTouch)
            .pressClickable(onClick = onClick, shape = AppShapes.control, role = Role.Button)
            .padding(horizontal = if (compact) Spacing.sm else Spacing.md),
        contentAlignment = Alignment.Center,
    ) {
        Text(text, color = ThemeConfig.current().accent, style = textStyles().label)
    }
}

@Composable
fun LoadingIndicator(modifier: Modifier?, label: String) {
    // A null modifier falls back to a plain Modifier. With no progress value the spinner runs
    // without end, and label is its only accessible description.
    CircularProgressIndicator(
        modifier = (modifier ?: Modifier).size(Sizes.icon).semantics { contentDescription = label },
        color = ThemeConfig.current().accent,
    )
}
