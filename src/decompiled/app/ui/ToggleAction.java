/*
 * Writes a Boolean into a shared I.h0_2 state according to mode. Mode 0 flips the current value,
 * modes 1 and 2 set true, and any other mode sets false. Each call returns u1.E_2.a.
 */
package app.ui;

public final class ToggleAction implements H1.a_2 {
    public final int mode;
    public final I.h0_2 state;

    public ToggleAction(I.h0_2 state, int mode) {
        this.mode = mode;
        this.state = state;
    }

    @Override
    public final Object invoke() {
        switch (this.mode) {
            case 0:
                I.h0_2 state = this.state;
                state.setValue(!((Boolean) state.getValue()).booleanValue());
                return u1.E_2.a;
            case 1:
                Boolean value = Boolean.TRUE;
                this.state.setValue(value);
                return u1.E_2.a;
            case 2:
                this.state.setValue(Boolean.TRUE);
                return u1.E_2.a;
            default:
                this.state.setValue(Boolean.FALSE);
                return u1.E_2.a;
        }
    }
}
