/*
 * Picks a size from the current theme tokens according to the layout's size class.
 */
package app.ui;

public abstract class TokenSizes {
    public static final float LARGE_SIZE;
    public static final float SMALL_SIZE;
    public static final float MEDIUM_SIZE;

    static {
        // Fixed at class initialization; sizeFor reads the theme tokens, not these constants.
        LARGE_SIZE = 58;
        SMALL_SIZE = 36;
        MEDIUM_SIZE = 44;
    }

    public static float sizeFor(I.m_2 composer) {
        float f;
        I.q_2 composer2 = (I.q_2) composer;
        composer2.R(1818999684);
        SizeClass sizeClass = LayoutKit.currentLayout(composer2).sizeClass;
        ThemeTokens tokens = ThemeConfig.current().tokens;
        // Ordinals 0, 1 and 2 map to smallSize, mediumSize and largeSize, e.g. ordinal 1 returns
        // tokens.mediumSize; any other ordinal throws S1.q_2 before p(false) runs.
        int i = sizeClass.ordinal();
        if (i == 0) {
            f = tokens.smallSize;
        } else if (i == 1) {
            f = tokens.mediumSize;
        } else if (i == 2) {
            f = tokens.largeSize;
        } else {
            throw new S1.q_2();
        }
        composer2.p(false);
        return f;
    }
}
