/*
 * Replays one Components.textOption call with the stored label, click action, modifier, enabled
 * and highlighted flags and colour, using the composer passed to invoke.
 */
package app.ui;

public final class TextStyleLambda implements H1.e_2 {
    public final String text;
    public final H1.a_2 onClick;
    public final U.q_2 modifier;
    public final boolean enabled;
    /**
     * Set from the constructor's highlighted argument and passed in that position to textOption.
     */
    public final boolean selected;
    public final long color;
    public final int changed;
    public final int changed2;

    public TextStyleLambda(String label, H1.a_2 onClick1, U.q_2 modifier,
                    boolean enabled2, boolean highlighted, long color1,
                    int changed3, int changed4) {
        this.text = label;
        this.onClick = onClick1;
        this.modifier = modifier;
        this.enabled = enabled2;
        this.selected = highlighted;
        this.color = color1;
        this.changed = changed3;
        this.changed2 = changed4;
    }

    @Override
    public final Object invoke(Object composerObj, Object changedObj) {
        I.m_2 composer = (I.m_2) composerObj;
        changedObj.getClass();
        // Only changed gets bit 1 set and goes through I.d_2.T; changed2 is passed unchanged as
        // the last argument, so the two must not be swapped.
        int changed1 = I.d_2.T(changed | 1);
        String label = this.text;
        H1.a_2 onClick1 = this.onClick;
        U.q_2 modifier = this.modifier;
        boolean enabled2 = this.enabled;
        boolean highlighted = this.selected;
        long color1 = this.color;
        int changed3 = this.changed2;
        Components.textOption(label, onClick1, modifier, enabled2, highlighted, color1, composer, changed1, changed3);
        return u1.E_2.a;
    }
}
