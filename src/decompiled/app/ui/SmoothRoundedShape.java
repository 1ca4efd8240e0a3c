/*
 * Builds a rectangle outline whose corners blend a circular arc into the straight edges through
 * cubic curves, using a fixed smoothing of 0.6. The method d converts the radius to pixels and
 * derives one parameter set shared by all four corners. It then traces the edges from the top,
 * calling drawCorner once per corner with a mapping that places corner-local points. perpendicular
 * supplies the arc's tangent directions.
 */
package app.ui;

import android.graphics.Path;

public final class SmoothRoundedShape implements b0.q0_2 {
    public final float cornerRadius;
    public final boolean roundBottom;
    public final boolean roundTop;
    public final float smoothing;

    public SmoothRoundedShape(float cornerRadius) {
        this.cornerRadius = cornerRadius;
        this.smoothing = 0.6f;
        this.roundTop = true;
        this.roundBottom = true;
    }

    /** Appends one smoothed corner; {@code mapPoint} maps corner-local points into the shape's coordinates. */
    public static final void drawCorner(CornerParams params, b0.k_2 path, float extent, H1.e_2 mapPoint, boolean enabled) {
        if (!enabled) {
            return;
        }
        // In corner-local coordinates the corner runs from (0, 0) to (extent, extent). The first
        // curve leaves along y = 0, with controls at firstHandle and firstHandle + secondHandle,
        // and ends where the arc starts.
        float firstHandle = params.firstHandle;
        long control1 = ((a0.f_2) mapPoint.invoke(firstHandle, 0.0F)).a;
        float secondHandle = params.secondHandle;
        float secondEnd = firstHandle + secondHandle;
        long control2 = ((a0.f_2) mapPoint.invoke(secondEnd, 0.0F)).a;
        float thirdHandle = params.thirdHandle;
        float arcStartX = secondEnd + thirdHandle;
        float fourthHandle = params.fourthHandle;
        long arcStart = ((a0.f_2) mapPoint.invoke(arcStartX, fourthHandle)).a;
        path.c(a0.f_2.d(control1), a0.f_2.e(control1), a0.f_2.d(control2), a0.f_2.e(control2), a0.f_2.d(arcStart), a0.f_2.e(arcStart));
        float radius = params.radius;
        float centerX = extent - radius;
        float arcSectionLength = params.arcSectionLength;
        float arcEndX = arcStartX + arcSectionLength;
        float arcEndY = arcSectionLength + fourthHandle;
        // This is the standard cubic control length for a circular arc: 4/3 times tan(angle / 4)
        // times the radius. For a 90 degree arc it is about 0.552 times the radius.
        float handleLength = (float) Math.tan((float) Math.toRadians(params.arcAngle) / 4.0F) * 1.3333334F * radius;
        // The arc's center is (extent - radius, radius). Each arc control steps from its arc end
        // along the direction perpendicular to the radius there.
        long startNormal = perpendicular(centerX, radius, arcStartX, fourthHandle);
        long endNormal = perpendicular(centerX, radius, arcEndX, arcEndY);
        long arcControl1 = ((a0.f_2) mapPoint.invoke(a0.f_2.d(startNormal) * handleLength + arcStartX, a0.f_2.e(startNormal) * handleLength + fourthHandle)).a;
        long arcControl2 = ((a0.f_2) mapPoint.invoke(arcEndX - a0.f_2.d(endNormal) * handleLength, arcEndY - a0.f_2.e(endNormal) * handleLength)).a;
        long arcEnd = ((a0.f_2) mapPoint.invoke(arcEndX, arcEndY)).a;
        path.c(a0.f_2.d(arcControl1), a0.f_2.e(arcControl1), a0.f_2.d(arcControl2), a0.f_2.e(arcControl2), a0.f_2.d(arcEnd), a0.f_2.e(arcEnd));
        // Because secondHandle is derived so that all the pieces sum to the extent, exitX equals
        // extent. The last curve mirrors the first across the diagonal and ends at (extent,
        // extent).
        float exitX = arcEndX + fourthHandle;
        long exitControl1 = ((a0.f_2) mapPoint.invoke(exitX, arcEndY + thirdHandle)).a;
        long exitControl2 = ((a0.f_2) mapPoint.invoke(exitX, arcEndY + secondHandle + thirdHandle)).a;
        long end = ((a0.f_2) mapPoint.invoke(extent, extent)).a;
        path.c(a0.f_2.d(exitControl1), a0.f_2.e(exitControl1), a0.f_2.d(exitControl2), a0.f_2.e(exitControl2), a0.f_2.d(end), a0.f_2.e(end));
    }

    /** Unit vector perpendicular to the line from (centerX, centerY) to (x, y). */
    public static final long perpendicular(float centerX, float centerY, float x, float y) {
        float dx = x - centerX;
        float dy = y - centerY;
        float length = a.a_2.v((float) Math.sqrt(dy * dy + dx * dx), 1e-06F);
        // Rotating (dx, dy) a quarter turn gives (-dy, dx). For example, center (0, 0) and point
        // (0, 1) give (-1, 0).
        return Z.B_2.f(-dy / length, dx / length);
    }

    @Override
    public final b0.a0_2 d(long size, N0.r_2 layoutDirection, N0.c_2 density) {
        float width = a0.l_2.d(size);
        float height = a0.l_2.b(size);
        float radiusPx = density.Q(this.cornerRadius);
        float maxRadius = Math.min(width, height) / 2.0F;
        // A non-positive radius or an empty side returns a plain rectangle of the full size
        // instead of a path.
        if (radiusPx <= 0.0F || maxRadius <= 0.0F) {
            return new b0.Y_2(new a0.h_2(0.0F, 0.0F, width, height));
        }
        float radius = a.a_2.v(Math.min(radiusPx, maxRadius), 0.0F);
        CornerParams params;
        if (radius <= 0.0F) {
            params = new CornerParams(0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 90.0F);
        } else {
            float clampedSmoothing = a.a_2.y(smoothing, 0.0F, 1.0F);
            // Smoothing is capped so the stretched corner fits within half the shorter side.
            // Example: a 100 by 100 size with radius 40 gives maxRadius 50 and a limit of 1.25 - 1
            // = 0.25, so effective smoothing is 0.25 and cornerExtent is min(1.6 * 40, 50) = 50.
            float effectiveSmoothing = a.a_2.v(Math.min(clampedSmoothing, maxRadius / radius - 1.0F), 0.0F);
            float cornerExtent = Math.min((clampedSmoothing + 1.0F) * radius, maxRadius);
            // With effective smoothing 0.25 the arc covers 67.5 degrees. Smoothing 0 keeps the
            // full 90 degrees.
            float arcAngle = (1.0F - effectiveSmoothing) * 90.0F;
            double sin = Math.sin(Math.toRadians(arcAngle / 2.0F));
            double radiusD = radius;
            // The arc is symmetric about the corner diagonal, so its chord, 2 times the radius
            // times sin(angle / 2), lies at 45 degrees. Each axis covers chord / √2, which is this
            // value.
            float arcSectionLength = (float) (sin * radiusD * Math.sqrt(2.0));
            float tangentLength = (float) (Math.tan(Math.toRadians((90.0F - arcAngle) / 2.0F / 2.0F)) * radiusD);
            double smoothingAngle = effectiveSmoothing * 45.0F;
            float thirdHandle = (float) (Math.cos(Math.toRadians(smoothingAngle)) * tangentLength);
            float fourthHandle = (float) (Math.tan(Math.toRadians(smoothingAngle)) * thirdHandle);
            // The extent left after the arc and the third and fourth handles is split into thirds.
            // firstHandle takes two parts and secondHandle one, so all the pieces add up exactly
            // to cornerExtent.
            float secondHandle = (cornerExtent - arcSectionLength - thirdHandle - fourthHandle) / 3.0F;
            params = new CornerParams(secondHandle * 2.0F, secondHandle, thirdHandle, fourthHandle, cornerExtent, arcSectionLength, radius, arcAngle);
        }
        b0.k_2 path = b0.k0_2.h();
        float extent = params.cornerExtent;
        boolean z = this.roundTop;
        // Straight edges stop short of each rounded corner by extent. With a flag false this inset
        // is 0 and drawCorner returns at once, which leaves a square corner.
        float f4 = z ? extent : 0.0f;
        float f5 = z ? extent : 0.0f;
        boolean z2 = this.roundBottom;
        float f6 = z2 ? extent : 0.0f;
        float f7 = z2 ? extent : 0.0f;
        Path androidPath = path.a;
        androidPath.moveTo(f4, 0.0F);
        path.e(width - f5, 0.0F);
        // Each call continues from the current path point, so the corner order must follow the
        // edges: top end, bottom end, bottom start, then top start.
        drawCorner(params, path, extent, new CornerMapping(width, extent, 0), z);
        path.e(width, height - f6);
        drawCorner(params, path, extent, new BottomEndCornerMapping(width, height, extent), z2);
        path.e(f7, height);
        drawCorner(params, path, extent, new CornerMapping(extent, height, 1), z2);
        path.e(0.0F, f4);
        drawCorner(params, path, extent, new TopStartCornerMapping(extent), z);
        androidPath.close();
        return new b0.X_2(path);
    }

    @Override
    public final boolean equals(Object other) {
        if (!(other instanceof SmoothRoundedShape)) {
            return false;
        }
        SmoothRoundedShape smoothRoundedShape = (SmoothRoundedShape) other;
        // Radii are compared through N0.g_2.a and smoothing with ==. hashCode mixes the same four
        // fields, so equal shapes get equal hashes.
        return N0.g_2.a(this.cornerRadius, smoothRoundedShape.cornerRadius) && this.smoothing == smoothRoundedShape.smoothing && this.roundTop == smoothRoundedShape.roundTop && this.roundBottom == smoothRoundedShape.roundBottom;
    }

    @Override
    public final int hashCode() {
        return Boolean.hashCode(this.roundBottom) + A.m_2.d(this.roundTop, A.m_2.a(this.smoothing, Float.hashCode(this.cornerRadius) * 31, 31), 31);
    }
}
