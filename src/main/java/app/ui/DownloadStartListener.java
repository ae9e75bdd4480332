/*
 * Forwards WebView download requests to MainActivity.startDownload with only URL, content
 * disposition and MIME type. User agent and reported content length are dropped, so the download
 * code never sees the size.
 */
package app.ui;

import android.webkit.DownloadListener;

import com.velvilor.app.MainActivity;

/** WebView के download को MainActivity.startDownload तक पहुँचाता है। */
public final class DownloadStartListener implements DownloadListener {
    public final MainActivity activity;

    public DownloadStartListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDownloadStart(String url, String userAgent, String contentDisposition,
                                String mimetype, long contentLength) {
        activity.startDownload(url, contentDisposition, mimetype);
    }
}
