/*
 * Zero-argument callback that applies one of seven actions to a single h0_2 state, chosen by kind.
 * The actions are spread over ChatPaneKt, InboxPaneKt, MessagesHomeKt and ComposerKt, and each
 * branch returns the called method's result.
 */
package fun.harshit.keelmessages.ui;

import I.h0_2;

import H1.a_2;

public final class ComposeStateThunk implements a_2 {
    public final int kind;
    public final h0_2 state;

    public ComposeStateThunk(h0_2 state, int kind) {
        this.kind = kind;
        this.state = state;
    }

    @Override
    public final Object invoke() {
        // Kinds 0 to 5 each map to one method, and kind 6, any larger value and any negative value
        // all go to MessagesHomeKt.clearSelection.
        switch (this.kind) {
            case 0:
                return ChatPaneKt$ChatPane$3.clearInjectOnDispose(this.state);
            case 1:
                return InboxPaneKt$InboxRow$4.hideMenu(this.state);
            case 2:
                return MessagesHomeKt$MessagesHome$4$2.clearSelectedId(this.state);
            case 3:
                return ChatPaneKt.clearDraft(this.state);
            case 4:
                return ComposerKt.clearConfirmState(this.state);
            case 5:
                return ComposerKt.dismissSmsRationale(this.state);
            default:
                return MessagesHomeKt.clearSelection(this.state);
        }
    }
}
