/*
 * Keeps web pages in their own colors by switching WebView force-dark off for these settings.
 */
package app.ui;

import android.webkit.WebSettings;

/** WebView का force-dark बंद करने वाला हेल्पर। */
public abstract class WebSettingsHelper {
    public static void disableForceDark(WebSettings settings) {
        settings.setForceDark(WebSettings.FORCE_DARK_OFF);
    }
}
