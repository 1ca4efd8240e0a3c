/*
 * Maps three lifecycle events to switch indices by ordinal: ON_START to 1, ON_RESUME to 2 and
 * ON_STOP to 3. Every other event keeps 0.
 */
package app.ui;

public abstract class LifecycleEventMap {
    public static final int[] $SwitchMap$androidx$lifecycle$n_2;

    static {
        int[] map = new int[androidx.lifecycle.n_2.values().length];
        try {
            map[androidx.lifecycle.n_2.ON_START.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            map[androidx.lifecycle.n_2.ON_RESUME.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            map[androidx.lifecycle.n_2.ON_STOP.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$androidx$lifecycle$n_2 = map;
    }
}
