/*
 * Stores the arguments of one UiComponentsKt.SectionLabel call and makes that call each time
 * invoke runs. invoke casts its first argument to I.m_2 and passes it on as the composer, then
 * returns u1.E_2.a. modifier, text, color and defaults go through unchanged. Only the flags value
 * is altered before it is passed on.
 */
package app.ui;

public final class SectionLabelLambda implements H1.e_2 {
    public final U.q_2 modifier;
    public final String text;
    /**
     * Passed to SectionLabel as the same raw long, with no conversion.
     */
    public final long color;
    public final int changedFlags;
    /**
     * Forwarded unchanged as SectionLabel's last argument in both branches.
     */
    public final int defaults;
    /**
     * Chooses the switch branch in invoke: 0 takes the first case and any other value takes the
     * default.
     */
    public final int caseIndex;

    public SectionLabelLambda(U.q_2 modifier, String text, long color, int changedFlags, int defaults, int caseIndex) {
        this.caseIndex = caseIndex;
        this.modifier = modifier;
        this.text = text;
        this.color = color;
        this.changedFlags = changedFlags;
        this.defaults = defaults;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // Both case indexes make the same SectionLabel call, and the incoming int is read and
        // discarded.
        switch (this.caseIndex) {
            case 0: {
                I.m_2 composer = (I.m_2) obj;
                ((Number) obj2).intValue();
                // Bit 0 is always set in the flags handed to I.d_2.T, whatever changedFlags holds.
                int changed = I.d_2.T(this.changedFlags | 1);
                int defaults = this.defaults;
                UiComponentsKt.SectionLabel(this.modifier, this.text, this.color, composer, changed, defaults);
                return u1.E_2.a;
            }
            default: {
                I.m_2 composer = (I.m_2) obj;
                ((Number) obj2).intValue();
                int changed = I.d_2.T(this.changedFlags | 1);
                int defaults = this.defaults;
                UiComponentsKt.SectionLabel(this.modifier, this.text, this.color, composer, changed, defaults);
                return u1.E_2.a;
            }
        }
    }
}
