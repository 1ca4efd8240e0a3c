/*
 * Re-runs one of two composables with values captured at construction, and caseIndex chooses which
 * one: 0 calls MenuPanel, and any other value calls AnimatedFadeVisibility. The second argument is
 * unboxed and then ignored. The changed mask always comes from the stored changedFlags with bit 1
 * set, passed through I.d_2.T.
 */
package app.ui;

import java.util.List;

public final class ActionButtonLambda implements H1.e_2 {
    public final boolean enabled;
    public final Object content;
    public final Object footer;
    public final int changedFlags;
    public final int caseIndex;

    /**
     * The casts made at invoke time depend on caseIndex. Case 0 expects content to be an H1.a_2
     * and footer a List. Other cases expect content to be a U.q_2 and footer a Q.a_2. A mismatched
     * pair fails with ClassCastException only when invoked, not here.
     */
    public ActionButtonLambda(boolean enabled, Object content, Object footer, int changedFlags, int caseIndex) {
        this.caseIndex = caseIndex;
        this.enabled = enabled;
        this.content = content;
        this.footer = footer;
        this.changedFlags = changedFlags;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        switch (this.caseIndex) {
            case 0: {
                I.m_2 composer = (I.m_2) obj;
                ((Number) obj2).intValue();
                int changed = I.d_2.T(this.changedFlags | 1);
                H1.a_2 content = (H1.a_2) this.content;
                List footer = (List) this.footer;
                UiComponentsKt.MenuPanel(this.enabled, content, footer, composer, changed);
                return u1.E_2.a;
            }
            default: {
                I.m_2 composer = (I.m_2) obj;
                ((Number) obj2).intValue();
                int changed = I.d_2.T(this.changedFlags | 1);
                Q.a_2 footer = (Q.a_2) this.footer;
                UiComponentsKt.AnimatedFadeVisibility(this.enabled, (U.q_2) this.content, footer, composer, changed);
                return u1.E_2.a;
            }
        }
    }
}
