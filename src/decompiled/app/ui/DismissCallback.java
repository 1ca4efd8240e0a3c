/*
 * No-argument callback that acts on the captured snackbar data, with kind choosing the action.
 */
package app.ui;

public final class DismissCallback implements H1.a_2 {
    public final int kind;
    public final F.y0_2 snackbarData;

    public DismissCallback(F.y0_2 snackbarData, int kind) {
        this.kind = kind;
        this.snackbarData = snackbarData;
    }

    @Override
    public final Object invoke() {
        // Kind 0 resumes the continuation in data.b with ActionPerformed, but only when cont.s()
        // returns true. Any other kind calls snackbarData.a() instead.
        if (this.kind == 0) {
            F.y0_2 data = this.snackbarData;
            S1.h_2 cont = data.b;
            if (cont.s()) {
                cont.resumeWith(F.K0_2.ActionPerformed);
            }
            return u1.E_2.a;
        }
        this.snackbarData.a();
        return u1.E_2.a;
    }
}
