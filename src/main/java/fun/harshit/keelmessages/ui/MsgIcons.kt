/*
 * Maps the app's own glyph names onto Material icon vectors, so screens use MsgIcons instead of
 * naming library icons directly. Each property is a getter, so every read returns the library's
 * vector rather than a copy held in this object. Swapping a glyph app-wide means changing only the
 * line for its name here.
 */
package `fun`.harshit.keelmessages.ui

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.Chat
import androidx.compose.material.icons.automirrored.filled.Reply
import androidx.compose.material.icons.automirrored.filled.Send
import androidx.compose.material.icons.filled.Check
import androidx.compose.material.icons.filled.DoneAll
import androidx.compose.material.icons.filled.PhotoCamera
import androidx.compose.material.icons.filled.PushPin
import androidx.compose.material.icons.filled.Schedule
import androidx.compose.material.icons.filled.Sms
import androidx.compose.material.icons.filled.Warning
import androidx.compose.ui.graphics.vector.ImageVector

/** The Messages glyphs: channel marks, actions and delivery states (Material icons). */
object MsgIcons {
    /**
     * The AutoMirrored icons (Chat, Reply, Send) flip in right-to-left layouts; the Filled ones
     * below always point the same way.
     */
    val Chat: ImageVector get() = Icons.AutoMirrored.Filled.Chat
    val Sms: ImageVector get() = Icons.Filled.Sms
    val Camera: ImageVector get() = Icons.Filled.PhotoCamera
    val Reply: ImageVector get() = Icons.AutoMirrored.Filled.Reply
    val Pin: ImageVector get() = Icons.Filled.PushPin
    val Send: ImageVector get() = Icons.AutoMirrored.Filled.Send
    val Clock: ImageVector get() = Icons.Filled.Schedule
    val Check: ImageVector get() = Icons.Filled.Check
    /**
     * DoubleCheck is the library's DoneAll glyph; Check is the single tick.
     */
    val DoubleCheck: ImageVector get() = Icons.Filled.DoneAll
    val Alert: ImageVector get() = Icons.Filled.Warning
}
