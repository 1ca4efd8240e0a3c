/*
 * One-argument callback that applies its argument to a captured h0_2 state, choosing one of five
 * MessagesHomeKt methods by kind. The expected argument type depends on the kind: a Filter for 0,
 * a String for 1, and a Convo otherwise.
 */
package fun.harshit.keelmessages.ui;

import I.h0_2;

import fun.harshit.keelmessages.data.Convo;
import fun.harshit.keelmessages.data.Filter;

import H1.c_2;

public final class MessagesHomeLambda implements c_2 {
    public final int kind;
    public final h0_2 state;

    public MessagesHomeLambda(h0_2 state, int kind) {
        this.kind = kind;
        this.state = state;
    }

    @Override
    public final Object invoke(Object arg) {
        // A mismatched argument type for the chosen kind fails with ClassCastException at the
        // cast.
        switch (this.kind) {
            case 0:
                return MessagesHomeKt$MessagesHome$4$1.setFilterName(this.state, (Filter) arg);
            case 1:
                return MessagesHomeKt$MessagesHome$4$1.setQuery(this.state, (String) arg);
            case 2:
                return MessagesHomeKt.archiveConvo(this.state, (Convo) arg);
            case 3:
                return MessagesHomeKt.togglePin(this.state, (Convo) arg);
            // Kind 4, any larger value and any negative kind call selectConvo.
            default:
                return MessagesHomeKt.selectConvo(this.state, (Convo) arg);
        }
    }
}
