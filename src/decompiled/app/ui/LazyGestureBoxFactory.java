/*
 * No-argument factory that builds a TypeScale from three captured G0.r_2 values and a threshold.
 */
package app.ui;

public final class LazyGestureBoxFactory implements H1.a_2 {
    public final G0.r_2 startOffset;
    public final G0.r_2 endOffset;
    public final G0.r_2 anchor;
    public final float threshold;

    public LazyGestureBoxFactory(G0.r_2 startOffset, G0.r_2 endOffset, G0.r_2 anchor, G0.r_2 viewportState, float threshold) {
        this.startOffset = startOffset;
        this.endOffset = endOffset;
        this.anchor = anchor;
        this.threshold = threshold;
    }

    @Override
    public final Object invoke() {
        // Each call returns a new instance; nothing is kept between calls.
        return new TypeScale(this.startOffset, this.endOffset, this.anchor, this.threshold);
    }
}
