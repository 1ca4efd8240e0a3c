/*
 * Two-argument callback that passes a MsgStatus, a q_2, a B_2 and two ints to MessagesKitKt,
 * together with the composer and the changed value. Kind 0 calls messageStatusIndicator and any
 * other kind calls messageStatusLabel. Both branches pass identical arguments in the same order,
 * so the two targets must accept the same parameter list.
 */
package fun.harshit.keelmessages.ui;

import I.m_2;

import U.q_2;

import b0.B_2;

import fun.harshit.keelmessages.data.MsgStatus;

import H1.e_2;

public final class MessageStatusLambda implements e_2 {
    public final B_2 style;
    public final q_2 modifier;
    public final MsgStatus status;
    public final int first;
    public final int second;
    public final int kind;

    /**
     * Parameter order is status, modifier, style, first, second, kind; first and second are passed
     * on unchanged in that order.
     */
    public MessageStatusLambda(
            MsgStatus status, q_2 modifier, B_2 style, int first, int second, int kind) {
        this.kind = kind;
        this.status = status;
        this.modifier = modifier;
        this.style = style;
        this.first = first;
        this.second = second;
    }

    @Override
    public final Object invoke(Object composer, Object changed) {
        switch (this.kind) {
            case 0:
                m_2 composeScope = (m_2) composer;
                // changed is unboxed as received and passed straight through, with no bits set or
                // cleared.
                int intValue = ((Integer) changed).intValue();
                return MessagesKitKt.messageStatusIndicator(
                        this.status,
                        this.modifier,
                        this.style,
                        this.first,
                        this.second,
                        composeScope,
                        intValue);
            default:
                m_2 composeScope2 = (m_2) composer;
                // Same unboxing as kind 0; a null or non-Integer changed value throws in either
                // branch.
                int intValue2 = ((Integer) changed).intValue();
                return MessagesKitKt.messageStatusLabel(
                        this.status,
                        this.modifier,
                        this.style,
                        this.first,
                        this.second,
                        composeScope2,
                        intValue2);
        }
    }
}
