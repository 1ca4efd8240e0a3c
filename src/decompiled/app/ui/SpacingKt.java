/*
 * Static accessors that read each spacing size from the current theme on every call, with no
 * caching. Only xxs is a fixed constant, 2.
 */
package app.ui;

public abstract class SpacingKt {
    public static final float xxs = 2;

    public static final float getSpacingLarge() {
        return ThemeConfig.current().spacing.large;
    }

    public static final float getSpacingMedium() {
        return ThemeConfig.current().spacing.medium;
    }

    public static final float getSpacingSmall() {
        return ThemeConfig.current().spacing.small;
    }

    public static final float getSpacingTiny() {
        return ThemeConfig.current().spacing.tiny;
    }

    public static final float getSpacingXLarge() {
        return ThemeConfig.current().spacing.xLarge;
    }
}
