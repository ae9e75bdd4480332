/*
 * Common type of the named features that DownloadUtils.isFeatureEnabled matches by name.
 */
package features;

/** A named WebView feature. */
public interface FeatureBase {
}
