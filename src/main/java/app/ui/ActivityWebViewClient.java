/*
 * Drives the activity from WebView page events. It reports URL changes, toggles the progress bar
 * and splash, and routes link clicks through handleNavigation. It falls back to a bundled offline
 * page when the main frame fails to load. Into remote pages it injects scripts that hide site
 * chrome, redirect window.print, and report the page's background color and language. Local file:
 * pages get the app's default theme and no scripts.
 */
package app.ui;

import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.velvilor.app.MainActivity;

public final class ActivityWebViewClient extends WebViewClient {
    public final MainActivity activity;

    public ActivityWebViewClient(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void doUpdateVisitedHistory(WebView view, String url, boolean isReload) {
        // Called for history updates as well as from onPageStarted, so the activity may receive
        // the same URL twice.
        activity.onPageChanged(url);
    }

    @Override
    public void onPageCommitVisible(WebView view, String url) {
        // hide the site's own navigation and footers, and route window.print to the app
        if (!url.startsWith("file:")) {
            // The injected script marks the window with __genApp and returns early if that is
            // already set, and its style tag checks for its own id. Running it from both this
            // callback and onPageFinished therefore adds the CSS once per document.
            if (!activity.scriptInjected) {
                view.evaluateJavascript("(function(){if(window.__genApp)return;window.__genApp=1;var css='#nav.gx,nav.hub-nav,nav.v-nav,body>footer:not([class]),footer.v-footer,footer.hub-foot,.hub-contact-bar,.gc-fabs,#gcVisitCounter,.tg-fab,.wa-fab{display:none!important}html{scroll-padding-top:12px!important}.ticker-wrap,a.cat#caTicker{margin-top:0!important}';function add(){if(document.getElementById('gen-app-css'))return;var s=document.createElement('style');s.id='gen-app-css';s.textContent=css;(document.head||document.documentElement).appendChild(s);}if(document.documentElement)add();else document.addEventListener('readystatechange',add);document.addEventListener('DOMContentLoaded',add);window.print=function(){GenApp.print(document.title||'StudyHall')};})();", null);
            }
            // Also sent on its own, so window.print is redirected to GenApp.print even when the
            // one-time script above is skipped.
            view.evaluateJavascript("window.print=function(){GenApp.print(document.title||'StudyHall')};", null);
        }
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        activity.progressBar.setVisibility(View.GONE);
        // onPageFinished also runs for the offline page, so the splash is removed whether loading
        // succeeded or not.
        activity.hideSplash();
        if (url.startsWith("file:")) {
            // local (offline) page — use the app's default color
            activity.applyTheme(UiUtils.BACKGROUND_COLOR);
            return;
        }
        if (!activity.scriptInjected) {
            view.evaluateJavascript("(function(){if(window.__genApp)return;window.__genApp=1;var css='#nav.gx,nav.hub-nav,nav.v-nav,body>footer:not([class]),footer.v-footer,footer.hub-foot,.hub-contact-bar,.gc-fabs,#gcVisitCounter,.tg-fab,.wa-fab{display:none!important}html{scroll-padding-top:12px!important}.ticker-wrap,a.cat#caTicker{margin-top:0!important}';function add(){if(document.getElementById('gen-app-css'))return;var s=document.createElement('style');s.id='gen-app-css';s.textContent=css;(document.head||document.documentElement).appendChild(s);}if(document.documentElement)add();else document.addEventListener('readystatechange',add);document.addEventListener('DOMContentLoaded',add);window.print=function(){GenApp.print(document.title||'StudyHall')};})();", null);
        }
        view.evaluateJavascript("window.print=function(){GenApp.print(document.title||'StudyHall')};", null);

        // Page reports its real background; bridge it to barColor().
        view.evaluateJavascript(
                "(function(){try{var c=getComputedStyle(document.body).backgroundColor;"
                        + "if(!c||c==='rgba(0, 0, 0, 0)')c=getComputedStyle(document.documentElement).backgroundColor;"
                        + "GenApp.barColor(c||'');"
                        // report the active language
                        + "var L='';try{L=localStorage.getItem('gen_lang')||''}catch(e){}"
                        + "GenApp.lang(L||document.documentElement.lang||'')"
                        + "}catch(e){}})()", null);
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        // Shown here, and hidden in onPageFinished or when progress reaches 100.
        activity.progressBar.setVisibility(View.VISIBLE);
        activity.onPageChanged(url);
    }

    @Override
    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        // Subresource failures are ignored; only a failed main page swaps in the offline page.
        if (request.isForMainFrame()) {
            String failedUrl = request.getUrl().toString();
                // A file: URL is never stored, so retrying from the offline page reloads the last
            // remote page rather than the offline page itself.
            if (failedUrl != null && !failedUrl.startsWith("file:")) {
                activity.pendingUrl = failedUrl;
            }
            activity.webView.loadUrl("file:///android_asset/offline.html");
        }
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        // handleNavigation's return value decides whether WebView skips loading the URL itself.
        return MainActivity.handleNavigation(activity, request.getUrl());
    }

    // legacy callback for older API levels
    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        return MainActivity.handleNavigation(this.activity, Uri.parse(url));
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        // Fallback for API < 23 to show offline.html when the main frame load fails.
        // Heuristic: if we are on the failing URL, assume it is the main page.
        String currentUrl = view.getUrl();
        // Only an error whose URL equals the WebView's current URL is treated as the main page
        // failing; other errors are ignored.
        if (failingUrl != null && failingUrl.equals(currentUrl)) {
                if (!failingUrl.startsWith("file:")) {
                activity.pendingUrl = failingUrl;
            }
            activity.webView.loadUrl("file:///android_asset/offline.html");
        }
    }
}
