/*
 * One-argument callback that holds six values for building chat list content. When invoked, it
 * casts its argument to s_2 and passes the six values in constructor order, followed by that s_2,
 * to ChatPaneKt.buildChatItems, returning its result. Because the fields are final, every
 * invocation rebuilds from the same rows, heights state, height and Convo.
 */
package fun.harshit.keelmessages.ui;

import I.h0_2;

import fun.harshit.keelmessages.data.Convo;

import java.util.List;

import s.s_2;

import H1.c_2;

public final class ChatPaneContent implements c_2 {
    public final Convo convo;
    public final float height;
    public final h0_2 pendingHeights;
    public final List rows;
    public final ChatActions actions;
    public final ChatUi ui;

    /**
     * The parameter order here matches the argument order used in invoke; changing one without the
     * other would silently pass values to the wrong slots where the types match.
     */
    public ChatPaneContent(
            ChatUi ui,
            List rows,
            ChatActions actions,
            h0_2 pendingHeights,
            float height,
            Convo convo) {
        this.ui = ui;
        this.rows = rows;
        this.actions = actions;
        this.pendingHeights = pendingHeights;
        this.height = height;
        this.convo = convo;
    }

    @Override
    public final Object invoke(Object arg) {
        Convo convo = this.convo;
        // A non-s_2 argument fails here with ClassCastException before any items are built.
        s_2 listScope = (s_2) arg;
        List list = this.rows;
        h0_2 pendingHeights = this.pendingHeights;
        float height = this.height;
        return ChatPaneKt.buildChatItems(
                this.ui,
                list,
                this.actions,
                pendingHeights,
                height,
                convo,
                listScope);
    }
}
