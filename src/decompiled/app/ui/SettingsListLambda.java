/*
 * Draws one row per entry in the captured list. Each row has a title, an optional icon or detail
 * slot, and a click action that calls the captured callback with that entry. iconsTrailing decides
 * whether the slot sits before or after the title. When the changed bits allow skipping and x is
 * true, L is called and no rows are drawn.
 */
package app.ui;

import java.util.List;

public final class SettingsListLambda implements H1.f_2 {
    public final List entries;
    public final boolean iconsTrailing;
    public final H1.a_2 onItemClick;

    public SettingsListLambda(List entries, boolean iconsTrailing, H1.a_2 onItemClick) {
        this.entries = entries;
        this.iconsTrailing = iconsTrailing;
        this.onItemClick = onItemClick;
    }

    @Override
    public final Object invoke(Object obj, Object obj2, Object obj3) {
        I.m_2 composer = (I.m_2) obj2;
        I.q_2 composerImpl = (I.q_2) composer;
        if ((((Number) obj3).intValue() & 17) != 16 || !composerImpl.x()) {
            for (MenuEntry entry : (List<MenuEntry>) this.entries) {
                Q.a_2 icon;
                // The icon takes priority: an entry with both an icon and detail shows only the
                // icon, and one with neither gets no slot. Even the empty branch makes its own R
                // call paired with p(false), so every path pairs the calls the same way.
                if (entry.icon != null) {
                    composerImpl.R(-1108248193);
                    icon = Q.g_2.c(-1461600983, new PageContentLambda(1, entry), composerImpl);
                    composerImpl.p(false);
                } else if (entry.detail != null) {
                    composerImpl.R(-1108244175);
                    icon = Q.g_2.c(1176673234, new PageContentLambda(2, entry), composerImpl);
                    composerImpl.p(false);
                } else {
                    composerImpl.R(4234261);
                    composerImpl.p(false);
                    icon = null;
                }
                boolean trailing = this.iconsTrailing;
                // Only one side receives the slot. For example, with iconsTrailing true the
                // leading slot is null and the icon or detail trails.
                Q.a_2 leadingIcon = trailing ? null : icon;
                Q.a_2 trailingIcon = trailing ? icon : null;
                U.q_2 modifier = androidx.compose.foundation.layout.c_2.f(U.q_2.Companion, Dimens.horizontalPadding, 0.0f, 2);
                Q.a_2 text = Q.g_2.c(-1655477166, new PageContentLambda(0, entry), composer);
                composerImpl.R(-1108236218);
                H1.a_2 onItemClick = this.onItemClick;
                // The click action is rebuilt when f reports a change in the callback or the
                // entry, or when nothing is stored yet; otherwise the stored one is reused. The
                // non-short-circuit | makes f run for both values every time.
                boolean changed = composerImpl.f(onItemClick) | composerImpl.f(entry);
                Object onClick = composerImpl.G();
                if (changed || onClick == I.l_2.b) {
                    onClick = new kotlinx.serialization.b_2(onItemClick, 6, entry);
                    composerImpl.b0(onClick);
                }
                composerImpl.p(false);
                F.s_2.b(text, (H1.a_2) onClick, modifier, leadingIcon, trailingIcon, false, null, null, null, composerImpl, 6);
            }
        } else {
            composerImpl.L();
        }
        return u1.E_2.a;
    }
}
