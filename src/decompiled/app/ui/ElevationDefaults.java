/*
 * Holds two shared I.A_2 values, each built from a LocalDefaultFactory under the same policy
 * I.a0_2.g. ThresholdEffectModifier reads flatStyle as a String and elevatedStyle as a Boolean. A
 * helper attaches that modifier.
 */
package app.ui;

public abstract class ElevationDefaults {
    public static final I.A_2 elevatedStyle;
    public static final I.A_2 flatStyle;

    static {
        fun.harshit.keelmessages.LocalDefaultFactory elevatedFactory = new fun.harshit.keelmessages.LocalDefaultFactory(14);
        I.a0_2 referentialEqualityPolicy = I.a0_2.g;
        elevatedStyle = new I.A_2(elevatedFactory, referentialEqualityPolicy);

        fun.harshit.keelmessages.LocalDefaultFactory flatFactory = new fun.harshit.keelmessages.LocalDefaultFactory(15);
        flatStyle = new I.A_2(flatFactory, referentialEqualityPolicy);
    }

    /**
     * Applies ThresholdEffectModifier through U.a_2.b with timestamp 0, enabled and visible both
     * false, and the given elevation.
     */
    public static U.q_2 withElevation(U.q_2 receiver, float elevation) {
        return U.a_2.b(receiver, new ThresholdEffectModifier(0L, false, false, elevation));
    }
}
