/*
 * Combines the incoming modifier with a CircularProgressDraw callback through
 * androidx.compose.ui.draw.a_2.c, but only while the theme enables glow, keeping the callback in
 * the composer between calls.
 */
package app.ui;

public final class ElevatedModifierLambda implements H1.f_2 {
    public ElevatedModifierLambda(boolean enabled, float strokeWidth, long color) {
        this.enabled = enabled;
        this.strokeWidth = strokeWidth;
        this.color = color;
    }

    @Override
    public final Object invoke(Object modifierObj, Object composerObj, Object changedObj) {
        U.q_2 modifier = (U.q_2) modifierObj;
        I.m_2 composer = (I.m_2) composerObj;
        ((Number) changedObj).intValue();
        I.q_2 composer2 = (I.q_2) composer;
        composer2.R(483097154);
        // With glow off the passed modifier is not used and U.q_2.Companion is returned; this
        // p(false) pairs with the R call above, as the final p(false) does on the other path.
        if (!ThemeConfig.current().tokens.glowEnabled) {
            U.q_2 empty = U.q_2.Companion;
            composer2.p(false);
            return empty;
        }
        composer2.R(1154399424);
        // When not enabled no spin state is remembered, and the callback draws with a 0 degree
        // sweep.
        I.j1_2 state = enabled ? Components.rememberSpinProgress(composer2, 5200) : null;
        composer2.p(false);
        composer2.R(1154401885);
        float strokeWidth = this.strokeWidth;
        boolean changed2 = composer2.c(strokeWidth);
        boolean changed = changed2 | composer2.e(color);
        long tint = color;
        // The single | makes every c, e and f call run each time, even after an earlier one
        // reports a change.
        boolean invalid = changed | composer2.f(state);
        Object cached = composer2.G();
        // Rebuilt when any input changed or G() returns I.l_2.b; otherwise the stored instance is
        // reused.
        if (invalid || cached == I.l_2.b) {
            cached = new CircularProgressDraw(strokeWidth, tint, state);
            composer2.b0(cached);
        }
        composer2.p(false);
        U.q_2 combined = androidx.compose.ui.draw.a_2.c(modifier, (H1.c_2) cached);
        composer2.p(false);
        return combined;
    }

    public final boolean enabled;
    public final float strokeWidth;
    public final long color;
}
