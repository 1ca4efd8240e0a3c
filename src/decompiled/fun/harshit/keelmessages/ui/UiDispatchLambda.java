/*
 * One-argument callback holding two untyped values. By kind, it casts them and calls one of five
 * methods, always passing the incoming argument last. The argument is an s_2, Msg, Convo or z_2
 * depending on kind, and each branch returns the called method's result.
 */
package fun.harshit.keelmessages.ui;

import fun.harshit.keelmessages.data.Convo;
import fun.harshit.keelmessages.data.Msg;

import I.f0_2;
import I.h0_2;

import app.ui.S0_2;

import s.s_2;

import z0.z_2;

import H1.c_2;

public final class UiDispatchLambda implements c_2 {
    public final int kind;
    public final Object first;
    public final Object second;

    /**
     * kind sits between first and second in this constructor.
     */
    public UiDispatchLambda(Object first, int kind, Object second) {
        this.kind = kind;
        this.first = first;
        this.second = second;
    }

    @Override
    public final Object invoke(Object arg) {
        switch (this.kind) {
            case 0:
                return InboxPaneKt$InboxPane$1$4$1$1.addFavourites(
                        (InboxUi) this.first, (InboxActions) this.second, (s_2) arg);
            case 1:
                // Kinds 1 and 2 both receive a Msg argument but expect different types for first:
                // a Convo for 1 and an S0_2 for 2.
                return ChatPaneKt.onRetryChat(
                        (Convo) this.first, (h0_2) this.second, (Msg) arg);
            case 2:
                return ChatPaneKt.onCancelSend(
                        (S0_2) this.first, (h0_2) this.second, (Msg) arg);
            case 3:
                return MessagesHomeKt.selectAndBump(
                        (h0_2) this.first, (f0_2) this.second, (Convo) arg);
            // Any kind above 3, or negative, expects two Strings and a z_2 argument.
            default:
                return MessagesKitKt.applyLabelSemantics(
                        (String) this.first,
                        (String) this.second,
                        (z_2) arg);
        }
    }
}
