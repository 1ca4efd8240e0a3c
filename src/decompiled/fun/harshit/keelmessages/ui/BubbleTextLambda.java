/*
 * Two-argument callback with two constructors. The constructor used sets kind, and kind decides
 * how the shared payload and actions fields are read. Kind 0 holds a ChatRow.Bubble and
 * ChatActions and passes the composer and changed value straight to ChatPaneKt.recomposeBubble.
 * Kind 1 holds a String and a q_2 and calls app.ui.G_2.b, using a value derived from flags in
 * place of the changed argument.
 */
package fun.harshit.keelmessages.ui;

import I.d_2;
import I.m_2;

import U.q_2;

import fun.harshit.keelmessages.data.ChatRow;

import H1.e_2;

import u1.E_2;

public final class BubbleTextLambda implements e_2 {
    public final Object actions;
    public final int flags;
    public final int kind;
    public final Object payload;
    public final float size;
    public final String text;

    /**
     * Kind is fixed to 0 by this constructor rather than passed in, so payload is always a Bubble
     * and actions always a ChatActions for instances built this way.
     */
    public BubbleTextLambda(
            ChatRow.Bubble bubble, float size, String text, ChatActions actions, int flags) {
        this.kind = 0;
        this.payload = bubble;
        this.size = size;
        this.text = text;
        this.actions = actions;
        this.flags = flags;
    }

    @Override
    public final Object invoke(Object composer, Object changed) {
        switch (this.kind) {
            case 0:
                return ChatPaneKt.recomposeBubble(
                        (ChatRow.Bubble) this.payload,
                        this.size,
                        this.text,
                        (ChatActions) this.actions,
                        this.flags,
                        (m_2) composer,
                        ((Integer) changed).intValue());
            default:
                ((Integer) changed).intValue();
                // The low bit is forced on before d_2.T, for example flags 4 gives 5 and flags 5
                // stays 5.
                int updateChangedFlags = d_2.T(this.flags | 1);
                app.ui.G_2.b(
                        this.text,
                        (String) this.payload,
                        this.size,
                        (q_2) this.actions,
                        (m_2) composer,
                        updateChangedFlags);
                return E_2.a;
        }
    }

    /**
     * Kind 1 constructor. The casts in the default branch rely on payload being a String and
     * actions a q_2, which only this constructor guarantees.
     */
    public BubbleTextLambda(
            String text, String payload, float size, q_2 modifier, int flags) {
        this.kind = 1;
        this.text = text;
        this.payload = payload;
        this.size = size;
        this.actions = modifier;
        this.flags = flags;
    }
}
