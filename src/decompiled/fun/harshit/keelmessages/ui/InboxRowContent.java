package fun.harshit.keelmessages.ui;

import fun.harshit.keelmessages.data.Convo;

import java.util.List;

import z0.z_2;

import H1.c_2;

/**
 * Holds what one row needs, so the receiver passed at invoke time is the only late input. It goes
 * last, after the six captured values in constructor order.
 */
public final class InboxRowContent implements c_2 {
    public final Convo convo;
    public final boolean flagFirst;
    public final boolean flagSecond;
    public final List items;
    public final String label;
    public final long timestamp;

    public InboxRowContent(
            Convo convo, boolean flagFirst, boolean flagSecond, String label, long timestamp, List items) {
        this.convo = convo;
        this.flagFirst = flagFirst;
        this.flagSecond = flagSecond;
        this.label = label;
        this.timestamp = timestamp;
        this.items = items;
    }

    @Override
    public final Object invoke(Object arg) {
        return InboxPaneKt$InboxRow$4.applyRowSemantics(
                this.convo,
                this.flagFirst,
                this.flagSecond,
                this.label,
                this.timestamp,
                this.items,
                (z_2) arg);
    }
}
