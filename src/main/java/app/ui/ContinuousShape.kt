/*
 * Builds the Outline of a rounded rectangle whose corners blend into the straight edges through
 * cubic curves instead of a plain quarter circle. createOutline limits the radius and smoothing to
 * the size and works out shared lengths into CornerParams. It then walks the four edges. corner
 * draws one corner in its own frame, and each caller's map lambda turns those points onto the real
 * corner. perpendicular supplies the arc's tangent directions.
 */
package app.ui

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Outline
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.LayoutDirection
import kotlin.math.cos
import kotlin.math.min
import kotlin.math.sin
import kotlin.math.sqrt
import kotlin.math.tan

/** A rounded rectangle whose corners ease into the edges (smoothing 0.6), all four corners rounded. */
data class ContinuousShape(val cornerRadius: Dp) : Shape {
    /**
     * The requested smoothing; createOutline may lower it for small shapes but never raises it.
     */
    private val smoothing = 0.6f

    /**
     * Lengths in px in the corner frame, where x runs along the incoming edge from where the
     * corner begins and y is the distance away from that edge. cornerExtent is how far the corner
     * reaches along each edge.
     */
    private class CornerParams(
        val firstHandle: Float, val secondHandle: Float, val thirdHandle: Float, val fourthHandle: Float,
        val cornerExtent: Float, val arcSectionLength: Float, val radius: Float, val arcAngle: Float,
    )

    override fun createOutline(size: Size, layoutDirection: LayoutDirection, density: Density): Outline {
        val width = size.width
        val height = size.height
        val radiusPx = with(density) { cornerRadius.toPx() }
        /**
         * Half the shorter side, the largest radius at which the corners on one side meet without
         * overlapping.
         */
        val maxRadius = min(width, height) / 2f
        // A non-positive radius or an empty side gives a plain rectangle.
        if (radiusPx <= 0f || maxRadius <= 0f) return Outline.Rectangle(Rect(0f, 0f, width, height))
        val radius = min(radiusPx, maxRadius)
        // Smoothing is cut so that (1 + s)·r fits in half the shorter side.
        val s = min(smoothing, maxRadius / radius - 1f).coerceAtLeast(0f)
        /**
         * Uses the full smoothing, then caps at maxRadius. For example, 100×40 px with a 16 px
         * radius gives maxRadius 20, s = min(0.6, 0.25) = 0.25 and extent = min(25.6, 20) = 20.
         */
        val extent = min((smoothing + 1f) * radius, maxRadius)
        /**
         * At s = 0.6 the circular part spans 36°; at s = 0 it is the full 90° quarter circle.
         */
        val arcAngle = (1f - s) * 90f
        /**
         * Each axis component of the arc's chord: the chord 2r·sin(θ/2) lies at 45°, so each
         * component is √2·r·sin(θ/2).
         */
        val arcSection = (sin(Math.toRadians(arcAngle / 2.0)) * radius * sqrt(2.0)).toFloat()
        val tangent = (tan(Math.toRadians((90.0 - arcAngle) / 4.0)) * radius).toFloat()
        val smoothingAngle = Math.toRadians(s * 45.0)
        val third = (cos(smoothingAngle) * tangent).toFloat()
        val fourth = (tan(smoothingAngle) * third).toFloat()
        /**
         * The rest of the extent is split in three, two parts to firstHandle and one to
         * secondHandle. The lead-in lengths plus arcSectionLength and fourthHandle then add up to
         * exactly cornerExtent.
         */
        val second = (extent - arcSection - third - fourth) / 3f
        val p = CornerParams(second * 2f, second, third, fourth, extent, arcSection, radius, arcAngle)

        // Clockwise from the top-left; each corner is drawn in corner-local space and mapped.
        val path = Path()
        /**
         * Starts where the top-left corner's curve ends, since that corner's last point maps to
         * (extent, 0).
         */
        path.moveTo(extent, 0f)
        path.lineTo(width - extent, 0f)
        corner(p, path) { x, y -> Offset(width - extent + x, y) }
        path.lineTo(width, height - extent)
        /**
         * Here local x runs down the right edge and local y runs left, so the end point (extent,
         * extent) lands on (width − extent, height).
         */
        corner(p, path) { x, y -> Offset(width - y, height - extent + x) }
        path.lineTo(extent, height)
        corner(p, path) { x, y -> Offset(extent - x, height - y) }
        path.lineTo(0f, extent)
        corner(p, path) { x, y -> Offset(y, extent - x) }
        path.close()
        return Outline.Generic(path)
    }

    /** A lead-in along the edge, the circular arc, then an exit curve ending at (extent, extent). */
    private fun corner(p: CornerParams, path: Path, map: (Float, Float) -> Offset) {
        fun cubic(a: Offset, b: Offset, c: Offset) = path.cubicTo(a.x, a.y, b.x, b.y, c.x, c.y)
        val secondEnd = p.firstHandle + p.secondHandle
        val arcStartX = secondEnd + p.thirdHandle
        // All control points stay on the edge (y = 0), so the curve leaves the edge with no bend.
        // It ends fourthHandle away from the edge, where the arc begins.
        cubic(map(p.firstHandle, 0f), map(secondEnd, 0f), map(arcStartX, p.fourthHandle))
        // The arc's centre sits at (cornerExtent − r, r) in the corner frame, r in from the
        // incoming edge.
        val centerX = p.cornerExtent - p.radius
        val arcEndX = arcStartX + p.arcSectionLength
        val arcEndY = p.arcSectionLength + p.fourthHandle
        // The usual cubic arc handle, 4/3·tan(θ/4)·r.
        val handle = tan(Math.toRadians(p.arcAngle.toDouble()) / 4.0).toFloat() * 4f / 3f * p.radius
        // The normals to the radius at the arc's two ends are the arc's tangents. The handle runs
        // forward along the first and back along the second.
        val startNormal = perpendicular(centerX, p.radius, arcStartX, p.fourthHandle)
        val endNormal = perpendicular(centerX, p.radius, arcEndX, arcEndY)
        cubic(
            map(startNormal.x * handle + arcStartX, startNormal.y * handle + p.fourthHandle),
            map(arcEndX - endNormal.x * handle, arcEndY - endNormal.y * handle),
            map(arcEndX, arcEndY),
        )
        // exitX equals cornerExtent, so both exit control points lie on the outgoing edge and the
        // curve joins it tangentially, mirroring the lead-in.
        val exitX = arcEndX + p.fourthHandle
        cubic(
            map(exitX, arcEndY + p.thirdHandle),
            map(exitX, arcEndY + p.secondHandle + p.thirdHandle),
            map(p.cornerExtent, p.cornerExtent),
        )
    }

    /** Unit vector perpendicular to the line from the centre to (x, y). */
    private fun perpendicular(centerX: Float, centerY: Float, x: Float, y: Float): Offset {
        val dx = x - centerX
        val dy = y - centerY
        // The 1e-6 floor keeps the division finite when the point sits on the centre.
        val length = sqrt(dy * dy + dx * dx).coerceAtLeast(1e-6f)
        return Offset(-dy / length, dx / length)
    }
}
