/*
 * Suspending block that performs one haptic feedback on the view. It fires only when the value
 * read from state.b.g is not Settled and the haptic-feedback preference is on. create builds a
 * copy bound to a new completion, invoke runs that copy at once, and invokeSuspend returns without
 * suspending. Under the clarity theme the feedback code is 23 on SDK 34 and later and 4 below it.
 * Other themes always use 4.
 */
package app.ui;

import android.os.Build;
import android.view.View;

public final class SettleHapticEffect extends A1.j_2 implements H1.e_2 {
    public final F.W0_2 state;
    public final View view;

    public SettleHapticEffect(F.W0_2 state, View view, y1.d_2 completion) {
        super(2, completion);
        this.state = state;
        this.view = view;
    }

    @Override
    public final y1.d_2 create(Object value, y1.d_2 completion) {
        return new SettleHapticEffect(this.state, this.view, completion);
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        // Runs the body of a newly created instance directly with u1.E_2.a as its input.
        return ((SettleHapticEffect) create((S1.y_2) scope, (y1.d_2) completion)).invokeSuspend(u1.E_2.a);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        z1.a_2 coroutineSuspended = z1.a_2.COROUTINE_SUSPENDED;
        Z.A_2.O(result);
        // Once the value is Settled nothing happens, so feedback comes only while the state is
        // elsewhere.
        if ((F.X0_2) this.state.b.g.getValue() != F.X0_2.Settled) {
            boolean isClarity = ThemeHelper.isClarityTheme();
            View aView = this.view;

            if (isClarity) {
                Object current;
                try {
                    current = ThemeConfig.current().preferences.hapticFeedback;
                } catch (Throwable e) {
                    current = Z.A_2.s(e);
                }
                // a failed lookup counts as enabled
                if ((Boolean) (current instanceof u1.l_2 ? Boolean.TRUE : current)) {
                    int sdk = Build.VERSION.SDK_INT;
                    // Example: SDK 34 gives code 23, SDK 33 gives 4.
                    int code = sdk >= 34 ? 23 : 4;
                    aView.performHapticFeedback(code);
                }
            } else {
                Object current;
                try {
                    current = ThemeConfig.current().preferences.hapticFeedback;
                } catch (Throwable e) {
                    current = Z.A_2.s(e);
                }
                // Same fallback as the clarity branch: a u1.l_2 result counts as TRUE.
                if ((Boolean) (current instanceof u1.l_2 ? Boolean.TRUE : current)) {
                    aView.performHapticFeedback(4);
                }
            }
        }
        return u1.E_2.a;
    }
}
