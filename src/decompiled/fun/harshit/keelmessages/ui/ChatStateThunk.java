/*
 * Zero-argument callback over one f0_2 state: kind 0 calls incrementToEndTick and any other kind
 * calls incrementJumpTick, both returning their results.
 */
package fun.harshit.keelmessages.ui;

import I.f0_2;

import H1.a_2;

public final class ChatStateThunk implements a_2 {
    public final int kind;
    public final f0_2 state;

    public ChatStateThunk(f0_2 state, int kind) {
        this.kind = kind;
        this.state = state;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                return ChatPaneKt$ChatPane$3.incrementToEndTick(this.state);
            default:
                return ChatPaneKt$ChatView$7$1$2.incrementJumpTick(this.state);
        }
    }
}
