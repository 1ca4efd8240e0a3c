/*
 * Draws a progress indicator in up to three passes: a wide glow pass when the derived glow value
 * is positive, a faint base pass, then a gradient pass after the sweep in degrees is handed to
 * drawContext.a. Glow on/off and strength are read from ThemeConfig on every invoke, so theme
 * changes apply on the next draw without rebuilding the object.
 */
package app.ui;

import java.util.List;

public final class CircularProgressDraw implements H1.c_2 {
    public CircularProgressDraw(float stroke, long col, I.j1_2 sw) {
        this.strokeWidth = stroke;
        this.color = col;
        this.sweep = sw;
    }

    @Override
    public final Object invoke(Object scope) {
        s0.I_2 drawer = (s0.I_2) ((d0.c_2) scope);
        drawer.b();
        float px = drawer.Q(strokeWidth);
        d0.b_2 ctx = drawer.b;
        // Half of what a0.l_2.c gives for ctx.c() minus half the stroke; e.g. 48 and a 4 px stroke
        // give 24 - 2 = 22.
        float inset = a0.l_2.c(ctx.c()) / 2.0F - px / 2.0F;
        d0.k_2 outline = new d0.k_2(px, 0.0F, 0, 0, 30);
        boolean glowEnabled = ThemeConfig.current().tokens.glowEnabled;
        float strength = a.a_2.y(glowEnabled ? ThemeConfig.current().tokens.glowStrength : 0.0F, 0.0F, 1.0F);
        boolean glowEnabledAgain = ThemeConfig.current().tokens.glowEnabled;
        float glow = a.a_2.v((glowEnabledAgain ? ThemeConfig.current().tokens.glowStrength : 0.0F) - 1.0F, 0.0F);
        // The wide pass runs only for a positive glow; its alpha input is glow * 0.18, e.g. glow 2
        // gives 0.36, and its stroke is px * 3.
        if (glow > 0.0F) {
            float scaledGlow = glow * 0.18F;
            float glowAlpha = a.a_2.y(scaledGlow, 0.0F, 1.0F);
            long glowColor = color;
            d0.f_2.T(drawer, b0.B_2.b(glowAlpha, glowColor), inset, 0L, new d0.k_2(px * 3.0F, 0.0F, 0, 0, 30), 108);
        }
        long accent = color;
        d0.f_2.T(drawer, b0.B_2.b(0.25F * strength, accent), inset, 0L, outline, 108);
        float sweepDeg = 0;
        // A null sweep leaves 0 degrees; a value of 0.5 gives 180.
        if (sweep != null) {
            sweepDeg = ((Number) sweep.getValue()).floatValue() * 360.0F;
        }
        long c0 = ctx.C();
        A1.f_2 drawContext = ctx.c;
        long savedSize = drawContext.m();
        drawContext.h().e();
        // A.m_2.s with the value saved before h().e() runs in finally, so that state is put back
        // even if drawing throws.
        try {
            ((B.c0_2) drawContext.a).v(sweepDeg, c0);
            b0.t_2.Companion.getClass();
            b0.B_2.Companion.getClass();
            long b = b0.B_2.b(b0.B_2.d(accent) * strength, accent);
            // Four colours, of which only the third carries the accent, with its alpha scaled by
            // strength.
            List colors = v1.q_2.U(new b0.B_2[]{new b0.B_2(b0.B_2.f), new b0.B_2(b0.B_2.f), new b0.B_2(b), new b0.B_2(b0.B_2.f)});
            a0.f_2.Companion.getClass();
            b0.x0_2 gradient = new b0.x0_2(colors, 9205357640488583168L);
            long center = ctx.C();
            d0.f_2.Companion.getClass();
            ctx.b.c.k(inset, center, d0.b_2.e(ctx, gradient, outline, 1.0F, null, 3));
        } finally {
            A.m_2.s(drawContext, savedSize);
        }
        return u1.E_2.a;
    }

    public final float strokeWidth;
    public final long color;
    public final I.j1_2 sweep;
}
