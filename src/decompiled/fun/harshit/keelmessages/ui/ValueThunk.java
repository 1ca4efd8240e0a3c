/*
 * Zero-argument callback that casts one stored value by kind and passes it to one of four chat or
 * inbox methods, returning the result.
 */
package fun.harshit.keelmessages.ui;

import fun.harshit.keelmessages.data.Convo;

import app.ui.N0_2;

import H1.a_2;
import H1.c_2;

public final class ValueThunk implements a_2 {
    public final int kind;
    public final Object value;

    /**
     * kind comes first here, unlike most sibling callbacks, where it comes last or in the middle.
     */
    public ValueThunk(int kind, Object value) {
        this.kind = kind;
        this.value = value;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                return ChatPaneKt$ChatView$1$1.isNotAtEnd((s.A_2) this.value);
            case 1:
                return InboxPaneKt$InboxPane$1$3.selectAll((c_2) this.value);
            case 2:
                return InboxPaneKt$InboxRow$4.invokeItemAction((N0_2) this.value);
            // Kind 3, any larger value and any negative kind expect a Convo.
            default:
                return ChatPaneKt.onUnarchive((Convo) this.value);
        }
    }
}
