/*
 * Robolectric tests of ThemeConfig and ThemeManager. apply accepts only version 1 JSON with a
 * colors object, and it keeps the current theme when the rev matches. parse clamps named and
 * numeric values and reads colour strings, falling back to the default theme. Radii scale by
 * radiusScale and spacing by density. The theme saved in preferences is applied at app start only
 * once per process. ThemeConfig state is global, so each test first clears the current theme.
 */
package app.ui

import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.test.core.app.ApplicationProvider
import android.content.Context
import `fun`.harshit.keelmessages.MessagesApp
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ThemeConfigTest {
    /**
     * extra is spliced in between rev and colors, so it must begin with a comma; colors is the
     * body of the colors object. For example, theme("a") gives
     * {"version":1,"rev":"a","colors":{}}.
     */
    private fun theme(rev: String, extra: String = "", colors: String = "") =
        """{"version":1,"rev":"$rev"$extra,"colors":{$colors}}"""

    @Before
    fun reset() {
        // Without this reset, a theme applied by an earlier test would stay current.
        ThemeConfig.currentThemeState.value = null
    }

    @Test
    fun applyAcceptsVersionOneAndKeepsAThemeOfTheSameName() {
        // null, a missing version, version 2, missing colors and invalid JSON are each refused,
        // and the default stays current.
        assertFalse(ThemeConfig.apply(null))
        assertFalse(ThemeConfig.apply("""{"colors":{}}"""))
        assertFalse(ThemeConfig.apply("""{"version":2,"colors":{}}"""))
        assertFalse(ThemeConfig.apply("""{"version":1}"""))
        assertFalse(ThemeConfig.apply("not json"))
        assertSame(ThemeConfig.defaultTheme, ThemeConfig.current())

        assertTrue(ThemeConfig.apply(theme("a", colors = "\"accent\":\"#112233\"")))
        val applied = ThemeConfig.current()
        // The rev becomes the theme's name, and "#112233" becomes the opaque colour 0xFF112233.
        assertEquals("a", applied.name)
        assertEquals(Color(0xFF112233), applied.accent)
        // Same name, other values: still true, and the applied theme stays.
        assertTrue(ThemeConfig.apply(theme("a", colors = "\"accent\":\"#445566\"")))
        assertSame(applied, ThemeConfig.current())
    }

    @Test
    fun parseClampsNamedValuesAndColours() {
        val t = ThemeConfig.parse(theme("c",
            extra = ""","motion":"subtle","density":"compact","glass":{"blur":40,"opacity":0.1},""" +
                """"typeStyle":"CLARITY","corner":"square","layout":{"margin":100,"marginMedium":2}""",
            colors = """"ink":"#80112233","card":"zz","onAccent":"336699","scrim":"80000000","fill2":"12345""""))!!
        val g = t.geometry
        // Named values map to fixed numbers: subtle motion gives 0.5 and compact density gives
        // 0.85. Blur 40 comes out as 32, and opacity 0.1 as 0.3.
        assertEquals(0.5f, g.motionIntensity)
        assertEquals(0.85f, g.densityScale)
        assertEquals(1f, g.glow)
        assertEquals(32f, g.blur)
        assertEquals(0.3f, g.glassOpacity)
        assertTrue(g.haptics)
        assertFalse(g.grouped)
        // CLARITY is lowercased to clarity, while corner "square" reads back as round.
        assertEquals("clarity", g.typeStyle)
        assertEquals("round", g.corner)
        // margin 100 comes out as 48 and marginMedium 2 as 8; marginExpanded is not set and reads
        // 16.
        assertEquals(48f, g.margin)
        assertEquals(8f, g.marginMedium)
        assertEquals(16f, g.marginExpanded)
        assertTrue(t.dark)
        assertTrue(t.typography.rounded)
        // "#RRGGBB" with alpha forced to FF; unreadable colours fall back to the default theme.
        assertEquals(Color(0xFF112233), t.ink)
        assertEquals(ThemeConfig.defaultTheme.card, t.card)
        // Colours stored in geometry are ARGB ints. Six digits without # get alpha FF, the
        // eight-digit scrim keeps its 0x80 alpha, and the five-digit fill2 gives null.
        assertEquals(0xFF336699.toInt(), g.onAccent)
        assertEquals(0x80000000.toInt(), g.scrim)
        assertNull(g.fill2)

        // Object and number forms are read too: motion.intensity 3 comes out as 1.5, and density
        // 1.5 as 1.2. A top-level motionIntensity of 0.5 is kept as is.
        val m = ThemeConfig.parse(theme("m", extra = ""","motion":{"intensity":3},"density":1.5"""))!!.geometry
        assertEquals(1.5f, m.motionIntensity)
        assertEquals(1.2f, m.densityScale)
        assertEquals(0.5f, ThemeConfig.parse(theme("n", extra = ""","motionIntensity":0.5"""))!!.geometry.motionIntensity)
    }

    @Test
    fun radiiScaleByRadiusScaleAndSpacingByDensity() {
        val t = ThemeConfig.parse(theme("r",
            extra = ""","radiusScale":1.5,"density":"compact","shape":{"xs":40,"small":-3},"space":{"m":10,"xl":99}"""))!!
        val def = ThemeConfig.defaultTheme
        // With radiusScale 1.5, shape.xs 40 gives corners.small 60 and shape.small -3 gives
        // corners.medium 0. large is unset, so it is the default times 1.5.
        assertEquals(60f, t.corners.small)
        assertEquals(0f, t.corners.medium)
        assertEquals(def.corners.large * 1.5f, t.corners.large)
        // Each style takes the radius of its own name.
        assertEquals(RoundedCornerShape(60.dp), t.corners.smallStyle)
        assertEquals(RoundedCornerShape(0.dp), t.corners.mediumStyle)
        // Compact density scales space.m 10 to 10 × 0.85 = 8.5, and xl 99 comes out as 41. The
        // unset lg is the default times 0.85, rounded to the nearest half.
        assertEquals(8.5f, t.spacing.md)
        assertEquals(41f, t.spacing.xl)
        assertEquals(Math.round(def.spacing.lg * 0.85f * 2f) / 2f, t.spacing.lg)
    }

    @Test
    fun savedThemeIsAppliedOncePerProcess() {
        val context = ApplicationProvider.getApplicationContext<Context>()
        val prefs = context.getSharedPreferences("theme_sync", Context.MODE_PRIVATE)
        // commit writes at once, so the onCreate below reads this JSON.
        prefs.edit().putString("json", theme("saved", colors = "\"accent\":\"#00FF00\"")).commit()
        // loaded is the once-per-process flag; clearing it lets this onCreate load the saved
        // theme.
        ThemeManager.loaded = false

        (context as MessagesApp).onCreate() // the app's start
        assertEquals("saved", ThemeConfig.current().name)
        assertEquals(Color(0xFF00FF00), ThemeConfig.current().accent)

        prefs.edit().putString("json", theme("later")).commit()
        // loaded is now true, so this second load ignores the newly saved "later" theme.
        ThemeManager.loadSavedTheme(context)
        assertEquals("saved", ThemeConfig.current().name)
    }
}
