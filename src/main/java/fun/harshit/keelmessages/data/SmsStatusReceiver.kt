/*
 * Receives the sent and delivered reports for each SMS part and passes them, with the broadcast
 * result code, to MessagesRepo.onSmsReport.
 */
package `fun`.harshit.keelmessages.data

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

class SmsStatusReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        val clientId = intent.data?.pathSegments?.getOrNull(0) ?: return
        val delivered = intent.action == SmsSender.ACTION_DELIVERED
        if (!delivered && intent.action != SmsSender.ACTION_SENT) return
        val resultCode = resultCode

        // goAsync keeps the broadcast alive until the repository's callback calls finish.
        val pending = goAsync()
        MessagesRepo.onSmsReport(context.applicationContext, delivered, clientId, resultCode) { pending.finish() }
    }
}
