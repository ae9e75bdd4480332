/*
 * One-string callback; ResolveTask passes it to ResultDispatchRunnable.
 */
package app.ui;

/** Single-result callback. */
public interface ResultCallback {
    void onResult(String result);
}
