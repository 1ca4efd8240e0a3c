/*
 * Shared motion and icon types: the spring used for clarity motion, and a catalog icon named by a
 * string, with a transform that defaults to None.
 */
package app.ui.theme

import androidx.compose.animation.core.FiniteAnimationSpec
import androidx.compose.animation.core.Spring
import androidx.compose.animation.core.spring

object AppTheme {
    /** The clarity motion spring: critically damped at 1500 stiffness. */
    val springSpecClarity: FiniteAnimationSpec<Float> = spring(Spring.DampingRatioNoBouncy, Spring.StiffnessMedium)
}

/** How a catalog glyph is drawn; the ordinal picks the glyph's variant (0 regular … 3 light). */
enum class IconTransform { None, Mirrored, Fill, Rotated180 }

class PhosphorIcon(val name: String, val weight: IconTransform = IconTransform.None)
