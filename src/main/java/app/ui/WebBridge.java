/*
 * Bridge methods are called off the main thread, so each one only checks or parses its argument
 * and then posts a BridgeTask, PrintOrLanguageTask or BarColorTask that touches the activity on
 * the UI thread. The kind values tell those tasks which action to run.
 */
package app.ui;

import android.graphics.Color;
import android.webkit.JavascriptInterface;

import com.velvilor.app.MainActivity;

// Methods the web pages call through the JavaScript bridge; each one hands
// its work to the UI thread.
public final class WebBridge {
    public final MainActivity activity;

    public WebBridge(MainActivity activity) {
        this.activity = activity;
    }

    @JavascriptInterface
    public void retry() {
        activity.runOnUiThread(new BridgeTask(this, 0));
    }

    @JavascriptInterface
    public void myPdfs() {
        activity.runOnUiThread(new BridgeTask(this, 1));
    }

    @JavascriptInterface
    public void print(String jobTitle) {
        activity.runOnUiThread(new PrintOrLanguageTask(this, jobTitle, 0));
    }

    // Page reports its language → native labels follow.
    @JavascriptInterface
    public void lang(String l) {
        // Empty or missing input is ignored, leaving the current language unchanged.
        if (l == null || l.isEmpty()) return;
        // Only two codes come out: en or en-GB give en, and anything else, for example fr, gives
        // hi.
        String lang = l.startsWith("en") ? "en" : "hi";
        activity.runOnUiThread(new PrintOrLanguageTask(this, lang, 1));
    }

    // Page reports its computed background color → passed on to the activity.
    @JavascriptInterface
    public void barColor(String cssColor) {
        // 0 means no usable color; failures and rejected values leave it at 0.
        int color = 0;
        if (cssColor != null) {
            try {
                String s = cssColor.trim();
                if (s.startsWith("rgb")) {
                    String inner = s.substring(s.indexOf('(') + 1, s.indexOf(')'));
                    String[] parts = inner.split(",");
                    // skip mostly transparent colors
                    if (parts.length == 4 && Float.parseFloat(parts[3].trim()) < 0.5f) {
                        color = 0;
                    } else {
                        // Fractional channels are rounded, so rgb(18.6, 20, 30) becomes 19, 20,
                        // 30; opaque black is nonzero and still passes.
                        color = Color.rgb(Math.round(Float.parseFloat(parts[0].trim())),
                                Math.round(Float.parseFloat(parts[1].trim())),
                                Math.round(Float.parseFloat(parts[2].trim())));
                    }
                } else if (s.startsWith("#")) {
                    color = Color.parseColor(s);
                }
            } catch (Exception ignored) {}
        }
        if (color == 0) return;
        activity.runOnUiThread(new BarColorTask(this, color));
    }
}
