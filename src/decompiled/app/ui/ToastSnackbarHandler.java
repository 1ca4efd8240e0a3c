/*
 * Shows every message as a short toast on the shared app context through one shared instance, and
 * undo requests take the same path.
 */
package app.ui;

import android.content.Context;
import android.widget.Toast;

public final class ToastSnackbarHandler implements MessageNotifier {
    public static final ToastSnackbarHandler INSTANCE = new ToastSnackbarHandler();

    @Override
    public final void showUndoMessage(String message, H1.a_2 undoAction) {
        // The Undo label and action are passed on, but showMessage only shows the text.
        showMessage(message, "Undo", undoAction);
    }

    @Override
    public final void showMessage(String message, String actionLabel, H1.a_2 onAction) {
        try {
            Context appContext = UiComponentsKt.appContext;
            // Without an app context, the message is dropped without notice.
            if (appContext == null) {
                return;
            }
            // 0 is Toast.LENGTH_SHORT; actionLabel and onAction are ignored.
            Toast.makeText(appContext, message, 0).show();
        } catch (Throwable th) {
            Z.A_2.s(th);
        }
    }
}
