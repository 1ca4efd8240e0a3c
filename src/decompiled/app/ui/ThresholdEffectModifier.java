/*
 * Modifier factory that fades its target in or out. It decides once whether the element should
 * show and keeps an m.d_2 alpha holder that starts at 1 or 0. It builds a FadeInEffect keyed on
 * timestamp, alpha, enabled and style, and it attaches a FadeLayerBlock made from that alpha and
 * the elevation converted to pixels. Each object is read from a slot with c.G() and built and
 * passed to c.b0 only when the slot equals I.l_2.b or its inputs report a change.
 */
package app.ui;

public final class ThresholdEffectModifier implements H1.f_2 {
    public final long timestamp;
    public final boolean enabled;
    public final boolean visible;
    public final float elevation;

    public ThresholdEffectModifier(long timestamp, boolean enabled, boolean visible, float elevation) {
        this.timestamp = timestamp;
        this.enabled = enabled;
        this.visible = visible;
        this.elevation = elevation;
    }

    @Override
    public final Object invoke(Object modifier, Object composer, Object changed) {
        U.q_2 modifier2 = (U.q_2) modifier;
        I.m_2 composer2 = (I.m_2) composer;
        ((Number) changed).intValue();
        I.q_2 c = (I.q_2) composer2;
        c.R(12323071);
        // An empty style never passes the ActiveSet membership test below.
        String style = (String) c.k(ElevationDefaults.flatStyle);
        // When it is true, elevation always shows.
        boolean alwaysShow = ((Boolean) c.k(ElevationDefaults.elevatedStyle)).booleanValue();
        c.R(-1118489220);
        Object nextSlot = c.G();
        I.a0_2 empty = I.l_2.b;
        if (nextSlot == empty) {
            // showElevation is true when alwaysShow is set, when animations are disabled, or when
            // visible is true and reduce motion is on. Otherwise it is true only for a non-empty
            // style found in ActiveSet.entries.
            boolean showElevation;
            if (alwaysShow) {
                showElevation = true;
            } else {
                m.A_2 easing = AnimationSpecsKt.standardEasing;
                if (!SystemSettings.isAnimationDisabled() && (!this.visible || !((Boolean) SystemSettings.reduceMotion.getValue()))) {
                    showElevation = (style.length() > 0 && ActiveSet.entries.contains(style));
                } else {
                    showElevation = true;
                }
            }
            // Computed only while the slot reads as I.l_2.b, so later changes to style or settings
            // do not recompute it here.
            nextSlot = showElevation;
            c.b0(nextSlot);
        }
        boolean shouldShow = ((Boolean) nextSlot).booleanValue();
        c.p(false);
        c.R(-1118485566);
        Object alphaSlot = c.G();
        if (alphaSlot == empty) {
            // Example: shouldShow true starts alpha at 1.0, false at 0.0.
            alphaSlot = m.e_2.a(shouldShow ? 1.0f : 0.0f);
            c.b0(alphaSlot);
        }
        m.d_2 alpha = (m.d_2) alphaSlot;
        c.p(false);

        float px = ((N0.c_2) c.k(t0.w0_2.f)).Q(this.elevation);


        u1.E_2 unitValue = u1.E_2.a;
        c.R(-1118481207);
        // The non-short-circuit | makes all four change checks run every time. A new FadeInEffect
        // is built when any of them returns true or when the slot is empty.
        boolean changedFlag = c.e(this.timestamp) | c.h(alpha) | c.g(this.enabled) | c.f(style);
        Object effectSlot = c.G();
        if (changedFlag || effectSlot == empty) {
            long timestampVal = this.timestamp;
            FadeInEffect effect = new FadeInEffect(
                    shouldShow, timestampVal, alpha, this.enabled, style, null);
            c.b0(effect);
            effectSlot = effect;
        }
        H1.e_2 effectBlock = (H1.e_2) effectSlot;
        c.p(false);
        I.d_2.e(effectBlock, c, unitValue);

        c.R(-1118473769);
        // The layer block is rebuilt only when alpha or px reports a change, or when the slot is
        // empty.
        boolean changedFlagParams = c.h(alpha) | c.c(px);
        Object graphicsLayerSlot = c.G();
        if (changedFlagParams || graphicsLayerSlot == empty) {
            graphicsLayerSlot = new FadeLayerBlock(alpha, px);
            c.b0(graphicsLayerSlot);
        }
        H1.c_2 lambda = (H1.c_2) graphicsLayerSlot;
        c.p(false);

        U.q_2 combinedModifier = androidx.compose.ui.graphics.a_2.a(modifier2, lambda);
        // This p(false) pairs with the R(12323071) call at the start.
        c.p(false);
        return combinedModifier;
    }
}
