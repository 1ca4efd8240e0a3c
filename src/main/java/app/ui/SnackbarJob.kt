/*
 * Shows one snackbar for SnackbarController and decides whether to run its callback. A plain
 * message goes straight to the host state. An action message goes through ActionSnackbarJob under
 * a timeout.
 */
package app.ui

import androidx.compose.material3.SnackbarDuration
import androidx.compose.material3.SnackbarResult
import kotlinx.coroutines.withTimeoutOrNull

internal class SnackbarJob(
    private val actionLabel: String?,
    private val controller: SnackbarController,
    private val message: String,
    private val onAction: (() -> Unit)?,
) {

    suspend fun run() {
        // With no action label, the message is shown as a short plain one and onAction is never
        // called.
        if (actionLabel == null) {
            controller.hostState.showSnackbar(
                message = message,
                actionLabel = null,
                withDismissAction = false,
                duration = SnackbarDuration.Short,
            )
        } else {
            // The action snackbar stays up for at most five seconds.
            val r = withTimeoutOrNull(5000L) { ActionSnackbarJob(controller, message, actionLabel).invoke() }
            // A timeout yields null, so onAction runs only if the action was tapped within the
            // limit.
            if (r === SnackbarResult.ActionPerformed) {
                // A snackbar dismissed by the controller's next showSnackbar returns Dismissed, so
                // its callback is skipped.
                onAction?.invoke()
            }
        }
    }
}
