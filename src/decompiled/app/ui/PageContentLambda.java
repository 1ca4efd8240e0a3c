/*
 * Content callbacks over one captured item, selected by caseIndex. Case 0 draws a menu entry's
 * title, 1 its icon and 2 its detail text. Any other value places the item, itself a content
 * callback, in a full-size container with the theme background. Every branch skips drawing and
 * calls L when the low two bits of the changed argument equal 2 and x returns true.
 */
package app.ui;

import androidx.compose.foundation.layout.FillElement;

public final class PageContentLambda implements H1.e_2 {
    public final Object item;
    public final int caseIndex;

    public PageContentLambda(int caseIndex, Object item) {
        this.caseIndex = caseIndex;
        this.item = item;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        switch (this.caseIndex) {
            case 0: {
                I.m_2 composer = (I.m_2) obj;
                // Example: changed 2 has low bits 2, so the body is skipped if x is true. Changed
                // 0, 1 or 3 always draws.
                if ((((Number) obj2).intValue() & 3) != 2 || !((I.q_2) composer).x()) {
                    MenuEntry entry = (MenuEntry) this.item;
                    String title = entry.title;
                    AppTypography typography = ThemeConfig.current().typography;
                    // Selected entries use the accent color and others the content color, and the
                    // text uses the theme's body style.
                    F.q1.b(title, null, entry.selected ? ThemeConfig.current().accentColor : ThemeConfig.current().contentColor, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, typography.body, composer, 0, 0, 65530);
                } else {
                    ((I.q_2) composer).L();
                }
                return u1.E_2.a;
            }
            case 1: {
                I.m_2 composer = (I.m_2) obj;
                if ((((Number) obj2).intValue() & 3) != 2 || !((I.q_2) composer).x()) {
                    MenuEntry entry = (MenuEntry) this.item;
                    // Unselected icons use the secondary content color rather than the content
                    // color used for titles. The size comes from Dimens.iconSize.
                    UiComponentsKt.ThemedIcon(entry.icon, null, entry.selected ? ThemeConfig.current().accentColor : ThemeConfig.current().secondaryContentColor, Dimens.iconSize, composer, 48, 4);
                } else {
                    ((I.q_2) composer).L();
                }
                return u1.E_2.a;
            }
            case 2: {
                I.m_2 composer = (I.m_2) obj;
                if ((((Number) obj2).intValue() & 3) != 2 || !((I.q_2) composer).x()) {
                    MenuEntry entry = (MenuEntry) this.item;
                    AppTypography typography = ThemeConfig.current().typography;
                    // The mask 65534 clears only bit 0, while the title call's 65530 also clears
                    // bit 2. This matches the title being the only call that passes its third
                    // argument, the color.
                    F.q1.b(entry.detail, null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, typography.body, composer, 0, 0, 65534);
                } else {
                    ((I.q_2) composer).L();
                }
                return u1.E_2.a;
            }
            default: {
                I.m_2 composer = (I.m_2) obj;
                if ((((Number) obj2).intValue() & 3) != 2 || !((I.q_2) composer).x()) {
                    U.n_2 modifierCompanion = U.q_2.Companion;
                    FillElement fillElement = androidx.compose.foundation.layout.c_2.c;
                    modifierCompanion.h(fillElement);
                    U.q_2 background = androidx.compose.ui.draw.a_2.a(androidx.compose.foundation.a_2.b(fillElement, ThemeConfig.current().backgroundColor, b0.k0_2.a), new S1.s_2(18));
                    // The item is cast to H1.e_2 and passed as the container's content, so this
                    // case requires the captured object to be such a callback.
                    F.O0_2.a(background, null, b0.B_2.f, ThemeConfig.current().contentColor, 0.0f, 0.0f, null, (H1.e_2) this.item, composer, 384, 114);
                } else {
                    ((I.q_2) composer).L();
                }
                return u1.E_2.a;
            }
        }
    }
}
