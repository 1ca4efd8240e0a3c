/*
 * One-argument callback with no captured values beyond kind. It passes its argument to one of
 * seventeen static methods in InboxActions, ChatActions, ChatPaneKt, InboxPaneKt and
 * MessagesHomeKt, and returns the result.
 */
package fun.harshit.keelmessages.ui;

import fun.harshit.keelmessages.data.ChatRow;
import fun.harshit.keelmessages.data.Convo;
import fun.harshit.keelmessages.data.Msg;

import z0.z_2;

import H1.c_2;

public final class UiActionSelector implements c_2 {
    public final int kind;

    public UiActionSelector(int kind) {
        this.kind = kind;
    }

    @Override
    public final Object invoke(Object arg) {
        // The argument type must suit the kind: a Msg for 1 and 2, a ChatRow for 3 and 4, a z_2
        // for 12, and a Convo for every other kind.
        switch (this.kind) {
            case 0:
                return InboxPaneKt$InboxPane$1$4$1$1.favouriteKey((Convo) arg);
            case 1:
                return ChatActions.retry((Msg) arg);
            case 2:
                return ChatActions.cancel((Msg) arg);
            case 3:
                return ChatPaneKt.rowKey((ChatRow) arg);
            case 4:
                return ChatPaneKt.isNotDayRow((ChatRow) arg);
            case 5:
                // Kinds 5 to 11 each call one InboxActions method with the Convo.
                return InboxActions.open((Convo) arg);
            case 6:
                return InboxActions.reply((Convo) arg);
            case 7:
                return InboxActions.archive((Convo) arg);
            case 8:
                return InboxActions.undoArchive((Convo) arg);
            case 9:
                return InboxActions.toggleRead((Convo) arg);
            case 10:
                return InboxActions.togglePin((Convo) arg);
            case 11:
                return InboxActions.person((Convo) arg);
            case 12:
                return InboxPaneKt.markListSemantics((z_2) arg);
            case 13:
                return InboxPaneKt.convoId((Convo) arg);
            case 14:
                return MessagesHomeKt.unarchiveConvo((Convo) arg);
            // Kind 16, any larger value and any negative kind call MessagesHomeKt.toggleRead.
            default:
                return MessagesHomeKt.toggleRead((Convo) arg);
        }
    }
}
