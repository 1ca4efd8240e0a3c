/*
 * Holds five corner sizes and a corner style built from each, all computed once in the
 * constructor. Later reads only return stored fields.
 */
package app.ui;

public final class CornerSizes {
    public final float small;
    public final float medium;
    public final float large;
    public final float extraLarge;
    public final float full;
    public final w.d_2 smallStyle;
    public final w.d_2 mediumStyle;
    public final w.d_2 largeStyle;
    public final w.d_2 extraLargeStyle;
    public final w.d_2 fullStyle;

    public CornerSizes(float small, float medium, float large, float extraLarge, float full, N0.g_2 fullShape) {
        this.small = small;
        this.medium = medium;
        this.large = large;
        this.extraLarge = extraLarge;
        this.full = full;
        // Each style is built from the size of the same name. The raw floats are kept unchanged.
        this.smallStyle = w.e_2.a(small);
        this.mediumStyle = w.e_2.a(medium);
        this.largeStyle = w.e_2.a(large);
        this.extraLargeStyle = w.e_2.a(extraLarge);
        w.d_2 fullCorners;
        // When a shape is given, the full style is built from that shape's b value rather than
        // from the full float. When it is null, the style falls back to the fixed four-corner
        // value of 50 built below.
        if (fullShape != null) {
            fullCorners = w.e_2.a(fullShape.b);
        } else {
            // 50 percent on every corner
            w.c_2 corner = new w.c_2(50);
            fullCorners = new w.d_2(corner, corner, corner, corner);
        }
        this.fullStyle = fullCorners;
    }
}
