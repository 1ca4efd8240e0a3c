/*
 * One-argument callback that receives a Boolean and passes it, after eight captured values, to
 * ComposerKt.handleSmsPermissionResult. The captured values are passed in constructor order, not
 * field declaration order, and the result is returned unchanged.
 */
package fun.harshit.keelmessages.ui;

import I.h0_2;

import android.content.Context;

import fun.harshit.keelmessages.data.Convo;

import app.ui.S0_2;

import H1.a_2;
import H1.c_2;

public final class ComposerBooleanLambda implements c_2 {
    public final a_2 onSend;
    public final Context context;
    public final h0_2 first;
    public final h0_2 scope;
    public final S0_2 state;
    public final h0_2 text;
    public final Convo convo;
    public final String draft;

    /**
     * Three parameters share the type h0_2, so swapping scope, first or text at a call site
     * compiles but feeds the wrong state into the handler.
     */
    public ComposerBooleanLambda(
            S0_2 state, h0_2 scope,
            Convo convo, String draft, a_2 onSend,
            h0_2 first, h0_2 text, Context context) {
        this.state = state;
        this.scope = scope;
        this.convo = convo;
        this.draft = draft;
        this.onSend = onSend;
        this.first = first;
        this.text = text;
        this.context = context;
    }

    @Override
    public final Object invoke(Object arg) {
        // Unboxing throws NullPointerException for a null argument and ClassCastException for a
        // non-Boolean one, before the handler runs.
        boolean booleanValue = ((Boolean) arg).booleanValue();
        h0_2 text = this.text;
        return ComposerKt.handleSmsPermissionResult(
                this.state,
                this.scope,
                this.convo,
                this.draft,
                this.onSend,
                this.first,
                text,
                this.context,
                booleanValue);
    }
}
