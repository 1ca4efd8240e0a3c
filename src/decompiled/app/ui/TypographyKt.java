/*
 * Shape accessors that read the current theme's corner styles on each call: the control shape is
 * the medium style, large is large, and pill is full.
 */
package app.ui;

public abstract class TypographyKt {
    public static final w.d_2 defaultShape = w.e_2.a;

    public static final w.d_2 getControlShape() {
        return ThemeConfig.current().shapes.mediumStyle;
    }

    public static final w.d_2 getLargeShape() {
        return ThemeConfig.current().shapes.largeStyle;
    }

    public static final w.d_2 getPillShape() {
        return ThemeConfig.current().shapes.fullStyle;
    }
}
