/*
 * Sends an SMS through the platform SmsManager, splitting long text into parts and attaching sent
 * and delivered broadcasts to SmsStatusReceiver for each part. send returns null on success or a
 * message for the user on failure.
 */
package `fun`.harshit.keelmessages.data

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.telephony.SmsManager

object SmsSender {

    const val ACTION_SENT = "fun.example.keelmessages.SMS_SENT"

    const val ACTION_DELIVERED = "fun.example.keelmessages.SMS_DELIVERED"

    fun manager(ctx: Context): SmsManager =
        ctx.getSystemService(SmsManager::class.java) ?: @Suppress("DEPRECATION") SmsManager.getDefault()

    /**
     * Empty text divides into no parts, so the count is raised to 1; any failure also reports 1.
     */
    fun parts(ctx: Context, text: String): Int = try {
        manager(ctx).divideMessage(text.trim()).size.coerceAtLeast(1)
    } catch (_: Throwable) {
        1
    }

    fun send(ctx: Context, number: String, text: String, clientId: String): String? =
        try {
            val m = manager(ctx)
            val chunks = m.divideMessage(text.trim())
            if (chunks.size > 1) {
                val sent = ArrayList<PendingIntent>(chunks.size)
                val delivered = ArrayList<PendingIntent>(chunks.size)
                repeat(chunks.size) { i ->
                    sent.add(pending(ctx, ACTION_SENT, clientId, i))
                    delivered.add(pending(ctx, ACTION_DELIVERED, clientId, i))
                }
                m.sendMultipartTextMessage(number, null, chunks, sent, delivered)
            } else {
                m.sendTextMessage(
                    number, null, text.trim(),
                    pending(ctx, ACTION_SENT, clientId, 0),
                    pending(ctx, ACTION_DELIVERED, clientId, 0),
                )
            }
            // Reaching this line means the platform accepted the send. A missing SMS permission
            // surfaces as SecurityException and gets its own message.
            null
        } catch (_: SecurityException) {
            "Allow sending texts for Keel Messages in the phone's settings, then try again."
        } catch (_: Exception) {
            "The phone could not send the text."
        }

    /**
     * Every PendingIntent uses request code 0, so only its data URI keeps them apart: the sent or
     * delivered host, the client id and the part index. The receiver reads the client id back as
     * the first path segment.
     */
    private fun pending(ctx: Context, action: String, clientId: String, part: Int): PendingIntent {
        val intent = Intent(ctx, SmsStatusReceiver::class.java)
            .setAction(action)
            .setData(Uri.parse("keelsms://${if (action == ACTION_SENT) "sent" else "delivered"}/$clientId/$part"))
        return PendingIntent.getBroadcast(
            ctx, 0, intent,
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE,
        )
    }
}
