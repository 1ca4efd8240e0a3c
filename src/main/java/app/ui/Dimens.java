/*
 * Sets two border widths in the static block: thinBorder to 1 and thickBorder to 2.
 */
package app.ui;

public abstract class Dimens {
    public static final float thinBorder;
    public static final float thickBorder;

    static {
        thinBorder = 1;
        thickBorder = 2;
    }
}
