/*
 * One-argument callback that holds a Convo and its row details and forwards them with the z_2
 * argument to InboxPaneKt$InboxRow$4.applyRowSemantics. It returns that method's result.
 */
package fun.harshit.keelmessages.ui;

import fun.harshit.keelmessages.data.Convo;

import java.util.List;

import z0.z_2;

import H1.c_2;

public final class InboxRowContent implements c_2 {
    public final Convo convo;
    public final boolean unread;
    public final boolean needsReply;
    public final List items;
    public final String preview;
    public final long now;

    /**
     * Parameter order, with preview and now before items, is the order invoke passes them on, and
     * it differs from the field declaration order.
     */
    public InboxRowContent(
            Convo convo, boolean unread, boolean needsReply, String preview, long now, List items) {
        this.convo = convo;
        this.unread = unread;
        this.needsReply = needsReply;
        this.preview = preview;
        this.now = now;
        this.items = items;
    }

    @Override
    public final Object invoke(Object arg) {
        // The argument must be a z_2; a different type throws ClassCastException here.
        return InboxPaneKt$InboxRow$4.applyRowSemantics(
                this.convo,
                this.unread,
                this.needsReply,
                this.preview,
                this.now,
                this.items,
                (z_2) arg);
    }
}
