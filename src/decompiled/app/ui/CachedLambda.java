/*
 * Holds one shared Q.a_2, built once from a fixed integer, ContentSlot.Content and false.
 */
package app.ui;

public abstract class CachedLambda {

    public static final Q.a_2 cachedLambda =
        new Q.a_2(-2135217725, ContentSlot.Content, false);
}
