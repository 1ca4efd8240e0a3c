package app.ui;

public final class WindowSize {
    public final int widthDp;
    public final WidthClass width;

    public WindowSize(int width) {
        this.widthDp = width;
        // Below 480 is Compact, 480 to 719 is Medium and 720 up is Expanded.
        this.width = width < 480 ? WidthClass.Compact : width < 720 ? WidthClass.Medium : WidthClass.Expanded;
    }
}
