package app.ui;

/**
 * Immutable value. Every field is stored as given, with no null checks.
 */
public final class ItemSpec {
    public final String label;
    public final h0.g_2 icon;
    public final long color;
    public final H1.a_2 onClick;
    public final String actionLabel;
    public final H1.a_2 onAction;

    public ItemSpec(String label, h0.g_2 icon, long color, H1.a_2 onClick, String actionLabel, H1.a_2 onAction) {
        this.label = label;
        this.icon = icon;
        this.color = color;
        this.onClick = onClick;
        this.actionLabel = actionLabel;
        this.onAction = onAction;
    }
}
