/*
 * Draws a conversation's reply bar and moves a reply through checks, an optional confirmation and,
 * for SMS, the permission request before it is sent. Composer owns the state: draft and error
 * reset when the conversation id changes, while confirm, explain and pending survive
 * recomposition. It hands ComposerBar plain values and callbacks, so ComposerBar only draws and
 * reports edits and taps. A tap flows tapSend, then SendRules.check, then SendRules.confirm, then
 * the confirmation dialog or perform, then submit or the permission path. pending carries the text
 * across each dialog and the permission result.
 */
package `fun`.harshit.keelmessages.ui

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.view.HapticFeedbackConstants
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.input.KeyboardCapitalization
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.core.content.ContextCompat
import `fun`.harshit.keelmessages.data.Convo
import `fun`.harshit.keelmessages.data.MessagesRepo
import `fun`.harshit.keelmessages.data.SendRules
import `fun`.harshit.keelmessages.data.Sms
import `fun`.harshit.keelmessages.data.Source
import app.ui.AppShapes
import app.ui.DividerThickness
import app.ui.LocalSnack
import app.ui.MessageDialog
import app.ui.Sizes
import app.ui.Spacing
import app.ui.ThemeConfig
import app.ui.ThemeHelper
import app.ui.horizontalGutter
import app.ui.isInteractiveMode
import app.ui.textStyles

/**
 * The composer at the bottom of a conversation: the text box every reply goes through,
 * the send button, and the confirmation dialogs that stand between a tap and a message
 * leaving.
 *
 * Whether a send is allowed and whether it needs confirming is decided by [SendRules].
 * Sending goes through `MessagesRepo.submit`; for SMS without the SEND_SMS permission a
 * `SENDTO` intent opens the user's own messaging app instead.
 */
@Composable
fun Composer(
    c: Convo,
    address: String,
    onSubmitted: () -> Unit,
    modifier: Modifier = Modifier,
    focusTick: Int = 0,
    /** Text to add to the draft: it replaces a blank draft and is appended to any other. */
    inject: String? = null,
    onInjected: () -> Unit = {},
) {
    val ctx = LocalContext.current
    val snack = LocalSnack.current
    val repo = MessagesRepo
    // Both flows are collected as Compose state, so the hint, the read-only notice and the offline
    // note in the confirmation dialog recompose whenever either value changes.
    val online by repo.online.collectAsState()
    val sendSwitch by repo.sendSwitch.collectAsState()

    // The draft is keyed to the conversation and restored from the repo.
    var draft by remember(c.id) { mutableStateOf(repo.draft(c.id)) }
    // Keyed on c.id like the draft, so an error from one chat does not carry over when another
    // chat opens.
    var error by remember(c.id) { mutableStateOf<String?>(null) }
    /** The confirmation currently on screen, if any. */
    var confirm by remember { mutableStateOf<SendRules.Confirm?>(null) }
    /** SMS needs the SEND_SMS runtime grant; this is where we explain why before asking. */
    var explain by remember { mutableStateOf(false) }
    /** The text waiting on a confirmation or the permission answer. */
    var pending by remember { mutableStateOf("") }
    // Only the literal source "sms" takes the phone path; every other source goes through the repo
    // and is subject to the server send switch.
    val isSms = c.source == "sms"

    // Remembered so requestFocus below targets the same requester that ComposerBar attaches to the
    // text field.
    val focus = remember { FocusRequester() }

    LaunchedEffect(c.id) { if (!isSms) repo.refreshSendSwitch() }

    LaunchedEffect(focusTick) {
        // The default of 0 does nothing, and each new positive value asks for focus once.
        // runCatching swallows any exception, such as when the field is not attached yet.
        if (focusTick > 0) runCatching { focus.requestFocus() }
    }

    // Every edit is persisted along with the on-screen draft, and clears the error.
    fun edit(text: String) {
        draft = text
        repo.setDraft(c.id, text)
        error = null
    }

    // Inject text from elsewhere. When the draft already has something in it, append
    // rather than replace.
    LaunchedEffect(inject) {
        // Keyed on inject, so calling onInjected lets the caller reset it to null and inject the
        // same text again later. For example, a draft of "Hi  " plus "quote" becomes
        // "Hi\n\nquote", while a draft of "  " is simply replaced by "quote".
        if (inject != null) {
            edit(if (draft.isBlank()) inject else draft.trimEnd() + "\n\n" + inject)
            onInjected()
        }
    }

    /** The send itself. */
    fun submit(text: String) {
        // Only a true result clears the on-screen draft and fires onSubmitted. On false the draft
        // and any error stay as they are, so the text is not lost.
        if (repo.submit(c, address, text)) {
            draft = ""
            error = null
            onSubmitted()
        }
    }

    fun systemSms(text: String) {
        // A null URI means the address yields no phone number, so nothing is launched.
        val uri = Sms.uri(address)
        if (uri == null) {
            error = "There is no phone number for this chat."
            return
        }
        // startActivity throws when no app handles SENDTO, and that failure becomes the error
        // shown under the field. The body is trimmed before it is put in sms_body.
        runCatching {
            ctx.startActivity(
                Intent(Intent.ACTION_SENDTO, Uri.parse(uri))
                    .putExtra("sms_body", text.trim())
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK),
            )
        }.onFailure { error = "No messaging app found." }
    }

    /** Route the confirmed text to whatever will actually deliver it. */
    fun perform(text: String) {
        // Clears any stale message so a fresh attempt starts with an empty error line.
        error = null
        if (isSms) {
            // Checked before the permission test, so a chat without a number shows an error and
            // never opens the permission dialog.
            if (Sms.number(address).isEmpty()) {
                error = "There is no phone number for this chat."
                return
            }
            // Without the SEND_SMS grant, explain first and then ask for it.
            if (PackageManager.PERMISSION_GRANTED ==
                ContextCompat.checkSelfPermission(ctx, Manifest.permission.SEND_SMS)
            ) {
                submit(text)
            } else {
                // Stored so the permission callback, which runs later, still knows which text to
                // send or hand off.
                pending = text
                explain = true
            }
            // Keeps SMS sends from falling through to the non-SMS submit below.
            return
        }
        submit(text)
    }

    fun tapSend() {
        // A non-null result is a message for the user; it stops the send and appears under the
        // field.
        val problem = SendRules.check(c.source, draft)
        if (problem != null) { error = problem; return }
        // Snapshot of the draft: edits made while a dialog is open change the draft but not
        // pending, so the text that was confirmed is the text that is sent.
        val text = draft
        pending = text
        // A null result means no confirmation is needed, and the text goes straight to perform.
        val ask = SendRules.confirm(c.source, c.title, address, text)
        if (ask != null) confirm = ask else perform(text)
    }

    // Denied: hand off to the user's own messaging app with the text filled in.
    val smsLauncher = rememberLauncherForActivityResult(
        ActivityResultContracts.RequestPermission(),
    ) { granted ->
        if (granted) {
            // Sends the text saved in pending before the request was launched.
            submit(pending)
        } else {
            snack.showSnackbar("No permission, opening your messaging app instead.", null, null)
            // Falls back to the system messaging app with the same pending text.
            systemSms(pending)
        }
    }

    // Compared with false, so a null (unknown) switch still shows the bar and only an explicit
    // false makes the chat read only. Returning here also means neither dialog renders.
    if (!isSms && sendSwitch == false) {
        Text(
            "Sending is switched off on your server, so this chat is read only. Turn sending on to reply from here.",
            modifier.fillMaxWidth().padding(horizontal = horizontalGutter(), vertical = Spacing.sm),
            color = ThemeConfig.current().textLo,
            style = textStyles().caption,
        )
        return
    }

    // Branch order matters. Instagram while offline matches the first branch before the general
    // offline one. A non-SMS, non-Instagram chat that is online gets null, so no hint row is
    // drawn.
    val hint = when {
        c.source == "instagram" && !online ->
            "Offline. Instagram messages are queued, and only sent once you are back online."
        c.source == "instagram" ->
            "Instagram sends use an unofficial route and can put your account at risk."
        !isSms && !online -> "Offline. Your message is queued and goes out when you are back online."
        isSms -> "Sent as a normal text from your phone."
        else -> null
    }

    // Shown only when SendRules allows it for this source. For example, a 120-character draft
    // against a cap of 100 reads "120 / 100", and counterWarning switches it to the warning
    // colour.
    val counter = if (SendRules.showCounter(c.source, draft))
        "${draft.length} / ${SendRules.maxLength(c.source)}" else null

    // Going over the cap only colours the counter; sending stays enabled.
    ComposerBar(
        draft = draft,
        onDraft = ::edit,
        placeholder = "Reply on " + Source.label(c.source),
        canSend = draft.isNotBlank(),
        onSend = ::tapSend,
        modifier = modifier,
        hint = hint,
        warnHint = c.source == "instagram",
        error = error,
        counter = counter,
        counterWarning = draft.length > SendRules.maxLength(c.source),
        focusRequester = focus,
    )

    // Dismissing just clears confirm and leaves pending unsent. The action clears confirm before
    // calling perform with pending. The offline note is added only for non-SMS chats, because SMS
    // does not go through the queue.
    confirm?.let { ask ->
        MessageDialog(
            ask.title,
            { confirm = null },
            ask.action,
            { confirm = null; perform(pending) },
            null,
            ask.body + if (!online && !isSms)
                "\n\nYou are offline: it will be queued and sent when you are back online."
            else "",
            false,
            null,
        )
    }

    if (explain) {
        // Shown only when SMS lacks the grant. Dismissing it launches nothing and leaves the text
        // unsent, while Continue hides the dialog and then starts the system permission request.
        MessageDialog(
            "Allow sending texts?",
            { explain = false },
            "Continue",
            {
                explain = false
                smsLauncher.launch(Manifest.permission.SEND_SMS)
            },
            null,
            "Keel Messages needs the Send SMS permission to send the text you just " +
                "confirmed straight from your phone. It never sends anything on its own. " +
                "If you say no, your messaging app opens with the text filled in.",
            false,
            null,
        )
    }
}

/** The input bar: hint line, error and counter line, then the text field and send tile. */
@Composable
fun ComposerBar(
    draft: String,
    onDraft: (String) -> Unit,
    placeholder: String,
    canSend: Boolean,
    onSend: () -> Unit,
    modifier: Modifier = Modifier,
    hint: String? = null,
    warnHint: Boolean = false,
    error: String? = null,
    counter: String? = null,
    counterWarning: Boolean = false,
    focusRequester: FocusRequester? = null,
) {
    // Captured here for the haptic feedback on the send tile.
    val view = LocalView.current
    Column(
        modifier.fillMaxWidth()
            .background(ThemeConfig.current().ink)
            .padding(horizontal = horizontalGutter(), vertical = Spacing.xs),
        verticalArrangement = Arrangement.spacedBy(Spacing.xs),
    ) {
        // warnHint swaps the clock icon for the alert icon and the muted colour for the warning
        // colour, in both the icon and the text.
        if (hint != null) {
            Row(
                horizontalArrangement = Arrangement.spacedBy(Spacing.xs),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                Icon(
                    if (warnHint) MsgIcons.Alert else MsgIcons.Clock,
                    null,
                    Modifier.padding(top = Spacing.xxs).size(Sizes.step * 2),
                    if (warnHint) ThemeConfig.current().down else ThemeConfig.current().textLo,
                )
                Text(
                    hint,
                    Modifier.weight(1f),
                    color = if (warnHint) ThemeConfig.current().down else ThemeConfig.current().textLo,
                    style = textStyles().caption,
                )
            }
        }
        // Shown if either value is present. The error text takes the remaining width, so the
        // counter sits at the end, and an empty string holds that space when only the counter is
        // shown.
        if (error != null || counter != null) {
            Row(
                horizontalArrangement = Arrangement.spacedBy(Spacing.sm),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                Text(
                    error ?: "",
                    Modifier.weight(1f),
                    color = ThemeConfig.current().down,
                    style = textStyles().caption,
                )
                if (counter != null) {
                    Text(
                        counter,
                        color = if (counterWarning) ThemeConfig.current().down else ThemeConfig.current().textLo,
                        maxLines = 1,
                        style = textStyles().caption,
                    )
                }
            }
        }
        Row(
            horizontalArrangement = Arrangement.spacedBy(Spacing.sm),
            verticalAlignment = Alignment.Bottom,
        ) {
            Box(
                Modifier.weight(1f)
                    .heightIn(min = Sizes.control)
                    .background(ThemeConfig.current().inkRaised, AppShapes.control)
                    .border(DividerThickness.dp, ThemeConfig.current().outline, AppShapes.control)
                    .padding(horizontal = Spacing.md, vertical = Spacing.sm),
                contentAlignment = Alignment.CenterStart,
            ) {
                // The placeholder is also set as contentDescription, so accessibility services get
                // a label even after text is typed. The field grows to at most five lines.
                BasicTextField(
                    value = draft,
                    onValueChange = onDraft,
                    modifier = (if (focusRequester != null) Modifier.focusRequester(focusRequester) else Modifier)
                        .fillMaxWidth()
                        .semantics { contentDescription = placeholder },
                    textStyle = textStyles().body.copy(color = ThemeConfig.current().textHi),
                    keyboardOptions = KeyboardOptions(capitalization = KeyboardCapitalization.Sentences),
                    maxLines = 5,
                    cursorBrush = SolidColor(ThemeConfig.current().accent),
                    decorationBox = { innerTextField ->
                        Box {
                            // Shown only for an empty draft. A draft of only spaces hides the
                            // placeholder, yet canSend stays false for it.
                            if (draft.isEmpty()) {
                                Text(
                                    placeholder,
                                    color = ThemeConfig.current().textLo,
                                    overflow = TextOverflow.Ellipsis,
                                    maxLines = 1,
                                    style = textStyles().body,
                                )
                            }
                            innerTextField()
                        }
                    },
                )
            }
            // Tapping is ignored when canSend is false, because enabled follows canSend and the
            // fill and tint switch to the muted colours.
            IconTile(
                MsgIcons.Send,
                "Send",
                {
                    if (isInteractiveMode()) {
                        // CONFIRM exists only from Android R (API 30), so older versions fall back
                        // to CONTEXT_CLICK. Haptics fire only in interactive mode, and onSend
                        // always runs afterwards.
                        view.performHapticFeedback(
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R)
                                HapticFeedbackConstants.CONFIRM
                            else HapticFeedbackConstants.CONTEXT_CLICK,
                        )
                    }
                    onSend()
                },
                tint = if (canSend) ThemeHelper.contrastingColor(ThemeConfig.current().accent) else ThemeConfig.current().textDim,
                fill = if (canSend) ThemeConfig.current().accent else ThemeConfig.current().inkRaised,
                enabled = canSend,
                size = Sizes.control,
            )
        }
    }
}
