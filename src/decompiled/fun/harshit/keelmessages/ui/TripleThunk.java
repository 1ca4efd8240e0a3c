/*
 * Zero-argument callback holding three untyped values. By kind, it casts them and calls one chat
 * or inbox method: onLoadMoreClicked, onArchive, toggleFilter or dismissAndOpen. Type mismatches
 * surface only as ClassCastException when invoke runs.
 */
package fun.harshit.keelmessages.ui;

import I.h0_2;

import fun.harshit.keelmessages.data.Convo;
import fun.harshit.keelmessages.data.Filter;

import java.util.List;

import android.view.View;

import app.ui.S0_2;

import H1.a_2;
import H1.c_2;

public final class TripleThunk implements a_2 {
    public final int kind;
    public final Object first;
    public final Object second;
    public final Object third;

    /**
     * kind is the last parameter, after the three values.
     */
    public TripleThunk(Object first, Object second, Object third, int kind) {
        this.kind = kind;
        this.first = first;
        this.second = second;
        this.third = third;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                return ChatPaneKt$ChatView$7$1$1$1$1.onLoadMoreClicked(
                        (List) this.first,
                        (ChatActions) this.second,
                        (h0_2) this.third);
            case 1:
                return ChatPaneKt.onArchive(
                        (Convo) this.first, (a_2) this.second, (S0_2) this.third);
            case 2:
                // Both second and third are Filters here, so swapping them at construction
                // compiles but reverses the two values toggleFilter receives.
                return InboxPaneKt.toggleFilter(
                        (c_2) this.first, (Filter) this.second, (Filter) this.third);
            // Any kind above 2, or negative, expects a View, a c_2 and a Convo.
            default:
                return InboxPaneKt.dismissAndOpen(
                        (View) this.first,
                        (c_2) this.second,
                        (Convo) this.third);
        }
    }
}
