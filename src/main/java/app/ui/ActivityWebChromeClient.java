/*
 * Connects WebView chrome events to the activity. Page load progress drives the progress bar,
 * custom fullscreen views replace the normal layout, and file-input requests are forwarded to a
 * system chooser.
 */
package app.ui;

import static android.view.ViewGroup.LayoutParams.MATCH_PARENT;

import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.FrameLayout;

import com.velvilor.app.MainActivity;

public final class ActivityWebChromeClient extends WebChromeClient {
    public final MainActivity activity;

    public ActivityWebChromeClient(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onHideCustomView() {
        activity.hideCustomView();
    }

    @Override
    public void onProgressChanged(WebView view, int progress) {
        activity.progressBar.setProgress(progress);
        // The bar hides once loading reaches 100 and reappears for any lower value.
        activity.progressBar.setVisibility(progress >= 100 ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onShowCustomView(View view, CustomViewCallback callback) {
        // Only one custom view is shown at a time; a second request is refused by reporting it
        // hidden at once.
        if (activity.customView != null) {
            callback.onCustomViewHidden();
            return;
        }
        activity.customView = view;
        activity.customViewCallback = callback;
        activity.rootLayout.setPadding(0, 0, 0, 0);
        activity.topBar.setVisibility(View.GONE);
        activity.bottomNav.setVisibility(View.GONE);
        activity.rootLayout.addView(view, new FrameLayout.LayoutParams(MATCH_PARENT, MATCH_PARENT));
        activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
    }

    @Override
    public boolean onShowFileChooser(WebView view, ValueCallback filePathCallback, FileChooserParams params) {
        // An earlier unanswered callback is completed with null first, so that page's pending file
        // request ends before the new one replaces it.
        if (activity.filePathCallback != null) activity.filePathCallback.onReceiveValue(null);
        activity.filePathCallback = filePathCallback;
        try {
            activity.startActivityForResult(params.createIntent(), MainActivity.REQ_FILE_CHOOSER);
            return true;
        } catch (Exception e) {
            // When no activity can handle the chooser intent, the callback is dropped and false is
            // returned, telling WebView it will not be called back.
            activity.filePathCallback = null;
            return false;
        }
    }
}
