/*
 * Holds one value built by a0.c_2.v from UiLazyInitializer(16) during class initialization.
 */
package app.ui;

public abstract class PreloadedHolder {
    public static final u1.p_2 preloaded;

    static {
        G0.r_2.Companion.getClass();
        preloaded = a0.c_2.v(new UiLazyInitializer(16));
    }
}
