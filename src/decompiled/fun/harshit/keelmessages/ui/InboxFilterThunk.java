/*
 * Zero-argument callback over a captured c_2 mapper and Filter. Kind 0 calls toggleUnread and any
 * other kind calls toggleNeedsReply, each receiving the mapper and the Filter.
 */
package fun.harshit.keelmessages.ui;

import fun.harshit.keelmessages.data.Filter;

import H1.a_2;
import H1.c_2;

public final class InboxFilterThunk implements a_2 {
    public final int kind;
    public final c_2 mapper;
    public final Filter filter;

    /**
     * kind is the last parameter here, after the mapper and the Filter.
     */
    public InboxFilterThunk(c_2 mapper, Filter filter, int kind) {
        this.kind = kind;
        this.mapper = mapper;
        this.filter = filter;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                return InboxPaneKt$InboxPane$1$3.toggleUnread(this.mapper, this.filter);
            default:
                return InboxPaneKt$InboxPane$1$3.toggleNeedsReply(this.mapper, this.filter);
        }
    }
}
