/*
 * Zero-argument callback over one ChatSession: kind 0 calls ChatPaneKt.onRefresh and any other
 * kind calls loadOlder.
 */
package fun.harshit.keelmessages.ui;

import fun.harshit.keelmessages.data.ChatSession;

import H1.a_2;

public final class ChatSessionThunk implements a_2 {
    public final int kind;
    public final ChatSession session;

    public ChatSessionThunk(ChatSession session, int kind) {
        this.kind = kind;
        this.session = session;
    }

    @Override
    public final Object invoke() {
        // Any kind other than 0, including negative values, takes the loadOlder path.
        switch (this.kind) {
            case 0:
                return ChatPaneKt.onRefresh(this.session);
            default:
                return ChatPaneKt.loadOlder(this.session);
        }
    }
}
