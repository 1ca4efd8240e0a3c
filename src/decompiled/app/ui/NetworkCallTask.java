/*
 * Runs one of two deferred tasks, chosen by the constructor used. Kind 0 tears down a change
 * watcher: it cancels the pending refresh on the handler and, if the observer was registered,
 * unregisters it from the context's content resolver. Kind 1 executes an HTTP call synchronously
 * and turns 401/403 and other failures into ApiException. It parses a successful body as JSON and
 * writes GET bodies to the client's cache file. On server errors, 408 and 429, a GET may fall back
 * to cached JSON. Checked exceptions leave invoke unwrapped through rethrow.
 */
package app.ui;

import android.content.Context;
import android.os.Handler;

import app.api.ApiClient;
import app.api.ApiErrors;
import app.api.ApiException;
import app.sync.RefreshRunnable;

import java.io.File;
import java.io.IOException;

import kotlinx.serialization.json.Json;
import kotlinx.serialization.json.JsonElement;
import kotlinx.serialization.json.JsonNull;

import okhttp3.Call;
import okhttp3.Response;
import okhttp3.ResponseBody;

public final class NetworkCallTask implements H1.a_2 {
    public final int kind;
    public final Object primary;
    public final Object secondary;
    public final Object tertiary;
    public final Object quaternary;
    /**
     * Its meaning depends on kind: for kind 0 it records whether the observer was registered, and
     * for kind 1 whether the cache may be used.
     */
    public final boolean flag;

    // kind 0: (Handler, Runnable, boolean, Context, ContentObserver)
    public NetworkCallTask(Handler handler, RefreshRunnable runnable, boolean observerRegistered, Context context, DelayedChangeObserver observer) {
        // This field mapping must match the casts in invoke: handler, runnable, context, observer.
        this.kind = 0;
        this.primary = handler;
        this.secondary = runnable;
        this.flag = observerRegistered;
        this.tertiary = context;
        this.quaternary = observer;
    }

    // kind 1: (Call, boolean, String, ApiClient, String, S1.y_2)
    public NetworkCallTask(Call call, boolean useCache, String method, ApiClient client, String url, S1.y_2 task) {
        // Here tertiary holds the client and quaternary the URL, which is not the constructor's
        // argument order; the casts in invoke rely on this mapping.
        this.kind = 1;
        this.primary = call;
        this.flag = useCache;
        this.secondary = method;
        this.tertiary = client;
        this.quaternary = url;
    }

    @Override
    public final Object invoke() {
        try {
            if (this.kind == 0) {
                Handler handler = (Handler) this.primary;
                RefreshRunnable runnable = (RefreshRunnable) this.secondary;
                // Removes any refresh that is already posted, whether or not the observer was
                // registered, so no refresh runs after teardown.
                handler.removeCallbacks((Runnable) runnable);
                if (this.flag) {
                    Context context = (Context) this.tertiary;
                    DelayedChangeObserver observer = (DelayedChangeObserver) this.quaternary;
                    try {
                        context.getContentResolver().unregisterContentObserver(observer);
                    } catch (Throwable e) {
                        // Unregister failures are caught and handed to Z.A_2.s, so teardown still
                        // returns u1.E_2.a.
                        Z.A_2.s(e);
                    }
                }
                return u1.E_2.a;
            }

            Call call = (Call) this.primary;
            String method = (String) this.secondary;
            String targetUrl = (String) this.quaternary;
            ApiClient client = (ApiClient) this.tertiary;
            boolean useCache = this.flag;
            // OkHttp's execute blocks the calling thread until a response arrives or the call
            // fails.
            Response response = call.execute();
            Throwable th = null;
            try {
                ResponseBody responseBody = response.body();
                String body = responseBody != null ? responseBody.string() : null;
                // A missing body becomes an empty string, so error extraction and the empty-body
                // check below never see null.
                String responseBody2 = body == null ? "" : body;
                String error = ApiErrors.extractMessage(responseBody2);
                // 401 and 403 are tested before isSuccessful, so they never reach the cache
                // fallback. With no extracted message the text reads, for example, "Token rejected
                // (401).".
                if (response.code() == 401 || response.code() == 403) {
                    String errorMessage = error == null ? "Token rejected (" + response.code() + ")." : error;
                    throw new ApiException(errorMessage, response.code());
                }
                boolean isSuccessful = response.isSuccessful();
                JsonElement element;
                // Because the condition below short-circuits, readCachedJson runs only for a GET
                // with caching on and a code of 500 or more, 408 or 429. When it returns non-null,
                // the throw is skipped and element keeps the cached value.
                if (!isSuccessful) {
                    // a GET may fall back to the cached copy on server errors, timeouts and rate limits
                    if (!useCache || !method.equals("GET")
                            || response.code() < 500 && response.code() != 408 && response.code() != 429
                            || (element = ApiClient.readCachedJson(client, targetUrl)) == null) {
                        // Example: a 503 with extracted error "busy" gives "Server error 503:
                        // busy"; with no extracted error it is just "Server error 503".
                        String message = error != null
                                ? "Server error " + response.code() + ": " + error
                                : "Server error " + response.code();
                        throw new ApiException(message, response.code());
                    }
                } else {
                    // When P1.o_2.I0 returns true for the body, the result is JsonNull and no
                    // parse is attempted.
                    if (P1.o_2.I0(responseBody2)) {
                        element = JsonNull.INSTANCE;
                    } else {
                        try {
                            element = Json.Default.parseToJsonElement(responseBody2);
                        } catch (Exception e) {
                            // A parse failure is reported as IOException with a fixed message, and
                            // the parser's own exception is not attached.
                            throw new IOException("Unexpected response (not JSON)");
                        }
                    }

                    // Only successful GET responses are cached. The raw body text is written after
                    // any missing parent directories are created, and a null cache file skips
                    // caching.
                    if (method.equals("GET")) {
                        try {
                            File file = client.cacheFile(targetUrl);
                            if (file != null) {
                                File parent = file.getParentFile();
                                if (parent != null) {
                                    parent.mkdirs();
                                }
                                J1.a_2.h0(file, responseBody2);
                            }
                        } catch (Throwable e) {
                            // Cache-write failures are caught and handed to Z.A_2.s, so a failed
                            // write never fails the request.
                            Z.A_2.s(e);
                        }
                    }
                }
                return element;
            } catch (Throwable e) {
                // th records the error in flight, so k0.f_2.p in finally gets the response with
                // that error, or with null on success.
                th = e;
                throw e;
            } finally {
                k0.f_2.p(response, th);
            }
        } catch (Throwable undeclared) {
            // rethrow casts to an unchecked type parameter, so checked exceptions such as
            // IOException leave invoke, which declares none, unchanged.
            throw rethrow(undeclared);
        }
    }

    // Rethrows checked exceptions without declaring them.
    private static <T extends Throwable> RuntimeException rethrow(Throwable x) throws T {
        throw (T) x;
    }
}
