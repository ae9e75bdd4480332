/*
 * Adds the app's document-start script to a WebView through the provider's support-library glue,
 * so it runs before the site's own scripts on every page of the allowed origins. The script is
 * the one ActivityWebViewClient injects per page when this path is not available.
 */
package scripts;

import android.webkit.WebView;

import app.support.DownloadUtils;

import features.WebViewFeatures;

import java.lang.reflect.InvocationHandler;
import java.util.Set;

/** Document-start script: hides the site's own chrome and routes window.print to GenApp.print. */
public final class ScriptInjector {
    /** The provider's per-WebView method this class calls; the glue answers it by name. */
    public interface WebViewProvider {
        InvocationHandler addDocumentStartJavaScript(String script, String[] allowedOriginRules);
    }

    public static final String SCRIPT = "(function(){if(window.__genApp)return;window.__genApp=1;var css='#nav.gx,nav.hub-nav,nav.v-nav,body>footer:not([class]),footer.v-footer,footer.hub-foot,.hub-contact-bar,.gc-fabs,#gcVisitCounter,.tg-fab,.wa-fab{display:none!important}html{scroll-padding-top:12px!important}.ticker-wrap,a.cat#caTicker{margin-top:0!important}';function add(){if(document.getElementById('gen-app-css'))return;var s=document.createElement('style');s.id='gen-app-css';s.textContent=css;(document.head||document.documentElement).appendChild(s);}if(document.documentElement)add();else document.addEventListener('readystatechange',add);document.addEventListener('DOMContentLoaded',add);window.print=function(){GenApp.print(document.title||'StudyHall')};})();";

    /** Throws where the provider has no glue, leaving the per-page script in use. */
    public static void injectScript(WebView webView, Set<String> allowedOrigins) throws Exception {
        InvocationHandler provider = WebViewFeatures.providerFactory().createWebView(webView);
        ((WebViewProvider) DownloadUtils.createProxy(WebViewProvider.class, provider))
                .addDocumentStartJavaScript(SCRIPT, allowedOrigins.toArray(new String[0]));
    }
}
