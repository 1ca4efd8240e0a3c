/*
 * Provides two content lambdas, chosen by type. Type 0 draws a snackbar for an F.y0_2 receiver.
 * Any other type takes a modifier and returns it wrapped with a remembered alpha value. The type-0
 * path calls MessageComponents.Snackbar under the clarity theme; otherwise it calls F.J0_2.b with
 * colours read from ThemeConfig.current(). The other path stores the alpha object once, then
 * passes a FadeInEffect and a layer block built around it to the composer, and rebuilds both when
 * h(alpha) reports a change.
 */
package app.ui;

public final class ContentSlot implements H1.f_2 {
    /**
     * Type 0 selects the snackbar branch of invoke.
     */
    public static final ContentSlot Content = new ContentSlot(0);
    /**
     * Type 1, and any value other than 0, selects the default modifier branch.
     */
    public static final ContentSlot Surface = new ContentSlot(1);
    public final int type;

    public ContentSlot(int type) {
        this.type = type;
    }

    @Override
    public final Object invoke(Object receiver, Object composerArg, Object changedArg) {
        u1.E_2 unit = u1.E_2.a;
        switch (this.type) {
            case 0: {
                F.y0_2 data = (F.y0_2) receiver;
                I.m_2 composerRef = (I.m_2) composerArg;
                int changed = ((Number) changedArg).intValue();
                // When neither bit of mask 6 is set, bit 4 is added if f(data) returns true and
                // bit 2 otherwise.
                if ((changed & 6) == 0) {
                    changed |= ((I.q_2) composerRef).f(data) ? 4 : 2;
                }
                // Example: changedArg 16 with f false gives 18, and 18 & 0x13 is 18, so x() is
                // asked; if it returns true, L() is called and nothing is drawn.
                if ((changed & 0x13) == 18) {
                    I.q_2 composer = (I.q_2) composerRef;
                    if (composer.x()) {
                        composer.L();
                        return unit;
                    }
                }
                // Each theme branch opens its own R and closes it with p(false) before returning
                // unit.
                if (ThemeStyle.isClarityTheme()) {
                    I.q_2 composer = (I.q_2) composerRef;
                    composer.R(-2033503902);
                    MessageComponents.Snackbar(data, composer, changed & 0xe);
                    composer.p(false);
                } else {
                    I.q_2 composer = (I.q_2) composerRef;
                    composer.R(1385925370);
                    // Other themes get a rounded shape, the surface colour as container,
                    // textPrimary as content and accent as action colour, with extra-large spacing
                    // passed to the modifier.
                    w.d_2 shape = Shapes.rounded();
                    long containerColor = ThemeConfig.current().surface;
                    long contentColor = ThemeConfig.current().textPrimary;
                    long actionColor = ThemeConfig.current().accent;
                    F.J0_2.b(data, androidx.compose.foundation.layout.a_2.h(U.q_2.Companion, SpacingKt.getSpacingXLarge()), false, shape,
                            containerColor, contentColor, actionColor, 0L, 0L, composer, changed & 0xe, 388);
                    composer.p(false);
                }
                return unit;
            }
            default: {
                // The changed value is unboxed but not used on this path.
                U.q_2 modifier = (U.q_2) receiver;
                I.m_2 composerRef = (I.m_2) composerArg;
                ((Number) changedArg).intValue();
                I.q_2 composer = (I.q_2) composerRef;
                composer.R(-495502286);
                composer.R(299425734);
                Object remembered = composer.G();
                I.a0_2 empty = I.l_2.b;
                // The initial alpha is 1.0 when animations are disabled and 0.0 otherwise; it is
                // created only on first use.
                if (remembered == empty) {
                    m.A_2 standardEasing = AnimationSpecsKt.standardEasing;
                    remembered = m.e_2.a(SystemSettings.isAnimationDisabled() ? 1.0F : 0.0F);
                    composer.b0(remembered);
                }
                m.d_2 alpha = (m.d_2) remembered;
                composer.p(false);
                composer.R(299428429);
                boolean alphaChanged = composer.h(alpha);
                Object effectBlock = composer.G();
                // A new FadeInEffect is made only on first use or when h(alpha) reports a change;
                // otherwise the stored block is reused.
                if (alphaChanged || effectBlock == empty) {
                    effectBlock = new FadeInEffect(alpha, null);
                    composer.b0(effectBlock);
                }
                H1.e_2 effect = (H1.e_2) effectBlock;
                composer.p(false);
                I.d_2.e(effect, composer, unit);
                composer.R(299431333);
                boolean alphaChanged1 = composer.h(alpha);
                Object layerBlock = composer.G();
                if (alphaChanged1 || layerBlock == empty) {
                    // The layer block is keyed on the same alpha object as the effect, so both are
                    // rebuilt together.
                    layerBlock = new kotlinx.serialization.descriptors.a_2(7, alpha);
                    composer.b0(layerBlock);
                }
                H1.c_2 layer = (H1.c_2) layerBlock;
                composer.p(false);
                U.q_2 result = androidx.compose.ui.graphics.a_2.a(modifier, layer);
                // This closes R(-495502286), which was opened at the top of the branch.
                composer.p(false);
                return result;
            }
        }
    }
}
