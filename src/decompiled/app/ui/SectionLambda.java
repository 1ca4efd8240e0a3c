/*
 * Re-runs a composable with the captured modifier and content: caseIndex 0 calls
 * ProvideContainerWidth, and any other value calls CenteredColumn.
 */
package app.ui;

public final class SectionLambda implements H1.e_2 {
    public final U.q_2 modifier;
    public final Q.a_2 content;
    public final int changedFlags;
    public final int caseIndex;

    public SectionLambda(U.q_2 modifier, Q.a_2 content, int changedFlags, int caseIndex) {
        this.caseIndex = caseIndex;
        this.modifier = modifier;
        this.content = content;
        this.changedFlags = changedFlags;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        switch (this.caseIndex) {
            case 0: {
                I.m_2 composer = (I.m_2) obj;
                ((Number) obj2).intValue();
                // The incoming number is read and discarded. The changed mask is rebuilt from the
                // stored flags with bit 1 set and passed through I.d_2.T, the same as in the other
                // branch.
                int changed = I.d_2.T(this.changedFlags | 1);
                Q.a_2 content = this.content;
                ContainerWidthKt.ProvideContainerWidth(this.modifier, content, composer, changed);
                return u1.E_2.a;
            }
            default: {
                I.m_2 composer = (I.m_2) obj;
                ((Number) obj2).intValue();
                int changed = I.d_2.T(this.changedFlags | 1);
                Q.a_2 content = this.content;
                UiComponentsKt.CenteredColumn(this.modifier, content, composer, changed);
                return u1.E_2.a;
            }
        }
    }
}
