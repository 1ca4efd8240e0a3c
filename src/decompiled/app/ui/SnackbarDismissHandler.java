package app.ui;

import android.os.Build;
import android.view.View;

/**
 * Handles a dismiss value. Ordinal 0 uses the startState item, 1 uses the endState item, and any
 * other ordinal uses no item.
 */
public final class SnackbarDismissHandler implements H1.c_2 {
    public final View view;
    public final MessageNotifier snackbarHandler;
    public final boolean dismissOnAction;
    public final I.h0_2 startState;
    public final I.h0_2 endState;

    public SnackbarDismissHandler(View view, MessageNotifier snackbarHandler, boolean dismissOnAction, I.h0_2 startState, I.h0_2 endState) {
        this.view = view;
        this.snackbarHandler = snackbarHandler;
        this.dismissOnAction = dismissOnAction;
        this.startState = startState;
        this.endState = endState;
    }

    @Override
    public final Object invoke(Object dismissValue) {
        int ordinal = ((F.X0_2) dismissValue).ordinal();
        ItemSpec configuration = null;
        if (ordinal != 0) {
            if (ordinal == 1) {
                configuration = (ItemSpec) endState.getValue();
            }
        } else {
            configuration = (ItemSpec) startState.getValue();
        }

        if (configuration != null) {
            if (UiComponentsKt.isInteractiveMode()) {
                // Uses 16 on API 30 and above, and 6 below.
                int hapticType = Build.VERSION.SDK_INT >= 30 ? 16 : 6;
                view.performHapticFeedback(hapticType);
            }
            // The item's onClick runs before any message is shown.
            configuration.onClick.invoke();

            // The item's contentDescription is the message and its onLongClick the undo action.
            // Without a message nothing is shown.
            String message = configuration.contentDescription;
            H1.a_2 action = configuration.onLongClick;

            // Handle undo message
            if (message != null && action != null) {
                snackbarHandler.showUndoMessage(message, action);
            } else {
                // Handle simple message
                if (message != null) {
                    snackbarHandler.showMessage(message, null, null);
                }
                // message == null means no feedback
            }

            // Returns true only when dismissOnAction is false. With no item it always returns
            // false.
            return !dismissOnAction;
        } else {
            return false;
        }
    }
}
