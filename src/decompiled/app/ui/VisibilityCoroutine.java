/*
 * Coroutine body that sets the given state to true and completes without suspending.
 */
package app.ui;

public final class VisibilityCoroutine extends A1.j_2 implements H1.e_2 {

    public VisibilityCoroutine(I.h0_2 state, y1.d_2 completion) {
        // The 2 matches invoke, which takes a scope and a completion.
        super(2, completion);
        this.state = state;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        Object suspended = z1.a_2.COROUTINE_SUSPENDED;
        Z.A_2.O(result);
        state.setValue(true);
        return u1.E_2.a;
    }

    @Override
    public final y1.d_2 create(Object value, y1.d_2 completion) {
        // The new instance shares the same state; value is ignored.
        return new VisibilityCoroutine(state, completion);
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        return ((VisibilityCoroutine) create((S1.y_2) scope, (y1.d_2) completion)).invokeSuspend(u1.E_2.a);
    }

    public final I.h0_2 state;
}
