/*
 * Holds one shared Q.a_2, built once from a fixed integer, PreviewContent.Default and false.
 */
package app.ui;

public abstract class SurfaceLambdaHolder {

    public static final Q.a_2 cachedComposable =
        new Q.a_2(2136982835, PreviewContent.Default, false);
}
