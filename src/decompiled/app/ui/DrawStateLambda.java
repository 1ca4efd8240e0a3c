/*
 * One draw-time callback class serving several uses, picked by kind; each branch reads the same
 * state, applies it to the target and returns u1.E_2.a.
 */
package app.ui;

public final class DrawStateLambda implements H1.c_2 {
    public final int kind;
    public final I.j1_2 state;

    public DrawStateLambda(I.j1_2 state, int kind) {
        this.kind = kind;
        this.state = state;
    }

    @Override
    public final Object invoke(Object target) {
        // Kind 0 passes a float to b, kind 1 passes the state's colour to d0.f_2.j0, and kind 2
        // and every other kind call g and h, reading the state once for each.
        switch (kind) {
            case 0:
                ((b0.m0_2) target).b(((Number) this.state.getValue()).floatValue());
                return u1.E_2.a;
            case 1:
                d0.f_2.j0((d0.f_2) target, ((b0.B_2) this.state.getValue()).a, 0L, 126);
                return u1.E_2.a;
            case 2:
                b0.m0_2 graphicsLayer = (b0.m0_2) target;
                float value = ((Number) this.state.getValue()).floatValue();
                graphicsLayer.g(value);
                float value2 = ((Number) this.state.getValue()).floatValue();
                graphicsLayer.h(value2);
                return u1.E_2.a;
            default:
                b0.m0_2 graphicsLayer2 = (b0.m0_2) target;
                float value3 = ((Number) this.state.getValue()).floatValue();
                graphicsLayer2.g(value3);
                float value4 = ((Number) this.state.getValue()).floatValue();
                graphicsLayer2.h(value4);
                return u1.E_2.a;
        }
    }
}
