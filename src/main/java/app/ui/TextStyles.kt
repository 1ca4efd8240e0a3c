/*
 * Builds the app's text styles from the current theme's fonts and size scale, and caches the
 * result. textStyles compares the theme's TypographyScale by identity with the cached one and
 * builds a new TypeScale only when they differ. TypeScale turns each TextSpec into a TextStyle,
 * multiplying size, line height and letter spacing by the same base size.
 */
package app.ui

import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp

/** A text size, line height and letter spacing in sp, and a font weight. */
class TextSpec(val size: Float, val lineHeight: Float, val letterSpacing: Float, val fontWeight: Int)

/**
 * Text styles from the shared Typography specs, scaled by baseSize; display fonts for headings and
 * titles, button fonts for labels and buttons, body fonts for the rest.
 */
class TypeScale(
    val displayFont: FontFamily?,
    val bodyFont: FontFamily?,
    val buttonFont: FontFamily?,
    val baseSize: Float,
) {
    val heading = createStyle(Typography.headline, displayFont)
    val title = createStyle(Typography.title3, displayFont)
    val body = createStyle(Typography.callout, bodyFont)
    val subhead = createStyle(Typography.subhead, bodyFont)
    val secondary = createStyle(Typography.footnote, bodyFont)
    val caption = createStyle(Typography.caption1, bodyFont)
    /**
     * Label and button sizes are fixed here instead of coming from Typography. With baseSize 1.2
     * the label becomes 15.6sp on 21.6sp lines.
     */
    val label = createStyle(TextSpec(13f, 18f, -0.04f, 500), buttonFont)
    val dimension = createStyle(Typography.footnote, bodyFont)
    val footnote = createStyle(Typography.footnote, bodyFont)
    val button = createStyle(TextSpec(16f, 20f, -0.18f, 600), buttonFont)
    /**
     * buttonLabel, buttonPrefix and chipPrefix reuse the same TextStyle objects as button and
     * label.
     */
    val buttonLabel = button
    val buttonPrefix = button
    val chipPrefix = label

    /**
     * Example: the button spec at baseSize 1 gives 16sp text on 20sp lines. If
     * Typography.textSizeFor places 16 above 14, its -0.18 spacing is halved to -0.09sp.
     */
    fun createStyle(spec: TextSpec, fontFamily: FontFamily?): TextStyle {
        // Larger size tiers use half the letter spacing.
        val tracking = if (Typography.textSizeFor(spec.size) > 14) spec.letterSpacing * 0.5f else spec.letterSpacing
        return TextStyle(
            fontSize = (spec.size * baseSize).sp,
            fontWeight = FontWeight(spec.fontWeight),
            fontFamily = fontFamily,
            letterSpacing = (tracking * baseSize).sp,
            lineHeight = (spec.lineHeight * baseSize).sp,
        )
    }
}

private var cachedStyles: Pair<TypographyScale, TypeScale>? = null

/** The text styles of the current theme: its heading, body and label fonts and its size scale. */
fun textStyles(): TypeScale {
    val typography = ThemeConfig.current().typography
    // A new TypographyScale object, such as a theme change brings, misses the cache and rebuilds
    // every style.
    cachedStyles?.let { if (it.first === typography) return it.second }
    val styles = TypeScale(typography.heading, typography.body, typography.label, typography.sizeScale)
    cachedStyles = typography to styles
    return styles
}
