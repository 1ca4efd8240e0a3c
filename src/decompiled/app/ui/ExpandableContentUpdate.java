package app.ui;

/**
 * Re-invokes SwipeActionBox with the captured arguments.
 */
public final class ExpandableContentUpdate implements H1.e_2 {
    public final U.q_2 modifier;
    public final ItemSpec iconStart;
    public final ItemSpec iconEnd;
    public final boolean modifierCount;
    public final Q.a_2 action;
    public final int changedFlags;

    public ExpandableContentUpdate(U.q_2 modifier, ItemSpec iconStart, ItemSpec iconEnd, boolean modifierCount, Q.a_2 action, int changedFlags) {
        this.modifier = modifier;
        this.iconStart = iconStart;
        this.iconEnd = iconEnd;
        this.modifierCount = modifierCount;
        this.action = action;
        this.changedFlags = changedFlags;
    }

    @Override
    public final Object invoke(Object composer, Object changed) {
        ((Number) changed).intValue();
        // The incoming changed value is unboxed but unused. Only the stored flags, with bit 0 set,
        // are passed on.
        int i = I.d_2.T(this.changedFlags | 1);
        Q.a_2 action = this.action;
        SwipeActions.SwipeActionBox(this.modifier, this.iconStart, this.iconEnd, this.modifierCount, action, (I.m_2) composer, i);
        return u1.E_2.a;
    }
}
