/*
 * Re-runs OverflowMenu with the items, modifier, title, subtitle and trailing value captured at
 * construction, then returns the unit value.
 */
package app.ui;

import java.util.ArrayList;

public final class ListItemLambda implements H1.e_2 {
    public final ArrayList items;
    public final U.q_2 modifier;
    public final String title;
    public final String subtitle;
    public final h0.g_2 trailing;
    public final int changedFlags;

    public ListItemLambda(ArrayList items, U.q_2 modifier, String title, String subtitle, h0.g_2 trailing, int changedFlags) {
        this.items = items;
        this.modifier = modifier;
        this.title = title;
        this.subtitle = subtitle;
        this.trailing = trailing;
        this.changedFlags = changedFlags;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        I.m_2 composer = (I.m_2) obj;
        ((Number) obj2).intValue();
        // The incoming number is discarded. The changed mask is rebuilt from the stored
        // changedFlags with bit 1 set and passed through I.d_2.T.
        int changed = I.d_2.T(this.changedFlags | 1);
        h0.g_2 trailing = this.trailing;
        String subtitle = this.subtitle;
        UiComponentsKt.OverflowMenu(this.items, this.modifier, this.title, subtitle, trailing, composer, changed);
        return u1.E_2.a;
    }
}
