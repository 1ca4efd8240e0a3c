/*
 * Debounces content-change notifications. Each change removes any pending run of the callback from
 * the handler and posts it again after delayMillis, so a burst of changes yields one run,
 * delayMillis after the last one.
 */
package app.ui;

import android.database.ContentObserver;
import android.net.Uri;
import android.os.Handler;

import app.sync.RefreshRunnable;

public final class DelayedChangeObserver extends ContentObserver {
    public final Handler handler;
    public final RefreshRunnable callback;
    public final long delayMillis;

    public DelayedChangeObserver(Handler handler, RefreshRunnable callback, long delayMillis) {
        super(handler);
        this.handler = handler;
        this.callback = callback;
        this.delayMillis = delayMillis;
    }

    @Override
    public final void onChange(boolean selfChange) {
        this.handler.removeCallbacks((Runnable) this.callback);
        this.handler.postDelayed((Runnable) this.callback, this.delayMillis);
    }

    @Override
    public final void onChange(boolean selfChange, Uri uri) {
        this.onChange(selfChange);
    }
}
