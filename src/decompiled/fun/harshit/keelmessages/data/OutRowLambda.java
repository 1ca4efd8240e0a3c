/*
 * Carries one long value into three callbacks picked by kind. Kinds 0 and 1 pass the long and an
 * OutRow argument to MessagesRepo.expireRow or recoverRow. Every other kind treats the argument as
 * an f_2 scope and makes one f_2.e0 call.
 */
package fun.harshit.keelmessages.data;

import a0.l_2;

import b0.B_2;

import d0.f_2;

import H1.c_2;

import u1.E_2;

public final class OutRowLambda implements c_2 {
    public final int kind;
    public final long longArg;

    public OutRowLambda(int kind, long longArg) {
        this.kind = kind;
        this.longArg = longArg;
    }

    @Override
    public final Object invoke(Object arg) {
        switch (this.kind) {
            case 0:
                return MessagesRepo.expireRow(this.longArg, (OutRow) arg);
            case 1:
                return MessagesRepo.recoverRow(this.longArg, (OutRow) arg);
            default:
                f_2 scope = (f_2) arg;
                // The long is not used directly here: it is first passed through B_2.b together
                // with the constant 0.22f.
                long color = B_2.b(0.22f, this.longArg);
                // Half of l_2.b(scope.c()) is used for both coordinates; for example, 100 gives 50
                // and 50 as the two values passed to a0.c_2.b.
                float half = l_2.b(scope.c()) / 2.0f;
                f_2.e0(scope, color, a0.c_2.b(half, half), null, 246);
                return E_2.a;
        }
    }
}
