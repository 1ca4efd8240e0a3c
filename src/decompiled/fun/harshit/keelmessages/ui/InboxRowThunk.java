/*
 * Zero-argument callback that applies one of nine InboxPaneKt row actions to a captured
 * InboxActions and Convo, chosen by kind. Each branch passes the same two values in the same order
 * and returns the result.
 */
package fun.harshit.keelmessages.ui;

import fun.harshit.keelmessages.data.Convo;

import H1.a_2;

public final class InboxRowThunk implements a_2 {
    public final Convo convo;
    public final int kind;
    public final InboxActions actions;

    /**
     * kind comes last, after actions and convo.
     */
    public InboxRowThunk(InboxActions actions, Convo convo, int kind) {
        this.kind = kind;
        this.actions = actions;
        this.convo = convo;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                // Kind 0 is the only branch routed through InboxPaneKt$InboxRow$4; the rest call
                // InboxPaneKt directly.
                return InboxPaneKt$InboxRow$4.openConvo(this.actions, this.convo);
            case 1:
                return InboxPaneKt.quickReply(this.actions, this.convo);
            case 2:
                return InboxPaneKt.hideConvo(this.actions, this.convo);
            case 3:
                return InboxPaneKt.undoArchiveConvo(this.actions, this.convo);
            case 4:
                return InboxPaneKt.replyConvo(this.actions, this.convo);
            case 5:
                return InboxPaneKt.toggleReadConvo(this.actions, this.convo);
            case 6:
                return InboxPaneKt.togglePinConvo(this.actions, this.convo);
            case 7:
                return InboxPaneKt.archiveConvo(this.actions, this.convo);
            // Kind 8, any larger value and any negative kind all call openPersonConvo.
            default:
                return InboxPaneKt.openPersonConvo(this.actions, this.convo);
        }
    }
}
