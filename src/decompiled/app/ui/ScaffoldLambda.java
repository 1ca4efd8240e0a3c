/*
 * Three-argument composable callbacks over one captured value, chosen by caseIndex. Case 0 reads
 * the scope's maximum width and provides it through LocalContainerWidth around a content box.
 * Cases 1 to 3 run the captured content unless the changed bits allow skipping, and case 4 runs it
 * with no skip check. Any other value builds a modifier that tracks focus in remembered state and
 * adds a border while focused. That branch returns the modifier instead of the unit value.
 */
package app.ui;

public final class ScaffoldLambda implements H1.f_2 {
    public final Object captured;
    public final int caseIndex;

    public ScaffoldLambda(int caseIndex, Object captured) {
        this.caseIndex = caseIndex;
        this.captured = captured;
    }

    @Override
    public final Object invoke(Object obj, Object obj2, Object obj3) {
        Object unitValue = u1.E_2.a;
        switch (this.caseIndex) {
            case 0: {
                r.v_2 scope = (r.v_2) obj;
                I.m_2 composer = (I.m_2) obj2;
                int changed = ((Number) obj3).intValue();
                I.q_2 composerImpl;
                // If bits 6 are clear, the mask is completed by asking f about the scope: 4 if it
                // reports true, otherwise 2. Skipping then needs (mask & 0x13) == 18. For example,
                // changed 0 with f false gives 2, and 2 & 0x13 is 2, not 18, so the body runs.
                if ((((changed & 6) == 0 ? changed | (((I.q_2) composer).f(scope) ? 4 : 2) : changed) & 0x13) == 18
                        && (composerImpl = (I.q_2) composer).x()) {
                    composerImpl.L();
                } else {
                    I.A_2 local = ContainerWidthKt.LocalContainerWidth;
                    long constraints = scope.b;
                    float maxWidth;
                    // Only bounded constraints give a real width, converted from pixels through
                    // the scope's g0. Unbounded ones give positive infinity.
                    if (N0.b_2.d(constraints)) {
                        int maxWidthPx = N0.b_2.h(constraints);
                        maxWidth = scope.a.g0(maxWidthPx);
                    } else {
                        maxWidth = Float.POSITIVE_INFINITY;
                    }
                    // the provided width is rounded down to a multiple of 8
                    I.d_2.a(local.a((int) maxWidth / 8 * 8), Q.g_2.c(-1319271991, new BoxContentLambda((Q.a_2) this.captured, 0, scope), composer), composer, 56);
                }
                return unitValue;
            }
            case 1: {
                I.m_2 composer = (I.m_2) obj2;
                I.q_2 composerImpl;
                // Skipping needs bit 16 set and bit 1 clear, plus x returning true. For example,
                // changed 16 may skip, while changed 17 always runs the content.
                if ((((Number) obj3).intValue() & 17) == 16 && (composerImpl = (I.q_2) composer).x()) {
                    composerImpl.L();
                } else {
                    ((Q.a_2) this.captured).invoke(composer, 0);
                }
                return unitValue;
            }
            case 2: {
                I.m_2 composer = (I.m_2) obj2;
                I.q_2 composerImpl;
                if ((((Number) obj3).intValue() & 17) == 16 && (composerImpl = (I.q_2) composer).x()) {
                    composerImpl.L();
                } else {
                    ((Q.a_2) this.captured).invoke(composer, 0);
                }
                return unitValue;
            }
            case 3: {
                I.m_2 composer = (I.m_2) obj2;
                I.q_2 composerImpl;
                if ((((Number) obj3).intValue() & 17) == 16 && (composerImpl = (I.q_2) composer).x()) {
                    composerImpl.L();
                } else {
                    ((Q.a_2) this.captured).invoke(composer, 0);
                }
                return unitValue;
            }
            case 4: {
                I.m_2 composer = (I.m_2) obj2;
                ((Number) obj3).intValue();
                ((Q.a_2) this.captured).invoke(composer, 0);
                return unitValue;
            }
            default: {
                U.q_2 modifier = (U.q_2) obj;
                I.m_2 composer = (I.m_2) obj2;
                ((Number) obj3).intValue();
                I.q_2 composerImpl = (I.q_2) composer;
                // The three R calls and the three p(false) calls form nested pairs. The outer R is
                // closed only by the last p(false) before returning, so adding an early return or
                // reordering these calls breaks the pairing.
                composerImpl.R(-74270857);
                composerImpl.R(520808966);
                Object focused = composerImpl.G();
                I.a0_2 empty = I.l_2.b;
                // When G yields the marker I.l_2.b, a state starting at false is created and
                // handed to b0. Any other value is reused as the focus state.
                if (focused == empty) {
                    focused = I.d_2.I(Boolean.FALSE, I.a0_2.g);
                    composerImpl.b0(focused);
                }
                I.h0_2 focusedState = (I.h0_2) focused;
                composerImpl.p(false);
                composerImpl.R(520810845);
                Object onFocusChanged = composerImpl.G();
                if (onFocusChanged == empty) {
                    // The callback is created around the same state object, so its updates are
                    // what the check below reads when choosing the border.
                    onFocusChanged = new FocusStateLambda(focusedState, 1);
                    composerImpl.b0(onFocusChanged);
                }
                H1.c_2 focusCallback = (H1.c_2) onFocusChanged;
                composerImpl.p(false);
                U.q_2 focusModifier = androidx.compose.ui.focus.a_2.b(modifier, focusCallback);
                U.q_2 border;
                // While focused, a border of BorderWidths.focused in the theme border color is
                // added, shaped by the captured value cast to b0.q0_2. Otherwise the bare
                // companion is appended.
                if (((Boolean) focusedState.getValue()).booleanValue()) {
                    border = Z.B_2.m(U.q_2.Companion, BorderWidths.focused, ThemeConfig.current().borderColor, (b0.q0_2) this.captured);
                } else {
                    border = U.q_2.Companion;
                }
                U.q_2 result = focusModifier.h(border);
                composerImpl.p(false);
                return result;
            }
        }
    }
}
