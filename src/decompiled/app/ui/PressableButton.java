/*
 * Takes a modifier and returns it with press scaling and click handling added. A q.k_2 interaction
 * source is created once, kept by the composer and shared by every later step. Under the clarity
 * theme, all the work goes to ThemeStyle.clarityPressable. Otherwise the method animates a scale
 * toward pressScale and chains a ScaffoldLambda, a scale layer and the shape onto the modifier. It
 * then adds click handling, plus a long-click handler and a semantics block when onLongClick is
 * set.
 */
package app.ui;

import android.view.View;

import androidx.compose.ui.platform.AndroidCompositionLocals_androidKt;

public final class PressableButton implements H1.f_2 {
    /**
     * The stored values are passed unchanged to clarityPressable or to the clickable builders
     * below.
     */
    public final H1.a_2 onClick;
    public final boolean enabled;
    public final b0.q0_2 shape;
    public final z0.k_2 role;
    public final String label;
    /**
     * This is the animation target while the flag read from the interaction source is true and
     * enabled is true; otherwise the target is 1.0.
     */
    public final float pressScale;
    /**
     * A null value selects the plain click path; a non-null value adds a long-click wrapper and a
     * semantics block.
     */
    public final H1.a_2 onLongClick;
    /**
     * May be null, in which case invoke uses the text More options.
     */
    public final String longClickLabel;

    public PressableButton(H1.a_2 onClick, boolean enabled, b0.q0_2 shape, z0.k_2 role, String label, float pressScale, H1.a_2 onLongClick, String longClickLabel) {
        this.onClick = onClick;
        this.enabled = enabled;
        this.shape = shape;
        this.role = role;
        this.label = label;
        this.pressScale = pressScale;
        this.onLongClick = onLongClick;
        this.longClickLabel = longClickLabel;
    }

    @Override
    public final Object invoke(Object modifierArg, Object composerArg, Object changedArg) {
        U.q_2 modifier = (U.q_2) modifierArg;
        I.m_2 composerRef = (I.m_2) composerArg;
        int changed = ((Number) changedArg).intValue();
        I.q_2 composer = (I.q_2) composerRef;
        // Every R call is closed by a later p(false) on every path. The clarity branch issues two
        // p calls to close both the outer R and R(-1148747257); the other branch closes
        // R(-1148747257) at once and the outer R at its end.
        composer.R(292176254);
        composer.R(-1148748768);
        Object remembered = composer.G();
        I.a0_2 empty = I.l_2.b;
        // The interaction source is made only on first use, so the pressed flag, the scale and
        // both click paths observe the same object.
        if (remembered == empty) {
            remembered = new q.k_2();
            composer.b0(remembered);
        }
        q.k_2 interactionSource = (q.k_2) remembered;
        composer.p(false);
        composer.R(-1148747257);
        U.q_2 result;
        if (ThemeStyle.isClarityTheme()) {
            String label = this.label;
            float pressScale = this.pressScale;
            result = ThemeStyle.clarityPressable(modifier, interactionSource, this.onClick, this.enabled, this.shape, this.role,
                    label, pressScale, this.onLongClick, this.longClickLabel, composer, changed & 0xe | 0x30);
            composer.p(false);
            composer.p(false);
        } else {
            composer.p(false);
            // Scale down only while pressed and enabled
            float targetScale = ((Boolean) Z.A_2.p(interactionSource, composer, 6).getValue()).booleanValue() && this.enabled
                    ? this.pressScale : 1.0F;
            m.A_2 standardEasing = AnimationSpecsKt.standardEasing;
            // Example: pressScale 0.95 with enabled true animates toward 0.95 while the flag is
            // true; with enabled false the target stays 1.0 whatever the flag says.
            I.j1_2 scaleState = m.h_2.a(targetScale, AnimationSpecsKt.pressSpec(), "dsPress", composer);
            // The View is read on both paths but is used only by the long-click lambda.
            View view = (View) composer.k(AndroidCompositionLocals_androidKt.f);
            b0.q0_2 shape = this.shape;
            U.q_2 shadowed = U.a_2.b(modifier, new ScaffoldLambda(5, shape));
            composer.R(-1148734785);
            boolean scaleChanged = composer.f(scaleState);
            Object scaleBlock = composer.G();
            // ScaleLambda is rebuilt only on first use or when f(scaleState) reports a change.
            if (scaleChanged || scaleBlock == empty) {
                scaleBlock = new ScaleLambda(scaleState, 3);
                composer.b0(scaleBlock);
            }
            H1.c_2 layerBlock = (H1.c_2) scaleBlock;
            composer.p(false);
            // The order is the ScaffoldLambda draw, then the scale layer, then k0.f_2.n with
            // shape. Click handling wraps the result, so it covers the scaled area.
            U.q_2 clipped = k0.f_2.n(androidx.compose.ui.graphics.a_2.a(shadowed, layerBlock), shape);
            H1.a_2 onLongClick = this.onLongClick;
            // With no long-click handler, the a_2.c clickable is used and no semantics block is
            // added.
            if (onLongClick == null) {
                composer.R(-1148731439);
                n.S_2 indication = (n.S_2) composer.k(androidx.compose.foundation.e_2.a);
                z0.k_2 role = this.role;
                H1.a_2 onClick = this.onClick;
                result = androidx.compose.foundation.a_2.c(clipped, interactionSource, indication, this.enabled, this.label,
                        role, onClick);
                composer.p(false);
            } else {
                composer.R(-1250766824);
                String longClickLabel = this.longClickLabel;
                // A null longClickLabel falls back to More options, so the label passed on below
                // is never null.
                if (longClickLabel == null) {
                    longClickLabel = "More options";
                }
                n.S_2 indication = (n.S_2) composer.k(androidx.compose.foundation.e_2.a);
                composer.R(-1148717509);
                // The non-short-circuit | makes both change checks run on every call; the lambda
                // is rebuilt when either the view or onLongClick changes.
                boolean longClickChanged = composer.h(view) | composer.f(onLongClick);
                Object longClickBlock = composer.G();
                if (longClickChanged || longClickBlock == empty) {
                    longClickBlock = new LongClickLambda(view, onLongClick, 5);
                    composer.b0(longClickBlock);
                }
                H1.a_2 performLongClick = (H1.a_2) longClickBlock;
                composer.p(false);
                String label = this.label;
                z0.k_2 role = this.role;
                // The resolved label and the performLongClick wrapper are passed here, with
                // onClick last.
                U.q_2 clickable = androidx.compose.foundation.a_2.e(clipped, interactionSource, indication, this.enabled,
                        label, role, longClickLabel, performLongClick, this.onClick);
                composer.R(-1148715068);
                // The semantics block is keyed on the resolved label, so it carries the fallback
                // text when none was given.
                boolean semanticsChanged = composer.f(longClickLabel) | composer.f(onLongClick);
                Object semanticsBlock = composer.G();
                if (semanticsChanged || semanticsBlock == empty) {
                    semanticsBlock = new SemanticsLambda(longClickLabel, onLongClick, 1);
                    composer.b0(semanticsBlock);
                }
                H1.c_2 semantics = (H1.c_2) semanticsBlock;
                composer.p(false);
                result = z0.p_2.a(clickable, false, semantics);
                composer.p(false);
            }
            composer.p(false);
        }
        return result;
    }
}
