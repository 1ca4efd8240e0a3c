/*
 * Maps the app's icon names to optional glyph specifications and resolves a name to a vector image
 * only while the active theme's icon geometry is "phosphor". findIcon reads the theme, looks the
 * name up in icons, then looks the spec's name up in PhosphorIconSet.entries and picks one
 * prepared variant by the spec's weight ordinal. Each failed lookup yields null rather than an
 * error.
 */
package app.ui

import androidx.compose.ui.graphics.vector.ImageVector
import app.ui.theme.PhosphorIcon
import app.ui.theme.IconTransform

object IconCatalog {
    /**
     * Built from a pair list with associate, so a repeated key would keep its last value; names
     * paired with null are known but have no glyph, and findIcon treats them like unknown names.
     * Several names share one glyph, for example Clock and Snooze both use "clock".
     */
    val icons: Map<String, PhosphorIcon?> = listOf(
        "Search" to PhosphorIcon("magnifying-glass"),
        "Settings" to PhosphorIcon("gear"),
        "Refresh" to PhosphorIcon("arrow-clockwise"),
        "More" to PhosphorIcon("dots-three"),
        "Menu" to PhosphorIcon("list"),
        "Add" to PhosphorIcon("plus"),
        "Close" to PhosphorIcon("x"),
        "Back" to PhosphorIcon("caret-left", IconTransform.Mirrored),

        "Check" to PhosphorIcon("check"),
        "Edit" to PhosphorIcon("pencil-simple"),
        "Delete" to PhosphorIcon("trash"),
        "Share" to PhosphorIcon("share-network"),
        "Send" to PhosphorIcon("paper-plane-tilt", IconTransform.Mirrored),
        "Lock" to PhosphorIcon("lock"),
        "Bell" to PhosphorIcon("bell"),

        "Info" to PhosphorIcon("info"),
        "Warning" to PhosphorIcon("warning-circle"),
        "Person" to PhosphorIcon("user"),
        "Star" to PhosphorIcon("star", IconTransform.Fill),
        "Calendar" to PhosphorIcon("calendar-blank"),

        "ChevronDown" to PhosphorIcon("caret-down"),
        "ChevronUp" to PhosphorIcon("caret-down", IconTransform.Rotated180),
        "ChevronRight" to PhosphorIcon("caret-right", IconTransform.Mirrored),
        "ChevronLeft" to PhosphorIcon("caret-left", IconTransform.Mirrored),

        "Home" to PhosphorIcon("house", IconTransform.Fill),
        "HomeOutline" to PhosphorIcon("house"),
        "Book" to PhosphorIcon("book-open", IconTransform.Fill),
        "BookOutline" to PhosphorIcon("book-open"),
        "Chart" to PhosphorIcon("chart-line-up", IconTransform.Fill),
        "ChartOutline" to PhosphorIcon("chart-line-up"),
        "Mic" to PhosphorIcon("microphone", IconTransform.Fill),
        "Clock" to PhosphorIcon("clock"),

        "Remove" to PhosphorIcon("minus"),
        "Snooze" to PhosphorIcon("clock"),
        "Bookmark" to PhosphorIcon("bookmark-simple"),

        "Play" to null,
        "Paw" to null,
        "PawOutline" to null,
        "Dish" to null,
        "DishOutline" to null,
        "Toolbox" to null,
        "ToolboxOutline" to null,
        "Sparkle" to null,
        "SparkleOutline" to null,
        "Expand" to null,
        "SkipNext" to null,
        "SkipPrevious" to null,
        "PlayPause" to null,
        "VolumeUp" to null,
        "VolumeDown" to null,
        "VolumeMute" to null,
        "Pause" to null,
        "Headphones" to null,
        "HeadphonesOutline" to null,
        "Download" to null,
        "Rewind" to null,
        "Forward" to null,
    ).associate { (name, icon) -> name to icon }

    fun findIcon(name: String): ImageVector? {
        // Any other icon geometry returns null before the map is read, even for names that have a
        // glyph.
        if (ThemeConfig.current().geometry.icons != "phosphor") return null
        val spec = icons[name] ?: return null
        val entry = PhosphorIconSet.entries[spec.name] ?: return null
        // The transform's position selects the prepared variant of the glyph.
        return when (spec.weight.ordinal) {
            // Ordinals 0 to 3 select regular, bold, fill and light in that order; an ordinal of 4
            // or more throws NoWhenBranchMatchedException.
            0 -> entry.regular
            1 -> entry.bold
            2 -> entry.fill
            3 -> entry.light
            else -> throw NoWhenBranchMatchedException()
        }
    }
}
