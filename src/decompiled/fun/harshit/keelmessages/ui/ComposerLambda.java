/*
 * Two-argument callback that holds fifteen values and passes them, in constructor order, to
 * ComposerKt.invokeComposerBar. The composer is cast to m_2 and the changed value is unboxed, and
 * both are appended as the last two of seventeen arguments. Unlike the flag-deriving callbacks in
 * this package, the changed value is passed through as received and flags travels separately.
 */
package fun.harshit.keelmessages.ui;

import I.m_2;

import U.q_2;

import Z.s_2;

import H1.a_2;
import H1.c_2;
import H1.e_2;

public final class ComposerLambda implements e_2 {
    public final String title;
    public final c_2 onSend;
    public final String hint;
    public final boolean enabled;
    public final a_2 onAttach;
    public final q_2 modifier;
    public final String text;
    public final boolean focused;
    public final String prefix;
    public final String suffix;
    public final boolean multiline;
    public final s_2 colors;
    public final int minLines;
    public final int maxLines;
    public final int flags;

    /**
     * Several parameters share a type: four Strings besides text, three booleans and three ints.
     * The order here must match invoke, because the compiler cannot catch a swap among same-typed
     * values.
     */
    public ComposerLambda(
            String title, c_2 onSend, String hint, boolean enabled,
            a_2 onAttach, q_2 modifier, String text, boolean focused,
            String prefix, String suffix, boolean multiline, s_2 colors,
            int minLines, int maxLines, int flags) {
        this.title = title;
        this.onSend = onSend;
        this.hint = hint;
        this.enabled = enabled;
        this.onAttach = onAttach;
        this.modifier = modifier;
        this.text = text;
        this.focused = focused;
        this.prefix = prefix;
        this.suffix = suffix;
        this.multiline = multiline;
        this.colors = colors;
        this.minLines = minLines;
        this.maxLines = maxLines;
        this.flags = flags;
    }

    @Override
    public final Object invoke(Object composer, Object changed) {
        m_2 composeScope = (m_2) composer;
        // changed must be a non-null Integer, or this line throws before invokeComposerBar is
        // reached.
        int intValue = ((Integer) changed).intValue();
        int maxLines = this.maxLines;
        int flags = this.flags;
        // Every captured field is forwarded with no checks, so values such as minLines and
        // maxLines reach the callee exactly as they were captured.
        return ComposerKt.invokeComposerBar(
                this.title,
                this.onSend,
                this.hint,
                this.enabled,
                this.onAttach,
                this.modifier,
                this.text,
                this.focused,
                this.prefix,
                this.suffix,
                this.multiline,
                this.colors,
                this.minLines,
                maxLines,
                flags,
                composeScope,
                intValue);
    }
}
