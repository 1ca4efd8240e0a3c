/*
 * Shows messages through an F.B0_2 state. If state.b holds a current F.y0_2, its a() is called
 * first. A SnackbarJob with the message, action label and callback is then launched on scope
 * through S1.A_2.r. showUndo is showSnackbar with the action label Undo.
 */
package app.ui;

public final class SnackbarController implements SnackbarActions {
    public final F.B0_2 state;

    public final X1.c_2 scope;

    public SnackbarController(F.B0_2 state, X1.c_2 scope) {
        this.state = state;
        this.scope = scope;
    }

    @Override
    public final void showSnackbar(String message, String actionLabel, H1.a_2 onAction) {
        F.y0_2 current = (F.y0_2) this.state.b.getValue();
        if (current != null) {
            current.a();
        }
        SnackbarJob job = new SnackbarJob(actionLabel, this, message, onAction, null);
        S1.A_2.r(this.scope, null, null, job, 0x3);
    }

    @Override
    public final void showUndo(String message, H1.a_2 onUndo) {
        this.showSnackbar(message, "Undo", onUndo);
    }
}
