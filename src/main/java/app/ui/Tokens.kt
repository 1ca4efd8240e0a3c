/*
 * Layout tokens for the UI. Spacing and shapes are read from the current theme on each access, so
 * callers pick up a newly applied theme on their next read. Alongside them are fixed sizes and
 * small helpers for haptics, colours, initials and motion settings.
 */
package app.ui

import android.animation.ValueAnimator
import android.view.HapticFeedbackConstants
import android.view.View
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.graphics.luminance
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/** Spacing in dp; xs to xl are the current theme's spacing scale. */
object Spacing {
    val xxs: Dp = 2.dp
    /**
     * Each getter asks ThemeConfig for the current theme every time. The default theme gives 4, 8,
     * 12, 16 and 24 dp.
     */
    val xs: Dp get() = ThemeConfig.current().spacing.xs.dp
    val sm: Dp get() = ThemeConfig.current().spacing.sm.dp
    val md: Dp get() = ThemeConfig.current().spacing.md.dp
    val lg: Dp get() = ThemeConfig.current().spacing.lg.dp
    val xl: Dp get() = ThemeConfig.current().spacing.xl.dp

    // Dialog body spacing (DialogCard).
    val edge: Dp get() = xl
    val content: Dp get() = lg
    val item: Dp get() = md
    val text: Dp get() = xs
    val section: Dp get() = sm
}

object Sizes {
    val minTouch: Dp = 48.dp
    val icon: Dp = 20.dp
    val dot: Dp = 8.dp
    val step: Dp = 8.dp
    val control: Dp = 44.dp
    val avatar: Dp = 44.dp
    val topBar: Dp = 56.dp
    val rowMin: Dp = 64.dp
    val tile: Dp = 48.dp
    val smallTile: Dp = 36.dp
}

object AppShapes {
    /**
     * Controls use the theme's medium corner, which is 8 dp in the default theme.
     */
    val control: Shape get() = ThemeConfig.current().corners.mediumStyle

    fun pill(): Shape = ThemeConfig.current().corners.fullStyle
}

enum class WidthClass { Compact, Medium, Expanded }

/** The theme's layout margin for the window's width class. */
@Composable
fun horizontalGutter(): Dp {
    val geometry = ThemeConfig.current().geometry
    // WindowSize sorts the screen width in dp into a class; anything that is not Compact or Medium
    // gets the expanded margin.
    return when (WindowSize(LocalConfiguration.current.screenWidthDp).width) {
        WidthClass.Compact -> geometry.margin.dp
        WidthClass.Medium -> geometry.marginMedium.dp
        else -> geometry.marginExpanded.dp
    }
}

enum class ButtonVariant { Primary, Secondary, Ghost, Danger }

/** Whether the theme asks for haptic feedback. */
fun isInteractiveMode(): Boolean = ThemeConfig.current().geometry.haptics

fun performHaptic(view: View) {
    // Unlike SwipeRow's confirm feedback, this helper always uses CONTEXT_CLICK.
    if (isInteractiveMode()) view.performHapticFeedback(HapticFeedbackConstants.CONTEXT_CLICK)
}

object ThemeHelper {
    /** Black or white, whichever contrasts more with the fill. */
    fun contrastingColor(fill: Color): Color = if (fill.luminance() > 0.179f) Color.Black else Color.White
}

/** A stable colour for a key, picked from the theme's series colours. */
fun colorForKey(key: String): Color {
    val series = ThemeConfig.current().series
    // floorMod keeps the index in range for negative hash codes: a hash of -3 with eight colours
    // gives index 5. The same key always maps to the same colour as long as the series does not
    // change. The series needs at least one colour.
    return series[Math.floorMod(key.hashCode(), series.size)]
}

/** Up to two initials, from the first two words of the name. */
fun initialsOf(name: String): String =
    name.trim().split(Regex("\\s+")).filter { it.isNotEmpty() }.take(2).joinToString("") { it.first().uppercase() }

/** Whether chips stretch to fill their row. */
val LocalStretchChips = staticCompositionLocalOf { false }

/**
 * reduceMotion is Compose state, so composables that read it recompose when it changes.
 */
object SystemSettings {
    /** The app's reduce-motion switch; off unless set. */
    val reduceMotion = mutableStateOf(false)

    /** True when the system animator duration scale is 0. */
    fun isAnimationDisabled(): Boolean = !ValueAnimator.areAnimatorsEnabled()
}
