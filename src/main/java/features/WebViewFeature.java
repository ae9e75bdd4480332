/*
 * The WebView features the app asks for by name. A feature is supported when the provider's
 * glue reports its provider name in WebViewFeatures.featureSet.
 */
package features;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/** One named WebView feature, and the set of all of them. */
public final class WebViewFeature implements FeatureBase {
    /** Scripts that run at document start for a set of origins (ScriptInjector). */
    public static final WebViewFeature DOCUMENT_START_SCRIPT = new WebViewFeature("DOCUMENT_START_SCRIPT", "DOCUMENT_START_SCRIPT:1");

    /** Every feature, searched by name in DownloadUtils.isFeatureEnabled. */
    public static final Set<FeatureBase> features =
            Collections.unmodifiableSet(new HashSet<>(Arrays.asList(DOCUMENT_START_SCRIPT)));

    public final String name;
    /** The name the provider's glue reports for this feature. */
    public final String providerName;

    public WebViewFeature(String name, String providerName) {
        this.name = name;
        this.providerName = providerName;
    }

    /** True when the WebView provider reports this feature. */
    public boolean isSupported() {
        return WebViewFeatures.featureSet.names.contains(providerName);
    }

    /** True when the framework itself has the feature; none of these are built into it. */
    public boolean isEnabled() {
        return false;
    }
}
