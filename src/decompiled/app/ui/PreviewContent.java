/*
 * Renders the themed check icon unless the changed flags and the composer let the body be skipped,
 * and returns the unit value either way.
 */
package app.ui;

/**
 * Draws RoundedIcons.checkIcon() tinted with the current iconTint. Default is the single shared
 * instance.
 */
public final class PreviewContent implements H1.e_2 {
    public static final PreviewContent Default = new PreviewContent();

    @Override
    public final Object invoke(Object composerArg, Object changed) {
        I.m_2 composer = (I.m_2) composerArg;
        I.q_2 composerImpl;
        // The body is skipped only when the low two bits of changed equal 2 and x() is true; for
        // example, changed 6 gives 6 & 3 = 2.
        if ((((Number) changed).intValue() & 0x3) == 0x2 && (composerImpl = (I.q_2) composer).x()) {
            composerImpl.L();
        } else {
            int stable = RoundedIcons.ZERO;
            IconComponents.ThemedIcon(RoundedIcons.checkIcon(), null, ThemeConfig.current().iconTint, 0.0f, composer, 0x30, 0x14);
        }
        return u1.E_2.a;
    }
}
