/*
 * Builds an a0.f_2 from Z.B_2.f(second, extent − first); for example, extent 100 with inputs (30,
 * 5) gives f(5, 70).
 */
package app.ui;

public final class OffsetByMirror implements H1.e_2 {
    public final float extent;

    public OffsetByMirror(float value) {
        this.extent = value;
    }

    @Override
    public final Object invoke(Object first, Object second) {
        float x = (Float) first;
        return new a0.f_2(Z.B_2.f((Float) second, this.extent - x));
    }
}
