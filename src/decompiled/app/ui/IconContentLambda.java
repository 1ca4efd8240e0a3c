/*
 * Replays one Components.tintedIcon call with the stored icon, modifier, tint, alpha and flags,
 * using the composer passed to invoke.
 */
package app.ui;

public final class IconContentLambda implements H1.e_2 {
    public final h0.g_2 imageVector;
    public final U.q_2 modifier;
    public final long tint;
    public final float alpha;
    public final int changed;
    public final int flags;

    public IconContentLambda(h0.g_2 imageVector, U.q_2 modifier, long tint, float
            alpha, int changed, int flags) {
        this.imageVector = imageVector;
        this.modifier = modifier;
        this.tint = tint;
        this.alpha = alpha;
        this.changed = changed;
        this.flags = flags;
    }

    @Override
    public final Object invoke(Object composerObj, Object changedObj) {
        I.m_2 scope = (I.m_2) composerObj;
        changedObj.getClass();
        // The stored changed value gets bit 1 set and goes through I.d_2.T; changedObj is only
        // checked, and getClass throws NullPointerException when it is null.
        int changed1 = I.d_2.T(changed | 1);
        h0.g_2 imageVector = this.imageVector;
        U.q_2 modifier = this.modifier;
        long tint = this.tint;
        float alpha = this.alpha;
        int flags = this.flags;
        Components.tintedIcon(imageVector, modifier, tint, alpha, scope, changed1, flags);
        return u1.E_2.a;
    }
}
