/*
 * Defines how screens ask for snackbars and the controller that shows them. A screen reads
 * LocalSnack and calls showSnackbar or showUndo. SnackbarController then dismisses any visible
 * snackbar and launches a SnackbarJob in its scope. That job shows the new one on hostState and
 * runs the callback if the action is tapped.
 */
package app.ui

import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.staticCompositionLocalOf
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

interface SnackbarActions {
    fun showSnackbar(message: String, actionLabel: String?, onAction: (() -> Unit)?)

    fun showUndo(message: String, onUndo: () -> Unit)
}

/** Shows one snackbar at a time on hostState: a new one dismisses the current one first. */
class SnackbarController(val hostState: SnackbarHostState, val scope: CoroutineScope) : SnackbarActions {
    override fun showSnackbar(message: String, actionLabel: String?, onAction: (() -> Unit)?) {
        // Dismissing first lets the host move on, so the new snackbar does not wait for the
        // current one to time out.
        hostState.currentSnackbarData?.dismiss()
        // Each call launches its own coroutine and returns at once; cancelling scope also cancels
        // snackbars still waiting.
        scope.launch { SnackbarJob(actionLabel, this@SnackbarController, message, onAction).run() }
    }

    // The action label is always "Undo".
    override fun showUndo(message: String, onUndo: () -> Unit) = showSnackbar(message, "Undo", onUndo)
}

/** The screen's snackbars; the root provides a SnackbarController, the default shows nothing. */
val LocalSnack: ProvidableCompositionLocal<SnackbarActions> = staticCompositionLocalOf {
    object : SnackbarActions {
        override fun showSnackbar(message: String, actionLabel: String?, onAction: (() -> Unit)?) {}

        override fun showUndo(message: String, onUndo: () -> Unit) {}
    }
}
