/*
 * Replays Components.toggleIndicator with the stored modifier, count, shimmer and enabled flags,
 * using the composer passed to invoke.
 */
package app.ui;

public final class ToggleLambda implements H1.e_2 {
    public final U.q_2 modifier;
    public final int count;
    public final boolean shimmer;
    public final boolean enabled;
    public final int changed;
    public final int flags;

    public ToggleLambda(U.q_2 modifier, int count, boolean shimmer, boolean enabled, int changed, int flags) {
        this.modifier = modifier;
        this.count = count;
        this.shimmer = shimmer;
        this.enabled = enabled;
        this.changed = changed;
        this.flags = flags;
    }

    @Override
    public final Object invoke(Object composerObj, Object changedObj) {
        I.m_2 composer = (I.m_2) composerObj;
        changedObj.getClass();
        // changed gets bit 1 set before I.d_2.T while flags is passed unchanged; a null changedObj
        // throws at getClass.
        int changed1 = I.d_2.T(changed | 1);
        U.q_2 modifier = this.modifier;
        int count = this.count;
        boolean shimmer = this.shimmer;
        boolean enabled = this.enabled;
        int flags = this.flags;
        Components.toggleIndicator(modifier, count, shimmer, enabled, composer, changed1, flags);
        return u1.E_2.a;
    }
}
