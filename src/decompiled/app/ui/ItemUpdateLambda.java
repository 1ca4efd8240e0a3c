/*
 * Stores the arguments of one LinkLabel call so the call can be repeated with a new composer.
 * Color is a raw long that is passed through unchanged.
 */
package app.ui;

/**
 * Re-invokes LinkLabel with the captured text, callback, bold, color and modifier.
 */
public final class ItemUpdateLambda implements H1.e_2 {
    public final String text;
    public final H1.a_2 callback;
    public final boolean bold;
    public final long color;
    public final U.q_2 modifier;
    public final int changedFlags;

    public ItemUpdateLambda(String text, H1.a_2 callback, boolean bold, long color, U.q_2 modifier, int changedFlags) {
        this.text = text;
        this.callback = callback;
        this.bold = bold;
        this.color = color;
        this.modifier = modifier;
        this.changedFlags = changedFlags;
    }

    @Override
    public final Object invoke(Object composer, Object changed) {
        ((Number) changed).intValue();
        // Flags are rebuilt from changedFlags with bit 1 ORed in and passed through I.d_2.T. The
        // changed value given to invoke is converted and discarded, so repeated calls forward
        // identical flags.
        int i = I.d_2.T(this.changedFlags | 1);
        long color = this.color;
        U.q_2 modifier = this.modifier;
        MessageComponents.LinkLabel(this.text, this.callback, this.bold, color, modifier, (I.m_2) composer, i);
        return u1.E_2.a;
    }
}
