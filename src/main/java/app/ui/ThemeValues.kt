/*
 * Holds the data of one applied theme: colours, corner radii, spacing steps, font choices, aurora
 * settings and geometry flags, along with the bundled font families and the built-in default.
 * ThemeValues bundles the smaller value classes, and CornerSizes turns its radii into shapes once,
 * at construction. buildDefaultTheme returns the dark theme used before any theme is applied. Its
 * geometry is set by position: glow 1, blur 0, no glass opacity, radius, motion and density scales
 * of 1, and haptics on. The named styles are classic, round, solid, classic and material, with
 * expressive on and grouped off. There are no colour overrides, and the margins are 16 dp for
 * every width.
 */
package app.ui

import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import `fun`.harshit.keelmessages.R

/**
 * One applied theme, as ThemeConfig.parse writes it; most names are the theme JSON keys. The order
 * of the parameters is the order parse passes them.
 */
class ThemeValues(
    val name: String,
    val dark: Boolean,
    val ink: Color,
    val inkRaised: Color,
    val card: Color,
    val line: Color,
    val textHi: Color,
    val textLo: Color,
    val textDim: Color,
    val outline: Color,
    val raisedHigh: Color,
    val accent: Color,
    val accentDeep: Color,
    val up: Color,
    val down: Color,
    val warn: Color,
    val info: Color,
    val series: List<Color>,
    val candleUp: Color,
    val candleDown: Color,
    val chartInk: Color,
    val corners: CornerSizes,
    val spacing: SpaceScale,
    val typography: TypographyScale,
    val auroraMode: AuroraMode,
    val aurora: List<Color>,
    val cloudDrift: Float,
    val geometry: ThemeGeometry,
)

/** The theme's flags and scales, in the positional order ThemeConfig.parse passes them. */
class ThemeGeometry(
    val glow: Float,
    val blur: Float,
    val glassOpacity: Float?,
    val radiusScale: Float,
    val motionIntensity: Float,
    val densityScale: Float,
    val haptics: Boolean,
    val typeStyle: String,
    val corner: String,
    val expressive: Boolean,
    val material: String,
    val motionStyle: String,
    val icons: String,
    val grouped: Boolean,
    val onAccent: Int?,
    val scrim: Int?,
    val fill2: Int?,
    val fill3: Int?,
    val margin: Float,
    val marginMedium: Float,
    val marginExpanded: Float,
)

/**
 * Corner radii in dp. Each style is built from the size of the same name; fullStyle is the pill:
 * pill when given, else 50%.
 */
class CornerSizes(
    val small: Float,
    val medium: Float,
    val large: Float,
    val extraLarge: Float,
    val full: Float,
    pill: Dp? = null,
) {
    /**
     * Shapes are built once from the radii given at construction. The default medium radius of 8,
     * for example, gives an 8 dp rounded control.
     */
    val smallStyle: Shape = RoundedCornerShape(small.dp)
    val mediumStyle: Shape = RoundedCornerShape(medium.dp)
    val largeStyle: Shape = RoundedCornerShape(large.dp)
    val extraLargeStyle: Shape = RoundedCornerShape(extraLarge.dp)
    /**
     * RoundedCornerShape(50) rounds by 50 percent of the shorter side, which gives a stadium at
     * any height. A pill radius, when given, is used as-is in dp.
     */
    val fullStyle: Shape = if (pill != null) RoundedCornerShape(pill) else RoundedCornerShape(50)
}

/** Spacing steps in dp. */
class SpaceScale(
    val xs: Float,
    val sm: Float,
    val md: Float,
    val lg: Float,
    val xl: Float,
    val xxl: Float,
)

/** The theme's font choices (null means the platform default) and text size scale. */
class TypographyScale(
    val heading: FontFamily?,
    val body: FontFamily?,
    val label: FontFamily?,
    val figure: FontFamily?,
    val number: FontFamily?,
    val sizeScale: Float,
    val rounded: Boolean,
)

/**
 * These are the aurora background modes; the default theme uses Full.
 */
enum class AuroraMode { Full, Grid, Off }

/**
 * Font families that themes can choose from: two platform generics and one bundled rounded face.
 */
object FontFamilies {
    /**
     * These are the platform's generic monospace and serif families, with no bundled files.
     */
    val mono: FontFamily = FontFamily.Monospace
    val serif: FontFamily = FontFamily.Serif
    /**
     * The font resource is wrapped only on the first access of value; later reads return the same
     * family.
     */
    val rounded: Lazy<FontFamily> = lazy { FontFamily(Font(R.font.rounded)) }
}

object InterFont {
    /**
     * Uses the same deferral as FontFamilies.rounded, here for the bundled inter font resource.
     */
    val family: Lazy<FontFamily> = lazy { FontFamily(Font(R.font.inter)) }
}

/** The theme used until one is applied: a dark theme; geometry as parse gives for absent keys. */
fun buildDefaultTheme(): ThemeValues = ThemeValues(
    name = "default",
    dark = true,
    ink = Color(0xFF0F1115),
    inkRaised = Color(0xFF1E2229),
    card = Color(0xFF171A20),
    line = Color(0xFF2A2F38),
    textHi = Color(0xFFECEFF4),
    textLo = Color(0xFFA3ABB8),
    textDim = Color(0xFF6B7280),
    outline = Color(0xFF3A404B),
    raisedHigh = Color(0xFF252A33),
    accent = Color(0xFF4C8DFF),
    accentDeep = Color(0xFF2F6FE0),
    up = Color(0xFF3DBE7A),
    down = Color(0xFFF0575A),
    warn = Color(0xFFF2B441),
    info = Color(0xFF5AB0F0),
    series = listOf(
        Color(0xFF4C8DFF), Color(0xFF3DBE7A), Color(0xFFF2B441), Color(0xFFF0575A),
        Color(0xFFA77BF3), Color(0xFF36C5C9), Color(0xFFF08A4B), Color(0xFFE86FB0),
    ),
    candleUp = Color(0xFF3DBE7A),
    candleDown = Color(0xFFF0575A),
    chartInk = Color(0xFFA3ABB8),
    corners = CornerSizes(small = 4f, medium = 8f, large = 12f, extraLarge = 16f, full = 24f),
    spacing = SpaceScale(xs = 4f, sm = 8f, md = 12f, lg = 16f, xl = 24f, xxl = 32f),
    typography = TypographyScale(null, null, null, null, null, sizeScale = 1f, rounded = false),
    auroraMode = AuroraMode.Full,
    aurora = listOf(Color(0xFF2F6FE0), Color(0xFF6A4BD8), Color(0xFF1F9E8F)),
    cloudDrift = 1f,
    geometry = ThemeGeometry(
        1f, 0f, null, 1f, 1f, 1f, true, "classic", "round", true, "solid", "classic", "material",
        false, null, null, null, null, 16f, 16f, 16f,
    ),
)
