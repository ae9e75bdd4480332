/*
 * Receives the language script's result and shows a one-language notice when the page had no
 * switcher of its own.
 */
package app.ui;

import android.webkit.ValueCallback;
import android.widget.Toast;

import com.velvilor.app.MainActivity;

/** Shows a toast when the page could not switch its language. */
public final class ToastCallback implements ValueCallback<String> {
    public final MainActivity activity;

    public ToastCallback(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceiveValue(String out) {
        MainActivity host = activity;
        // evaluateJavascript delivers a JSON-encoded result, so 'none' arrives quoted and is
        // matched with contains. Scripts that return nothing give "null", which shows no toast.
        if (out != null && out.contains("none")) {
            Toast.makeText(host,
                host.localize("यह पन्ना एक ही भाषा में है", "This page is available in one language only"),
                Toast.LENGTH_SHORT).show();
        }
    }
}
