package `fun`.harshit.keelmessages.ui

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import app.ui.Spacing
import app.ui.ThemeConfig
import app.ui.horizontalGutter
import app.ui.textStyles
import `fun`.harshit.keelmessages.data.Convo
import `fun`.harshit.keelmessages.data.SendRules
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState

// Shows the composer where SendRules allows a reply; otherwise the chat
// is read-only and a notice says so.
@Composable
internal fun ChatPaneInputArea(
    convo: Convo,
    address: String,
    toEndTick: MutableIntState,
    focusTick: Int,
    inject: MutableState<String?>,
) {
    if (SendRules.canReply(convo)) {
        // inject.value goes to the composer as a prefill and is set back to null once consumed, so
        // the same text is not applied twice.
        Composer(
            c = convo,
            address = address,
            // Bumps the tick that asks the chat to scroll to its end.
            onSubmitted = { toEndTick.intValue++ },
            modifier = Modifier.fillMaxWidth(),
            focusTick = focusTick,
            inject = inject.value,
            onInjected = { inject.value = null },
        )
    } else {
        // A read-only chat never clears inject here, so a pending prefill stays until the composer
        // is shown.
        Text(
            text = "This chat is read only here until your " +
                "server has its messages.",
            modifier = Modifier.fillMaxWidth()
                .padding(horizontal = horizontalGutter(), vertical = Spacing.md),
            color = ThemeConfig.current().textLo,
            style = textStyles().caption,
        )
    }
}
