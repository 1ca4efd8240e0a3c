/*
 * Draws its text through F.q1.b with a style chosen by type: 0 uses labelMedium, 1 passes no
 * style, 2 uses labelSmall, and any other value uses labelLarge. Each branch first checks the
 * changed flags. When the low two bits equal 2 and x() returns true, it calls L() instead of
 * drawing. Every branch returns u1.E_2.a.
 */
package app.ui;

public final class LabelContent implements H1.e_2 {
    public final int type;
    public final String text;

    public LabelContent(String text, int type) {
        this.type = type;
        this.text = text;
    }

    @Override
    public final Object invoke(Object composerArg, Object changed) {
        switch (this.type) {
            case 0: {
                I.m_2 composer = (I.m_2) composerArg;
                I.q_2 composerImpl;
                // Example: changed 2 gives 2 & 3 = 2, so x() decides; changed 0, 1 or 3 always
                // draws. The cast to I.q_2 happens only when the first test passes.
                if ((((Number) changed).intValue() & 3) == 2 && (composerImpl = (I.q_2) composer).x()) {
                    composerImpl.L();
                } else {
                    // Typography is read from ThemeConfig.current() each time this branch draws.
                    ThemeTypography typography = ThemeConfig.current().typography;
                    F.q1.b(text, null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, typography.labelMedium, composer, 0,
                            0, 65534);
                }
                return u1.E_2.a;
            }
            case 1: {
                I.m_2 composer = (I.m_2) composerArg;
                I.q_2 composerImpl;
                if ((((Number) changed).intValue() & 3) == 2 && (composerImpl = (I.q_2) composer).x()) {
                    composerImpl.L();
                } else {
                    // This case passes null as the style, unlike the other three.
                    F.q1.b(text, null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 0,
                            0, 131070);
                }
                return u1.E_2.a;
            }
            case 2: {
                I.m_2 composer = (I.m_2) composerArg;
                I.q_2 composerImpl;
                if ((((Number) changed).intValue() & 3) == 2 && (composerImpl = (I.q_2) composer).x()) {
                    composerImpl.L();
                } else {
                    ThemeTypography typography = ThemeConfig.current().typography;
                    F.q1.b(text, null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, typography.labelSmall, composer, 0,
                            0, 65534);
                }
                return u1.E_2.a;
            }
            // The default case covers type 3 and every other unmatched value.
            default: {
                I.m_2 composer = (I.m_2) composerArg;
                I.q_2 composerImpl;
                if ((((Number) changed).intValue() & 3) == 2 && (composerImpl = (I.q_2) composer).x()) {
                    composerImpl.L();
                } else {
                    ThemeTypography typography = ThemeConfig.current().typography;
                    F.q1.b(text, null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, typography.labelLarge, composer, 0,
                            0, 65534);
                }
                return u1.E_2.a;
            }
        }
    }
}
