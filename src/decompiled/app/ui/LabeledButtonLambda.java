/*
 * Replays one Components.labeledButton call with the stored label, modifier, subtitle, icon,
 * description, click action and flags, using the composer passed to invoke.
 */
package app.ui;

public final class LabeledButtonLambda implements H1.e_2 {
    public final String label;
    public final U.q_2 modifier;
    public final String subtitle;
    public final h0.g_2 icon;
    public final String description;
    public final H1.a_2 onClick;
    public final int changed;
    public final int flags;

    /**
     * changed and flags come last and are treated differently by invoke, so they must not be
     * swapped.
     */
    public LabeledButtonLambda(String label, U.q_2 modifier, String subtitle, h0.g_2
            icon, String description, H1.a_2 onClick1, int changed2, int flags2) {
        this.label = label;
        this.modifier = modifier;
        this.subtitle = subtitle;
        this.icon = icon;
        this.description = description;
        this.onClick = onClick1;
        this.changed = changed2;
        this.flags = flags2;
    }

    @Override
    public final Object invoke(Object composerObj, Object changedObj) {
        I.m_2 composer = (I.m_2) composerObj;
        changedObj.getClass();
        // Bit 1 is set on changed and the I.d_2.T result is passed, while flags goes through
        // untouched; a null changedObj throws at getClass.
        int changed1 = I.d_2.T(changed | 1);
        String label = this.label;
        H1.a_2 onClick1 = this.onClick;
        U.q_2 modifier = this.modifier;
        String subtitle = this.subtitle;
        h0.g_2 icon = this.icon;
        String description = this.description;
        int flags2 = this.flags;
        Components.labeledButton(label, modifier, subtitle, icon, description, onClick1, composer, changed1, flags2);
        return u1.E_2.a;
    }
}
