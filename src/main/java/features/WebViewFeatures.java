/*
 * Entry to the WebView provider's support-library glue: the provider factory is reached through
 * DownloadUtils.getWebViewProviderHandler and wrapped with DownloadUtils.createProxy, and its
 * reported features are kept in featureSet.
 */
package features;

import android.webkit.WebView;

import app.support.DownloadUtils;

import java.lang.reflect.InvocationHandler;

/** The provider's glue and the features it reports. */
public final class WebViewFeatures {
    /** The provider factory's methods this app calls; the glue answers them by name. */
    public interface ProviderFactory {
        String[] getSupportedFeatures();

        InvocationHandler createWebView(WebView webView);
    }

    public static final FeatureSet featureSet = new FeatureSet();

    /** Throws where the provider has no glue. */
    public static ProviderFactory providerFactory() throws Exception {
        return (ProviderFactory) DownloadUtils.createProxy(ProviderFactory.class, DownloadUtils.getWebViewProviderHandler());
    }
}
