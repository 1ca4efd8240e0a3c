/*
 * Resolves the app's icons and draws Material Icon composables at the theme's icon size. AppIcons
 * asks IconCatalog by name and falls back to a Rounded material icon when the catalog has nothing.
 * PhosphorIconSet holds an empty glyph map. AppIcon and AppIconButton both size the icon to
 * Sizes.icon unless told otherwise.
 */
package app.ui

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.Check
import androidx.compose.material.icons.rounded.Close
import androidx.compose.material.icons.rounded.Search
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.foundation.layout.size
import androidx.compose.ui.unit.Dp

/** The app's icons: the theme's catalog glyph when it has one, else the Rounded material icon. */
object AppIcons {
    /**
     * A getter, not a stored value: the catalog is asked again on every access and the result is
     * not kept here.
     */
    val Check: ImageVector get() = IconCatalog.findIcon("Check") ?: Icons.Rounded.Check
    val Search: ImageVector get() = IconCatalog.findIcon("Search") ?: Icons.Rounded.Search
    val Close: ImageVector get() = IconCatalog.findIcon("Close") ?: Icons.Rounded.Close
}

/** Phosphor glyphs by name; no glyph data ships with the app, so every lookup is null. */
object PhosphorIconSet {
    class Glyph(val regular: ImageVector, val bold: ImageVector, val fill: ImageVector, val light: ImageVector)

    val entries: Map<String, Glyph> = emptyMap()
}

@Composable
fun AppIcon(
    icon: ImageVector,
    modifier: Modifier = Modifier,
    tint: Color = ThemeConfig.current().textHi,
    size: Dp = Sizes.icon,
) {
    // A null content description marks the icon as decorative, so accessibility services skip it.
    Icon(icon, null, modifier.size(size), tint)
}

@Composable
fun AppIconButton(onClick: () -> Unit, contentDescription: String?, tint: Color, icon: ImageVector) {
    // The icon inside stays at Sizes.icon whatever size IconButton gives the touch area.
    IconButton(onClick = onClick) {
        Icon(icon, contentDescription, Modifier.size(Sizes.icon), tint)
    }
}
