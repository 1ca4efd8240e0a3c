/*
 * Composes one of two captured content blocks, chosen by a boolean, as a four-argument callback
 * that receives an animation scope, the value, a composer and flags.
 */
package app.ui;

public final class ConditionalContent implements H1.g_2 {
    public final Q.a_2 trueContent;
    public final Q.a_2 falseContent;

    public ConditionalContent(Q.a_2 trueContent, Q.a_2 falseContent) {
        this.trueContent = trueContent;
        this.falseContent = falseContent;
    }

    @Override
    public final Object invoke(Object obj, Object obj2, Object obj3, Object obj4) {
        invoke((l.j_2) obj, ((Boolean) obj2).booleanValue(), (I.m_2) obj3, ((Number) obj4).intValue());
        return u1.E_2.a;
    }

    public final void invoke(l.j_2 animatedScope, boolean value, I.m_2 composerArg, int changed) {
        Q.a_2 content = value
                ? this.trueContent : this.falseContent;
        I.q_2 composer = (I.q_2) composerArg;
        // Each branch passes its own key to composer.R before the chosen content runs, and
        // p(false) follows it. The content always receives 0 as its flags.
        composer.R(value ? 48640024 : 48640470);
        content.invoke(composer, 0);
        composer.p(false);
    }
}
