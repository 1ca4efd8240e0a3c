/*
 * Opens a private preferences file through the application context, with the file depending on the
 * constructor: a Context opens theme_sync and an Application opens suite. Overloads resolve by
 * static type, so an Application held as a Context still opens theme_sync.
 */
package app.ui;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

public final class ThemeSyncPrefs {
    public final SharedPreferences prefs;

    public ThemeSyncPrefs(Context context) {
        prefs = context.getApplicationContext().getSharedPreferences("theme_sync", Context.MODE_PRIVATE);
    }

    public ThemeSyncPrefs(Application application) {
        prefs = application.getApplicationContext().getSharedPreferences("suite", Context.MODE_PRIVATE);
    }
}
