package app.ui

import androidx.compose.material3.SnackbarDuration
import androidx.compose.material3.SnackbarResult

internal class RequestJob(
    private val repository: SnackbarController,
    private val label: String,
    private val query: String,
) {

    /**
     * Shows label as the message and query as the action; Indefinite duration suspends until the
     * snackbar is acted on or dismissed.
     */
    suspend fun invoke(): SnackbarResult {
        val state = repository.hostState
        return state.showSnackbar(
            message = label,
            actionLabel = query,
            withDismissAction = false,
            duration = SnackbarDuration.Indefinite,
        )
    }
}
