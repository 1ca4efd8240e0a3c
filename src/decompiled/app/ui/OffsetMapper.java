/*
 * Swaps and reflects a float pair into an a0.f_2, f(width − y, height − size + x). For example,
 * width 100, height 80, size 20 and input (5, 10) give f(90, 65).
 */
package app.ui;

public final class OffsetMapper implements H1.e_2 {
    public final float width;
    public final float height;
    public final float size;

    public OffsetMapper(float width, float height, float size) {
        this.width = width;
        this.height = height;
        this.size = size;
    }

    @Override
    public final Object invoke(Object first, Object second) {
        float x = (Float) first;
        float y = (Float) second;
        return new a0.f_2(Z.B_2.f(this.width - y, this.height - this.size + x));
    }
}
