/*
 * Maps two floats to an a0.f_2 according to mode. Mode 0 shifts x by width − height and keeps y.
 * Any other mode reflects both values, giving (width − x, height − y).
 */
package app.ui;

public final class OffsetCalc implements H1.e_2 {
    public final int mode;
    public final float width;
    public final float height;

    public OffsetCalc(float width, float height, int mode) {
        this.mode = mode;
        this.width = width;
        this.height = height;
    }

    @Override
    public final Object invoke(Object first, Object second) {
        float x = (Float) first;
        float y = (Float) second;
        switch (this.mode) {
            case 0:
                // Example: width 200, height 50 and input (10, 7) give f(160, 7).
                return new a0.f_2(Z.B_2.f(width - height + x, y));
            default:
                // Example: width 200, height 50 and input (10, 7) give f(190, 43).
                return new a0.f_2(Z.B_2.f(width - x, height - y));
        }
    }
}
