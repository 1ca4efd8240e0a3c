/*
 * Holds six final values, each set once by the constructor: a label, an icon, a colour, an onSwipe
 * callback, an undo message and an onUndo callback.
 */
package app.ui;

public final class ItemSpec {
    public final String label;
    public final h0.g_2 icon;
    public final long color;
    public final H1.a_2 onSwipe;
    public final String undoMessage;
    public final H1.a_2 onUndo;

    public ItemSpec(String label, h0.g_2 icon, long color, H1.a_2 onSwipe, String undoMessage, H1.a_2 onUndo) {
        this.label = label;
        this.icon = icon;
        this.color = color;
        this.onSwipe = onSwipe;
        this.undoMessage = undoMessage;
        this.onUndo = onUndo;
    }
}
