/*
 * Builds a table sized to ButtonStyle.values() and writes 1, 2 and 3 into its first three slots.
 * Each write is wrapped in its own try, so a NoSuchFieldError skips only that slot.
 */
package app.ui;

public abstract class StyleSwitchMap {
    public static final int[] $SwitchMap$app$ui$ButtonStyle;

    static {
        int[] map = new int[ButtonStyle.values().length];
        try {
            ButtonStyle style = ButtonStyle.Primary;
            map[0] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            ButtonStyle style = ButtonStyle.Primary;
            map[1] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            ButtonStyle style = ButtonStyle.Primary;
            map[2] = 3;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$app$ui$ButtonStyle = map;
    }
}
