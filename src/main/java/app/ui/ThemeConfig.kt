/*
 * Turns a JSON theme document into ThemeValues and publishes it through Compose state. Composables
 * that read current() recompose when the theme changes. apply parses the document and treats any
 * exception as failure. It replaces the state only when the new theme's name differs from the
 * current one. parse needs version 1 and a "colors" object. It reads each geometry option with a
 * default and a clamp, then derives corners and spacing from the default theme scaled by
 * radiusScale and density. Colours fall back to the default theme key by key, and the read helpers
 * return fallbacks instead of throwing.
 */
package app.ui

import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.unit.Dp
import java.util.Locale
import org.json.JSONException
import org.json.JSONObject

internal object ThemeConfig {
    /**
     * Null means no theme has been applied. Reads of this state inside composition subscribe to
     * later changes.
     */
    val currentThemeState = mutableStateOf<ThemeValues?>(null)
    /**
     * The default theme is built on first access. parse reads it for fallbacks, so the first parse
     * triggers the build.
     */
    val defaultTheme: ThemeValues by lazy { buildDefaultTheme() }

    /**
     * Returns true whenever the JSON yields a theme, even an unchanged one. Returns false for null
     * input, a version other than 1, or any exception.
     */
    fun apply(json: String?): Boolean {
        if (json != null) {
            val theme = runCatching { parse(json) }.getOrNull()
            if (theme != null) {
                val currentName = currentThemeState.value?.name
                val themeName = theme.name
                // Themes are compared only by name. The first apply always assigns, because the
                // current name is null and parsed names are never null, as optString gives "" when
                // "rev" is missing.
                if (currentName == themeName) {
                    return true
                }
                currentThemeState.value = theme
                return true
            }
        }
        return false
    }

    fun current(): ThemeValues {
        return currentThemeState.value ?: defaultTheme
    }

    @Throws(JSONException::class)
    fun parse(json: String): ThemeValues? {
        val obj = JSONObject(json)
        // optInt yields 0 when the key is missing, so a document without a version is rejected.
        val version = obj.optInt("version")
        if (version != 1) return null

        // getJSONObject throws when "colors" is absent, and apply turns that exception into false.
        val colorsObj = obj.getJSONObject("colors")

        val def = defaultTheme
        // Missing sections become empty objects, so every readDp call falls back to the default.
        val shape = obj.optJSONObject("shape") ?: JSONObject()
        val space = obj.optJSONObject("space") ?: JSONObject()

        // A negative value means no pill radius was given, so the pill stays null.
        val pill = shape.optDouble("pill", -1.0)
        val d = def.corners

        val glass = obj.optJSONObject("glass")
        val colors = obj.optJSONObject("colors")
        val layout = obj.optJSONObject("layout")

        // Motion accepts an object with an intensity, a bare number, or a string. Keywords map
        // directly, for example "subtle" gives 0.5. Other strings are parsed as numbers, for
        // example "0.7" gives 0.7. If the result is still null, the top-level motionIntensity key
        // is tried.
        val motionRaw = obj.opt("motion")
        var motion: Float? = null
        when (motionRaw) {
            is JSONObject -> {
                // NaN stands in for "key absent", so an explicit 0 is kept.
                val intensity = motionRaw.optDouble("intensity", Double.NaN)
                motion = if (intensity.isNaN()) null else intensity.toFloat()
            }
            is Number -> {
                motion = motionRaw.toFloat()
            }
            is String -> {
                val lower = motionRaw.lowercase(Locale.ROOT)
                motion = when (lower) {
                    "lively" -> 1.5f
                    "normal" -> 1.0f
                    "subtle" -> 0.5f
                    "off" -> 0.0f
                    else -> motionRaw.toFloatOrNull()
                }
            }
        }
        if (motion == null) {
            motion = JsonColorUtils.optFloat(obj, "motionIntensity")
        }

        val densityRaw = obj.opt("density")
        var density: Float? = null
        // Density accepts a keyword or number; any other type leaves it null, which becomes 1.0
        // below.
        when (densityRaw) {
            is String -> {
                val lower = densityRaw.lowercase(Locale.ROOT)
                density = when (lower) {
                    "comfortable" -> 1.0f
                    "compact" -> 0.85f
                    "roomy" -> 1.15f
                    else -> densityRaw.toFloatOrNull()
                }
            }
            is Number -> {
                density = densityRaw.toFloat()
            }
        }

        val glow = JsonColorUtils.optFloat(obj, "glow")
        // A missing glow becomes 1.0, and an out-of-range value is clamped, for example 2.0 gives
        // 1.5.
        val glowClamped = (glow ?: 1.0f).coerceIn(0.0f, 1.5f)

        var blur: Float
        // glass.blur wins over the top-level glassBlur, and 0 is the last resort. The result is
        // then clamped to 0–32.
        if (glass != null) {
            val glassBlur = glass.optDouble("blur", Double.NaN)
            if (!glassBlur.isNaN()) {
                blur = glassBlur.toFloat()
            } else {
                blur = JsonColorUtils.optFloat(obj, "glassBlur") ?: 0.0f
            }
        } else {
            blur = JsonColorUtils.optFloat(obj, "glassBlur") ?: 0.0f
        }
        val blurClamped = blur.coerceIn(0.0f, 32.0f)

        var alpha: Float? = null
        if (glass != null) {
            val opacity = glass.optDouble("opacity", Double.NaN)
            // Alpha comes only from glass.opacity and is otherwise null. For example, 0.1 clamps
            // to 0.3.
            alpha = if (!opacity.isNaN()) opacity.toFloat().coerceIn(0.3f, 1.0f) else null
        }

        val radius = JsonColorUtils.optFloat(obj, "radiusScale")
        val radiusScale = (radius ?: 1.0f).coerceIn(0.5f, 1.5f)

        // The keyword "off" gives 0 here, which reducedMotion treats as motion suppressed. A value
        // of 2.0 clamps to 1.5.
        val motionFinal = (motion ?: 1.0f).coerceIn(0.0f, 1.5f)
        // A numeric density such as 0.5 clamps to 0.8. The keywords compact (0.85) and roomy
        // (1.15) pass through unchanged.
        val densityFinal = (density ?: 1.0f).coerceIn(0.8f, 1.2f)

        // When the key is absent, haptics defaults to true.
        val haptics = if (obj.has("haptics")) obj.optBoolean("haptics", true) else true
        // Each option matches one value case-insensitively and otherwise takes the default. For
        // example, "Blur" gives "blur", while "glass" gives "solid".
        val typeStyle = if (obj.optString("typeStyle", "").equals("clarity", ignoreCase = true)) "clarity" else "classic"
        val corner = if (obj.optString("corner", "").equals("continuous", ignoreCase = true)) "continuous" else "round"
        val expressive = if (obj.has("expressive")) obj.optBoolean("expressive", true) else true
        val material = if (obj.optString("material", "").equals("blur", ignoreCase = true)) "blur" else "solid"
        val motionStyle = if (obj.optString("motionStyle", "").equals("clarity", ignoreCase = true)) "clarity" else "classic"
        val icons = if (obj.optString("icons", "").equals("phosphor", ignoreCase = true)) "phosphor" else "material"
        val grouped = if (obj.has("grouped")) obj.optBoolean("grouped", false) else false

        val onAccent = JsonColorUtils.parseColor(colors?.optString("onAccent", ""))
        val scrim = JsonColorUtils.parseColor(colors?.optString("scrim", ""))
        val fill2 = JsonColorUtils.parseColor(colors?.optString("fill2", ""))
        val fill3 = JsonColorUtils.parseColor(colors?.optString("fill3", ""))

        val lMargin = layout?.let { JsonColorUtils.optFloat(it, "margin") }
        // Each margin defaults to 16 and is clamped to 8–48, so 60 becomes 48.
        val clampedLMargin = (lMargin ?: 16.0f).coerceIn(8.0f, 48.0f)

        val lMarginMedium = layout?.let { JsonColorUtils.optFloat(it, "marginMedium") }
        val clampedLMargMedium = (lMarginMedium ?: 16.0f).coerceIn(8.0f, 48.0f)

        val lMarginExpanded = layout?.let { JsonColorUtils.optFloat(it, "marginExpanded") }
        val clampedLMargExpanded = (lMarginExpanded ?: 16.0f).coerceIn(8.0f, 48.0f)

        // Arguments are passed by position, so their order must match the ThemeGeometry
        // constructor.
        val geometry = ThemeGeometry(
            glowClamped, blurClamped, alpha, radiusScale, motionFinal, densityFinal,
            haptics, typeStyle, corner, expressive, material, motionStyle, icons, grouped,
            onAccent, scrim, fill2, fill3, clampedLMargin, clampedLMargMedium, clampedLMargExpanded,
        )

        // The JSON keys are shifted one size: "xs" feeds small, "small" feeds medium, and so on up
        // to "xl" for full. readDp clamps to 48 before scaling, so a scaled corner can exceed 48,
        // for example 40 × 1.5 = 60. The pill is neither scaled nor allowed above 48.
        val cornerStyle = CornerSizes(
            small = scaleBy(geometry, readDp(shape, "xs", d.small)),
            medium = scaleBy(geometry, readDp(shape, "small", d.medium)),
            large = scaleBy(geometry, readDp(shape, "medium", d.large)),
            extraLarge = scaleBy(geometry, readDp(shape, "large", d.extraLarge)),
            full = scaleBy(geometry, readDp(shape, "xl", d.full)),
            pill = if (pill >= 0.0) Dp(pill.toFloat().coerceAtMost(48.0f)) else null,
        )

        val sp = def.spacing
        // The keys "s", "m" and "l" feed sm, md and lg.
        val spaceStyle = SpaceScale(
            xs = roundToHalf(geometry, readDp(space, "xs", sp.xs)),
            sm = roundToHalf(geometry, readDp(space, "s", sp.sm)),
            md = roundToHalf(geometry, readDp(space, "m", sp.md)),
            lg = roundToHalf(geometry, readDp(space, "l", sp.lg)),
            xl = roundToHalf(geometry, readDp(space, "xl", sp.xl)),
            xxl = roundToHalf(geometry, readDp(space, "xxl", sp.xxl)),
        )

        // Fonts come from the "font" object, and unknown or missing names give null. A size scale
        // of 2 clamps to 1.4. Rounded type is enabled only for the clarity typeStyle.
        val typography = TypographyScale(
            heading = readFont(obj, "heading"),
            body = readFont(obj, "body"),
            label = readFont(obj, "label"),
            figure = readFont(obj, "figure"),
            number = readFont(obj, "num"),
            sizeScale = obj.optDouble("scale", 1.0).toFloat().coerceIn(0.8f, 1.4f),
            rounded = typeStyle == "clarity",
        )

        // The name comes from "rev", and apply uses it to detect an unchanged theme.
        val name = obj.optString("rev")
        obj.optString("pack", "violet")
        // When "dark" is absent, the theme is dark.
        val dark = obj.optBoolean("dark", true)

        val ink = readColor(colorsObj, "ink", def.ink)
        val inkRaised = readColor(colorsObj, "inkRaised", def.inkRaised)
        val card = readColor(colorsObj, "card", def.card)
        val line = readColor(colorsObj, "line", def.line)
        val textHi = readColor(colorsObj, "textHi", def.textHi)
        val textLo = readColor(colorsObj, "textLo", def.textLo)
        val textDim = readColor(colorsObj, "textDim", def.textDim)
        val outline = readColor(colorsObj, "outline", def.outline)
        val raisedHigh = readColor(colorsObj, "raisedHigh", def.raisedHigh)
        val accent = readColor(colorsObj, "accent", def.accent)
        val accentDeep = readColor(colorsObj, "accentDeep", def.accentDeep)
        val up = readColor(colorsObj, "up", def.up)
        val down = readColor(colorsObj, "down", def.down)
        val warn = readColor(colorsObj, "warn", def.warn)
        val info = readColor(colorsObj, "info", def.info)

        // Reads series0 to series7. def.series[it] is evaluated on every pass, so the default
        // theme must hold at least 8 series colours; the same rule applies to its 3 aurora
        // colours.
        val series = List(8) { readColor(colorsObj, "series$it", def.series[it]) }

        val candleUp = readColor(colorsObj, "candleUp", def.candleUp)
        val candleDown = readColor(colorsObj, "candleDown", def.candleDown)
        val chartInk = readColor(colorsObj, "chartInk", def.chartInk)

        val glassAlpha = obj.optDouble("glassAlpha", (alpha ?: 1.0f).toDouble()).toFloat().coerceIn(0.3f, 1.0f)
        val borderStyle = obj.optInt("borderStyle", 0).coerceIn(0, 3)
        val sheen = obj.optBoolean("sheen")
        val shadow = obj.optBoolean("shadow")
        val auroraName = obj.optString("aurora")
        // The match is case-sensitive: only "grid" and "off" are recognised, and anything else,
        // including a missing key, gives Full.
        val auroraMode = when (auroraName) {
            "grid" -> AuroraMode.Grid
            "off" -> AuroraMode.Off
            else -> AuroraMode.Full
        }

        val aurora = List(3) { readColor(colorsObj, "aurora$it", def.aurora[it]) }
        // A cloudMul of 3 clamps to 2.0.
        val cloudDrift = obj.optDouble("cloudMul", 1.0).toFloat().coerceIn(0.0f, 2.0f)

        return ThemeValues(
            name = name,
            dark = dark,
            ink = ink,
            inkRaised = inkRaised,
            card = card,
            line = line,
            textHi = textHi,
            textLo = textLo,
            textDim = textDim,
            outline = outline,
            raisedHigh = raisedHigh,
            accent = accent,
            accentDeep = accentDeep,
            up = up,
            down = down,
            warn = warn,
            info = info,
            series = series,
            candleUp = candleUp,
            candleDown = candleDown,
            chartInk = chartInk,
            corners = cornerStyle,
            spacing = spaceStyle,
            typography = typography,
            auroraMode = auroraMode,
            aurora = aurora,
            cloudDrift = cloudDrift,
            geometry = geometry,
        )
    }

    // Reads a hex color such as "#RRGGBB", forcing full opacity; falls back on any failure.
    fun readColor(obj: JSONObject, key: String, fallback: Color): Color {
        return try {
            // A missing key makes getString throw, which returns the fallback. "#1A2B3C" parses to
            // 0x1A2B3C and becomes 0xFF1A2B3C. With eight digits, the OR overrides the given alpha
            // byte.
            val r = obj.getString(key).removePrefix("#")
            Color((r.toLong(16) or 0xFF000000).toInt())
        } catch (_: Throwable) {
            fallback
        }
    }

    fun readDp(obj: JSONObject, key: String, fallback: Float): Float {
        // NaN marks an absent or unreadable value. Values present in the JSON are clamped to 0–48,
        // while fallbacks are returned unclamped.
        val v = obj.optDouble(key, Double.NaN)
        return if (!v.isNaN()) v.toFloat().coerceIn(0.0f, 48.0f) else fallback
    }

    fun readFont(obj: JSONObject, key: String): FontFamily? {
        val font = obj.optJSONObject("font")
        // A missing "font" object or key gives null or "", and both fall through to null.
        val value = font?.optString(key)
        return when (value) {
            "mono" -> FontFamilies.mono
            "inter" -> InterFont.family.value
            "serif" -> FontFamilies.serif
            "rounded" -> FontFamilies.rounded.value
            else -> null
        }
    }

    fun scaleBy(geometry: ThemeGeometry, dp: Float): Float {
        return if (geometry.radiusScale != 1.0f) dp * geometry.radiusScale else dp
    }

    // Scales spacing by density, rounded to the nearest half unit.
    fun roundToHalf(geometry: ThemeGeometry, dp: Float): Float {
        return if (geometry.densityScale != 1.0f) {
            // The value is doubled, rounded, then halved to land on the nearest half. For example,
            // 12 × 0.85 = 10.2 gives 10.0, and 16 × 1.15 = 18.4 gives round(36.8) / 2 = 18.5.
            Math.round(dp * geometry.densityScale * 2.0f) / 2.0f
        } else {
            dp
        }
    }
}
