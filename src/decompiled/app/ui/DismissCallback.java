package app.ui;

/**
 * Kind 0 resumes the continuation with ActionPerformed only when cont.s() holds. Every other kind
 * calls a() on the captured object.
 */
public final class DismissCallback implements H1.a_2 {
    public final int kind;
    public final F.y0_2 continuation;

    public DismissCallback(F.y0_2 continuation, int kind) {
        this.kind = kind;
        this.continuation = continuation;
    }

    @Override
    public final Object invoke() {
        if (this.kind == 0) {
            F.y0_2 action = this.continuation;
            S1.h_2 cont = action.b;
            if (cont.s()) {
                F.K0_2 actionCopy = F.K0_2.ActionPerformed;
                cont.resumeWith(actionCopy);
            }
            return u1.E_2.a;
        }
        this.continuation.a();
        return u1.E_2.a;
    }
}
