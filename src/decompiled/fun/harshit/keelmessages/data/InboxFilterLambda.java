/*
 * Serves two callbacks from one class, chosen by kind. Kind 0 tests a Convo by handing the Filter
 * in payload, longArg and the Convo to Inbox.matchesFilter. Every other kind treats its argument
 * as an f_2 scope, reads a float from the payload state and makes one or two f_2.T calls, with
 * longArg held locally as color. All three fields are final, so each instance keeps one behaviour
 * for its whole life.
 */
package fun.harshit.keelmessages.data;

import I.j1_2;

import a0.l_2;

import b0.B_2;

import d0.f_2;

import app.ui.k1_2;

import H1.c_2;

import u1.E_2;

public final class InboxFilterLambda implements c_2 {
    public final int kind;
    public final long longArg;
    public final Object payload;

    public InboxFilterLambda(int kind, long longArg, Object payload) {
        this.kind = kind;
        this.payload = payload;
        this.longArg = longArg;
    }

    @Override
    public final Object invoke(Object arg) {
        switch (this.kind) {
            case 0:
                Convo convo = (Convo) arg;
                // The result of Inbox.matchesFilter is returned as is; every other kind ends by
                // returning E_2.a.
                return Inbox.matchesFilter((Filter) this.payload, this.longArg, convo);
            default:
                f_2 scope = (f_2) arg;
                j1_2 progressState = (j1_2) this.payload;
                long color = this.longArg;
                if (progressState != null) {
                    // getValue() must yield a Number, or the cast throws ClassCastException.
                    float floatValue = ((Number) progressState.getValue()).floatValue();
                    // The first call runs only when the state is non-null and its value v is above
                    // zero. At v = 0.5 the colour factor is (1 - 0.5) * 0.5 = 0.25, and the size
                    // term is 0.5 * 2.2 + 1 = 2.1 times half of l_2.c(scope.c()).
                    if (floatValue > 0.0f) {
                        // Ring that grows and fades out as the value rises
                        f_2.T(
                                scope,
                                B_2.b(
                                        a.a_2.y(
                                                k1_2.a().B.j
                                                        ? k1_2.a().B.a
                                                        : 0.0f,
                                                0.0f,
                                                1.0f)
                                                * ((1.0f - floatValue) * 0.5f),
                                        color),
                                (floatValue * 2.2f + 1.0f)
                                        * (l_2.c(scope.c()) / 2.0f),
                                0L,
                                null,
                                124);
                    }
                }
                // Runs for every non-zero kind, even when the first call was skipped, with longArg
                // passed unchanged.
                f_2.T(scope, color, 0.0f, 0L, null, 126);
                break;
        }
        return E_2.a;
    }
}
