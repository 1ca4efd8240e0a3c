package app.ui;

/**
 * Re-invokes LinkLabel with the captured text, callback, enabled, duration and modifier.
 */
public final class ItemUpdateLambda implements H1.e_2 {
    public final String text;
    public final H1.a_2 callback;
    public final boolean enabled;
    public final long duration;
    public final U.q_2 modifier;
    public final int changedFlags;

    public ItemUpdateLambda(String text, H1.a_2 callback, boolean enabled, long duration, U.q_2 modifier, int changedFlags) {
        this.text = text;
        this.callback = callback;
        this.enabled = enabled;
        this.duration = duration;
        this.modifier = modifier;
        this.changedFlags = changedFlags;
    }

    @Override
    public final Object invoke(Object composer, Object changed) {
        ((Number) changed).intValue();
        // The incoming changed value is unused. Only the stored flags, with bit 0 set, are passed
        // on.
        int i = I.d_2.T(this.changedFlags | 1);
        long duration = this.duration;
        U.q_2 modifier = this.modifier;
        MessageComponents.LinkLabel(this.text, this.callback, this.enabled, duration, modifier, (I.m_2) composer, i);
        return u1.E_2.a;
    }
}
