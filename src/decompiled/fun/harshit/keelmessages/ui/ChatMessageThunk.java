/*
 * Zero-argument callback that passes a captured ChatActions and Msg to ChatPaneKt.onRetryMessage
 * when kind is 0, and to onCancelMessage for any other kind.
 */
package fun.harshit.keelmessages.ui;

import fun.harshit.keelmessages.data.Msg;

import H1.a_2;

public final class ChatMessageThunk implements a_2 {
    public final ChatActions actions;
    public final int kind;
    public final Msg msg;

    public ChatMessageThunk(ChatActions actions, Msg msg, int kind) {
        this.kind = kind;
        this.actions = actions;
        this.msg = msg;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                return ChatPaneKt.onRetryMessage(this.actions, this.msg);
            default:
                return ChatPaneKt.onCancelMessage(this.actions, this.msg);
        }
    }
}
