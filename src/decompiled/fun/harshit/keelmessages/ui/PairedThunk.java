/*
 * Zero-argument callback holding two untyped values whose types depend on kind. Each of the seven
 * branches casts them and calls one method in ChatPaneKt, InboxPaneKt or ComposerKt. The caller
 * must pair each kind with values of matching types, or the cast throws when the callback runs
 * rather than when it is built.
 */
package fun.harshit.keelmessages.ui;

import I.h0_2;

import fun.harshit.keelmessages.data.Convo;
import fun.harshit.keelmessages.data.Msg;

import android.view.View;

import c.i_2;

import H1.a_2;
import H1.c_2;

public final class PairedThunk implements a_2 {
    public final int kind;
    public final Object first;
    public final Object second;

    /**
     * kind sits between the two values in this constructor.
     */
    public PairedThunk(Object first, int kind, Object second) {
        this.kind = kind;
        this.first = first;
        this.second = second;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                return ChatPaneKt$ChatView$6$1.isShortAndLanded(
                        (s.A_2) this.first, (h0_2) this.second);
            case 1:
                return InboxPaneKt$InboxRow$4.showMenu(
                        (View) this.first, (h0_2) this.second);
            case 2:
                return ChatPaneKt.onMarkUnread((Convo) this.first, (a_2) this.second);
            case 3:
                // Unlike the other branches, second is passed before first here.
                return ChatPaneKt.togglePin((h0_2) this.second, (Convo) this.first);
            case 4:
                return ChatPaneKt.onRetryFromSnack((Msg) this.first, (h0_2) this.second);
            case 5:
                return ComposerKt.launchSmsPermission(
                        (i_2) this.first, (h0_2) this.second);
            // Kind 6, any larger value and any negative kind expect a c_2 first and a Convo
            // second.
            default:
                return InboxPaneKt.invokeFavClick((c_2) this.first, (Convo) this.second);
        }
    }
}
