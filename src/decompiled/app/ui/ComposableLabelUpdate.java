/*
 * Re-runs one of two composable functions with the arguments it captured, as a two-argument
 * callback that takes a composer and a changed-flags value. The kind field picks the target: 0
 * calls MessageComponents.InputRow, and any other value calls UiComponentsKt.LabeledTextField with
 * the same six values and the composer.
 */
package app.ui;

public final class ComposableLabelUpdate implements H1.e_2 {
    public final int kind;
    public final String label;
    public final H1.c_2 onClick;
    public final U.q_2 modifier;
    public final String contentDescription;
    public final H1.c_2 onLongClick;
    public final boolean enabled;
    /**
     * These are the caller's original flags. Each invoke ORs in bit 1 and passes the result
     * through I.d_2.T, so the flags forwarded come from this field and not from invoke's own
     * changed argument.
     */
    public final int changedFlags;

    public ComposableLabelUpdate(String label, H1.c_2 onClick, U.q_2 modifier, String contentDescription, H1.c_2 onLongClick, boolean enabled, int changedFlags, int kind) {
        this.kind = kind;
        this.label = label;
        this.onClick = onClick;
        this.modifier = modifier;
        this.contentDescription = contentDescription;
        this.onLongClick = onLongClick;
        this.enabled = enabled;
        this.changedFlags = changedFlags;
    }

    @Override
    public final Object invoke(Object composer, Object changed) {
        I.m_2 composer2 = (I.m_2) composer;
        int i = this.kind;
        // Case 1 and default make the identical call, so every kind other than 0 behaves like 1.
        switch (i) {
            case 0:
                ((Number) changed).intValue();
                int i2 = I.d_2.T(this.changedFlags | 1);
                MessageComponents.InputRow(this.label, this.onClick, this.modifier, this.contentDescription, this.onLongClick, this.enabled, composer2, i2);
                break;
            case 1:
                ((Number) changed).intValue();
                int i3 = I.d_2.T(this.changedFlags | 1);
                UiComponentsKt.LabeledTextField(this.label, this.onClick, this.modifier, this.contentDescription, this.onLongClick, this.enabled, composer2, i3);
                break;
            default:
                ((Number) changed).intValue();
                int i4 = I.d_2.T(this.changedFlags | 1);
                UiComponentsKt.LabeledTextField(this.label, this.onClick, this.modifier, this.contentDescription, this.onLongClick, this.enabled, composer2, i4);
                break;
        }
        return u1.E_2.a;
    }
}
