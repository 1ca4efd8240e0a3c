/*
 * Reads the SEND_SMS grant through ContextCompat on every call, with nothing cached.
 */
package permissions

import android.Manifest
import android.content.Context
import androidx.core.content.ContextCompat

object Permissions {
    /** PERMISSION_GRANTED or PERMISSION_DENIED for sending texts. */
    fun smsStatus(ctx: Context): Int = ContextCompat.checkSelfPermission(ctx, Manifest.permission.SEND_SMS)
}
