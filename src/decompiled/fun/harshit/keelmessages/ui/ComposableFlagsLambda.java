/*
 * Two-argument callback whose four kinds share the same first, second and flags fields, cast
 * differently per kind. Kind 0 passes the incoming changed value through to
 * ChatPaneKt.recomposeChat. Kinds 1, 2 and the default instead discard that value and pass
 * d_2.T(flags | 1) to q0_2.n, q0_2.t or q0_2.w, returning E_2.a.
 */
package fun.harshit.keelmessages.ui;

import I.d_2;
import I.m_2;

import F.B0_2;

import U.q_2;

import app.ui.q0_2;

import H1.e_2;

import u1.E_2;

public final class ComposableFlagsLambda implements e_2 {
    public final Object first;
    public final int flags;
    public final int kind;
    public final Object second;

    /**
     * Arguments run flags, kind, first, second, which differs from the field order; callers must
     * also pass first and second with the types that the chosen kind casts to.
     */
    public ComposableFlagsLambda(int flags, int kind, Object first, Object second) {
        this.kind = kind;
        this.first = first;
        this.second = second;
        this.flags = flags;
    }

    @Override
    public final Object invoke(Object composer, Object changed) {
        // The cast happens before the switch, so a non-Integer changed value throws for every
        // kind.
        Integer num = (Integer) changed;
        switch (this.kind) {
            case 0:
                return ChatPaneKt.recomposeChat((ChatUi) this.first, (ChatActions) this.second, this.flags, (m_2) composer, num.intValue());
            case 1:
                {
                    num.intValue();
                    // Setting the low bit first means, for example, flags 2 becomes 3 before
                    // d_2.T.
                    int changedFlags = d_2.T(this.flags | 1);
                    q0_2.n(
                            (q_2) this.first,
                            (String) this.second,
                            (m_2) composer,
                            changedFlags);
                    return E_2.a;
                }
            case 2:
                {
                    num.intValue();
                    int changedFlags = d_2.T(this.flags | 1);
                    q0_2.t(
                            (B0_2) this.first,
                            (q_2) this.second,
                            (m_2) composer,
                            changedFlags);
                    return E_2.a;
                }
            // Any kind above 2, or negative, casts first to A1.f_2 and second to e_2.
            default:
                {
                    num.intValue();
                    int changedFlags = d_2.T(this.flags | 1);
                    q0_2.w(
                            (A1.f_2) this.first,
                            (e_2) this.second,
                            (m_2) composer,
                            changedFlags);
                    return E_2.a;
                }
        }
    }
}
