package app.ui;

public abstract class TypographyKt {
    public static final w.d_2 defaultShape = w.e_2.a;

    /**
     * Each getter reads the current theme's shape set on every call; nothing is cached here.
     */
    public static final w.d_2 getBodyStyle() {
        return ThemeConfig.current().shapes.mediumStyle;
    }

    public static final w.d_2 getHeadlineStyle() {
        return ThemeConfig.current().shapes.largeStyle;
    }

    public static final w.d_2 getLabelStyle() {
        return ThemeConfig.current().shapes.fullStyle;
    }
}
