/*
 * Sorts a width in dp into a class: below 480 is Compact, 480 to 719 is Medium, and 720 or more is
 * Expanded, with negative widths counted as Compact.
 */
package app.ui;

public final class WindowSize {
    public final int widthDp;
    public final WidthClass width;

    public WindowSize(int widthDp) {
        this.widthDp = widthDp;
        this.width = widthDp < 480 ? WidthClass.Compact : widthDp < 720 ? WidthClass.Medium : WidthClass.Expanded;
    }
}
