package app.ui

import androidx.compose.material3.SnackbarDuration
import androidx.compose.material3.SnackbarResult
import kotlinx.coroutines.withTimeoutOrNull

internal class DelayedRequestJob(
    private val label: String?,
    private val repository: SnackbarController,
    private val token: String,
    private val onDone: (() -> Unit)?,
) {

    suspend fun run() {
        val query = token
        val repo = repository

        val lbl = label
        // With no label, the token is shown as a short plain message and onDone is never called.
        if (lbl == null) {
            val v = repo.hostState
            v.showSnackbar(
                message = query,
                actionLabel = null,
                withDismissAction = false,
                duration = SnackbarDuration.Short,
            )
        } else {
            // The action snackbar stays up for at most five seconds.
            val r = withTimeoutOrNull(5000L) { RequestJob(repo, query, lbl).invoke() }
            // A timeout yields null, so onDone runs only if the action was tapped within the
            // limit.
            if (r === SnackbarResult.ActionPerformed) {
                onDone?.invoke()
            }
        }
    }
}
