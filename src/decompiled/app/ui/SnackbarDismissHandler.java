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
    public final boolean resetAfterAction;
    public final I.h0_2 startState;
    public final I.h0_2 endState;

    public SnackbarDismissHandler(View view, MessageNotifier snackbarHandler, boolean resetAfterAction, I.h0_2 startState, I.h0_2 endState) {
        this.view = view;
        this.snackbarHandler = snackbarHandler;
        this.resetAfterAction = resetAfterAction;
        this.startState = startState;
        this.endState = endState;
    }

    @Override
    public final Object invoke(Object dismissValue) {
        int ordinal = ((F.X0_2) dismissValue).ordinal();
        ItemSpec action = null;
        if (ordinal != 0) {
            if (ordinal == 1) {
                action = (ItemSpec) endState.getValue();
            }
        } else {
            action = (ItemSpec) startState.getValue();
        }

        if (action != null) {
            if (UiComponentsKt.isInteractiveMode()) {
                // Uses 16 on API 30 and above, and 6 below.
                int hapticType = Build.VERSION.SDK_INT >= 30 ? 16 : 6;
                view.performHapticFeedback(hapticType);
            }
            // The action's onSwipe runs before any message is shown.
            action.onSwipe.invoke();

            // The action's undoMessage is the message and its onUndo the undo action.
            // Without a message nothing is shown.
            String message = action.undoMessage;
            H1.a_2 undo = action.onUndo;

            // Handle undo message
            if (message != null && undo != null) {
                snackbarHandler.showUndoMessage(message, undo);
            } else {
                // Handle simple message
                if (message != null) {
                    snackbarHandler.showMessage(message, null, null);
                }
                // message == null means no feedback
            }

            // Returns true only when resetAfterAction is false. With no item it always returns
            // false.
            return !resetAfterAction;
        } else {
            return false;
        }
    }
}
