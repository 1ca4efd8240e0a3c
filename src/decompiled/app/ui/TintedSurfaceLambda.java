/*
 * Replays Components.tintedSurface with the stored colour, visibility flag and modifier, using the
 * composer passed to invoke.
 */
package app.ui;

public final class TintedSurfaceLambda implements H1.e_2 {
    public final long color;
    public final boolean enabled;
    public final U.q_2 modifier;
    public final int changed;

    public TintedSurfaceLambda(long tint, boolean visible, U.q_2 modifier, int changed) {
        this.color = tint;
        // Set from the constructor's visible argument and passed second to tintedSurface.
        this.enabled = visible;
        this.modifier = modifier;
        this.changed = changed;
    }

    @Override
    public final Object invoke(Object composerObj, Object changedObj) {
        I.m_2 scope = (I.m_2) composerObj;
        changedObj.getClass();
        int changed1 = I.d_2.T(changed | 1);
        boolean enabled = this.enabled;
        U.q_2 modifier = this.modifier;
        Components.tintedSurface(color, enabled, modifier, scope, changed1);
        return u1.E_2.a;
    }
}
