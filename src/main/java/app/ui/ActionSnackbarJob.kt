/*
 * Shows one snackbar with an action on the controller's host state and suspends until it ends,
 * returning the result. SnackbarJob wraps this call in its five-second timeout.
 */
package app.ui

import androidx.compose.material3.SnackbarDuration
import androidx.compose.material3.SnackbarResult

internal class ActionSnackbarJob(
    private val controller: SnackbarController,
    private val message: String,
    private val actionLabel: String,
) {

    /**
     * Shows message with actionLabel as the action; Indefinite duration suspends until the
     * snackbar is acted on or dismissed.
     */
    suspend fun invoke(): SnackbarResult {
        return controller.hostState.showSnackbar(
            message = message,
            actionLabel = actionLabel,
            withDismissAction = false,
            duration = SnackbarDuration.Indefinite,
        )
    }
}
