/*
 * Replays either a Components.twoLineLabel call or a LayoutKit.switchContent call, chosen by kind,
 * using the composer passed to invoke. first and second are typed Object so one class can hold
 * either two strings or two Q.a_2 values.
 */
package app.ui;

public final class MultiSlotLambda implements H1.e_2 {
    public final int kind;
    public final Object first;
    public final Object second;
    public final float alpha;
    public final U.q_2 modifier;
    public final boolean enabled;
    public final int changed;

    /**
     * For two-line labels; kind must be 0 or 1, because any other value reaches the default
     * branch, which casts non-null strings to Q.a_2 and throws ClassCastException.
     */
    public MultiSlotLambda(String firstText, String secondText, float alpha, U.q_2 modifier, boolean enabled2,
                    int changed2, int kind) {
        this.kind = kind;
        this.first = firstText;
        this.second = secondText;
        this.alpha = alpha;
        this.modifier = modifier;
        this.enabled = enabled2;
        this.changed = changed2;
    }

    /**
     * Always sets kind 2, so invoke takes the default branch and calls LayoutKit.switchContent.
     */
    public MultiSlotLambda(boolean enabled2, Q.a_2 first1, Q.a_2 second1, U.q_2 modifier, float alpha, int changed2) {
        this.kind = 2;
        this.enabled = enabled2;
        this.first = first1;
        this.second = second1;
        this.modifier = modifier;
        this.alpha = alpha;
        this.changed = changed2;
    }

    @Override
    public final Object invoke(Object composerObj, Object changedObj) {
        // Kinds 0 and 1 make the same call; every branch sets bit 1 on changed before I.d_2.T.
        switch (kind) {
            case 0:
                I.m_2 composer = (I.m_2) composerObj;
                changedObj.getClass();
                int changed1 = I.d_2.T(changed | 1);
                U.q_2 modifier = this.modifier;
                boolean enabled2 = this.enabled;
                Components.twoLineLabel((String) this.first, (String) this.second, this.alpha, modifier, enabled2, composer, changed1);
                return u1.E_2.a;
            case 1:
                I.m_2 composer2 = (I.m_2) composerObj;
                changedObj.getClass();
                int changed12 = I.d_2.T(changed | 1);
                U.q_2 modifier2 = this.modifier;
                boolean enabled22 = this.enabled;
                Components.twoLineLabel((String) this.first, (String) this.second, this.alpha, modifier2, enabled22, composer2, changed12);
                return u1.E_2.a;
            default:
                I.m_2 composer3 = (I.m_2) composerObj;
                changedObj.getClass();
                int changed13 = I.d_2.T(changed | 1);
                Q.a_2 first1 = (Q.a_2) this.first;
                Q.a_2 second1 = (Q.a_2) this.second;
                U.q_2 modifier3 = this.modifier;
                float alpha = this.alpha;
                LayoutKit.switchContent(this.enabled, first1, second1, modifier3, alpha, composer3, changed13);
                return u1.E_2.a;
        }
    }
}
