/*
 * Calls the captured one-argument callback with an empty string. Both switch branches do the same
 * thing, so kind does not change the outcome.
 */
package app.ui;

public final class EmptyStringCallback implements H1.a_2 {
    public final int kind;
    public final H1.c_2 callback;

    public EmptyStringCallback(int kind, H1.c_2 callback) {
        this.kind = kind;
        this.callback = callback;
    }

    @Override
    public final Object invoke() {
        H1.c_2 callback = this.callback;
        switch (this.kind) {
            case 0:
                callback.invoke("");
                return u1.E_2.a;
            default:
                callback.invoke("");
                return u1.E_2.a;
        }
    }
}
