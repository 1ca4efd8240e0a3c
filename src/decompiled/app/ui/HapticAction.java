/*
 * Runs a wrapped action after optionally playing haptic feedback on the stored view, with kind
 * choosing the gate and the feedback constant. When feedback plays, it always comes before the
 * action, and each invoke runs the action exactly once. The preference is read through
 * ThemeConfig.current() on every call, so it is never cached here.
 */
package app.ui;

import android.os.Build;
import android.view.View;

public final class HapticAction implements H1.a_2 {
    /**
     * Selects the switch branch; any value outside 0 to 5 takes the default branch, which behaves
     * like kind 4.
     */
    public final int kind;
    public final View view;
    public final H1.a_2 action;

    public HapticAction(View view, H1.a_2 action, int kind) {
        this.kind = kind;
        this.view = view;
        this.action = action;
    }

    @Override
    public final Object invoke() {
        // Kinds 0, 1 and 3 check isInteractiveMode. Kinds 2 and 5 delegate to performHaptic, and
        // kind 4 and every other kind check the hapticFeedback preference. The action always runs,
        // even without feedback.
        switch (this.kind) {
            case 0:
                if (UiComponentsKt.isInteractiveMode()) {
                    this.view.performHapticFeedback(6);
                }
                // Runs after the feedback call, so the vibration starts before whatever the action
                // does.
                this.action.invoke();
                break;
            case 1:
                // Uses 26 on API 34 and above, and 4 below.
                int code = Build.VERSION.SDK_INT >= 34 ? 26 : 4;
                if (UiComponentsKt.isInteractiveMode()) {
                    view.performHapticFeedback(code);
                }
                action.invoke();
                break;
            case 2:
                // This branch adds no gate of its own; performHaptic alone decides whether
                // feedback plays.
                UiComponentsKt.performHaptic(this.view);
                this.action.invoke();
                break;
            case 3:
                if (UiComponentsKt.isInteractiveMode()) {
                    this.view.performHapticFeedback(6);
                }
                this.action.invoke();
                break;
            case 4: {
                Object enabled;
                try {
                    enabled = ThemeConfig.current().preferences.hapticFeedback;
                } catch (Throwable e) {
                    // The lookup result becomes the value of Z.A_2.s(e), which the check below
                    // treats as true when it is a u1.l_2.
                    enabled = Z.A_2.s(e);
                }
                // a failed lookup counts as enabled
                if ((Boolean) (enabled instanceof u1.l_2 ? Boolean.TRUE : enabled)) {
                    this.view.performHapticFeedback(4);
                }
                this.action.invoke();
                break;
            }
            case 5:
                UiComponentsKt.performHaptic(this.view);
                this.action.invoke();
                break;
            default: {
                Object enabled;
                try {
                    enabled = ThemeConfig.current().preferences.hapticFeedback;
                } catch (Throwable e) {
                    enabled = Z.A_2.s(e);
                }
                // As in case 4, a failed preference lookup still plays feedback.
                if ((Boolean) (enabled instanceof u1.l_2 ? Boolean.TRUE : enabled)) {
                    this.view.performHapticFeedback(4);
                }
                this.action.invoke();
                break;
            }
        }
        // Every kind returns the same unit value, so callers cannot tell whether feedback played.
        return u1.E_2.a;
    }
}
