/*
 * Loads the saved theme, guarded by the loaded flag, and computes two colours that depend on the
 * theme. getThemeStore lazily builds one A1.f_2 around ThemePreferences, using double-checked
 * locking on the volatile cachedStore. loadSavedTheme reads the stored json string from that store
 * and passes it to ThemeConfig.apply. startThemeSync does both, then starts a daemon thread named
 * theme-sync over the store.
 */
package app.ui;

import android.content.Context;

public final class ThemeManager {
    public static final ThemeManager INSTANCE = new ThemeManager();
    public static volatile boolean loaded;
    public static volatile A1.f_2 cachedStore;

    /**
     * Chosen by a.a_2.z(0, 0, 2): 0 gives background; 1 gives surface in dark mode and background
     * in light; any other value gives elevatedSurface in dark and surface in light.
     */
    public static long backgroundColor() {
        boolean isDark = ThemeConfig.current().isDark;
        int n = a.a_2.z(0, 0, 2);
        if (n != 0) {
            if (n != 1) {
                if (isDark) return ThemeConfig.current().elevatedSurface;
                return ThemeConfig.current().surface;
            }
            if (isDark) return ThemeConfig.current().surface;
        }
        return ThemeConfig.current().background;
    }

    /**
     * Chosen by a.a_2.z(1, 0, 2): 0 gives surface; 1 gives elevatedSurface in dark and surface in
     * light; any other value passes elevatedSurface, textPrimary and 0.065 to b0.k0_2.o in dark,
     * and gives background in light.
     */
    public static long containerColor() {
        boolean isDark = ThemeConfig.current().isDark;
        int n = a.a_2.z(1, 0, 2);
        if (n != 0) {
            if (n != 1) {
                if (isDark) return b0.k0_2.o(ThemeConfig.current().elevatedSurface, ThemeConfig.current().textPrimary, 0.065F);
                return ThemeConfig.current().background;
            }
            if (isDark) return ThemeConfig.current().elevatedSurface;
            return ThemeConfig.current().surface;
        }
        return ThemeConfig.current().surface;
    }

    public void startThemeSync(Context context) {
        A1.f_2 preferences = getThemeStore(context);
        loadSavedTheme(context);
        Thread thread = new Thread(new E.t_2(8, preferences));
        thread.setDaemon(true);
        thread.setName("theme-sync");
        thread.start();
    }

    public void loadSavedTheme(Context context) {
        if (loaded) return;
        // The flag is set before the read, so later calls return at once even if this read fails.
        loaded = true;
        u1.p_2 defaultEntry = ThemeConfig.defaultTheme;
        ThemePreferences preferences = (ThemePreferences) getThemeStore(context).a;
        Object data;
        try {
            data = preferences.prefs.getString("json", null);
        } catch (Throwable e) {
            data = Z.A_2.s(e);
        }
        // A failed read counts as no saved theme
        ThemeConfig.apply((String) (data instanceof u1.l_2 ? null : data));
    }

    public A1.f_2 getThemeStore(Context context) {
        A1.f_2 store = cachedStore;
        if (store == null) {
            synchronized (this) {
                // This second check inside the lock means two threads racing past the first check
                // still create only one store.
                store = cachedStore;
                if (store == null) {
                    ThemePreferences preferences = new ThemePreferences(context);
                    store = new A1.f_2();
                    store.a = preferences;
                    store.b = "example.studylauncher.theme";
                    store.c = context.getApplicationContext();
                    cachedStore = store;
                }
            }
        }
        return store;
    }
}
