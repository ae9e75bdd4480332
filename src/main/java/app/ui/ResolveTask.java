/*
 * Runs a blocking fetch of source on whatever thread executes it, then reports the outcome through
 * PageRenderer's handler rather than on that thread. A successful body is cached in the given
 * preferences under prefKey before the post, so it is stored even if the callback later ignores
 * it.
 */
package app.ui;

import android.content.SharedPreferences;

import com.velvilor.app.CaJob;

/**
 * Background fetch: stores the fetched body in prefs (when non-null) and posts the result
 * through PageRenderer's handler.
 */
public final class ResolveTask implements Runnable {
    public final ResultCallback callback;
    public final String cached;
    public final String prefKey;
    public final SharedPreferences prefs;
    public final String source;

    public ResolveTask(String source, SharedPreferences prefs, String prefKey, String cached, ResultCallback callback) {
        this.source = source;
        this.prefs = prefs;
        this.prefKey = prefKey;
        this.cached = cached;
        this.callback = callback;
    }

    @Override
    public final void run() {
        String content;
        try {
            content = CaJob.fetch(this.source);
        } catch (Exception e) {
            // Any exception becomes null, so run() never throws out of the fetch and the post
            // below still happens.
            content = null;
        }
        // A null result leaves whatever was stored earlier under prefKey untouched.
        if (content != null) {
            this.prefs.edit().putString(this.prefKey, content).apply();
        }
        // Posted on every run, even when content is null; the cached copy and callback travel
        // alongside it in the dispatch runnable.
        PageRenderer.handler.post(new ResultDispatchRunnable(content, this.cached, this.callback, 1));
    }
}
