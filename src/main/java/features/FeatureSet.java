/*
 * The feature names the WebView provider reports through its support-library glue, read once.
 * Where the provider has no glue (an old WebView, or Robolectric), the set stays empty and no
 * feature counts as supported.
 */
package features;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

/** Features the installed WebView provider supports. */
public final class FeatureSet {
    public final Set<String> names = new HashSet<>();

    public FeatureSet() {
        try {
            names.addAll(Arrays.asList(WebViewFeatures.providerFactory().getSupportedFeatures()));
        } catch (Throwable ignored) {
            // no glue: nothing is supported
        }
    }
}
