/*
 * Re-runs SwipeActions.SwipeActionBox with the captured modifier, start and end ItemSpec values,
 * resetAfterAction flag and content whenever it is invoked with a composer.
 */
package app.ui;

public final class ExpandableContentUpdate implements H1.e_2 {
    public final U.q_2 modifier;
    public final ItemSpec start;
    public final ItemSpec end;
    public final boolean resetAfterAction;
    public final Q.a_2 content;
    public final int changedFlags;

    public ExpandableContentUpdate(U.q_2 modifier, ItemSpec start, ItemSpec end, boolean resetAfterAction, Q.a_2 content, int changedFlags) {
        this.modifier = modifier;
        this.start = start;
        this.end = end;
        this.resetAfterAction = resetAfterAction;
        this.content = content;
        this.changedFlags = changedFlags;
    }

    @Override
    public final Object invoke(Object composer, Object changed) {
        ((Number) changed).intValue();
        // The flags given to SwipeActionBox are changedFlags with bit 1 ORed in, passed through
        // I.d_2.T. The changed argument is converted to int and its value is discarded, so every
        // call passes the same flags.
        int i = I.d_2.T(this.changedFlags | 1);
        Q.a_2 content = this.content;
        SwipeActions.SwipeActionBox(this.modifier, this.start, this.end, this.resetAfterAction, content, (I.m_2) composer, i);
        return u1.E_2.a;
    }
}
