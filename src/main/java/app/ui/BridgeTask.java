/*
 * UI-thread work for two bridge calls, chosen by kind: 0 retries loading after the offline page,
 * and any other kind opens MyPdfsActivity.
 */
package app.ui;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.Toast;

import com.velvilor.app.MainActivity;
import com.velvilor.app.MyPdfsActivity;

public final class BridgeTask implements Runnable {
    public final WebBridge bridge;
    public final int kind;

    public BridgeTask(WebBridge bridge, int kind) {
        this.kind = kind;
        this.bridge = bridge;
    }

    @Override
    public void run() {
        if (kind != 0) {
            Intent intent = new Intent(bridge.activity, MyPdfsActivity.class);
            bridge.activity.startActivity(intent);
            return;
        }
        MainActivity a = bridge.activity;
        // check connectivity before loading again
        ConnectivityManager cm = (ConnectivityManager) a.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Without a ConnectivityManager the check is skipped and the reload goes ahead.
        if (cm != null) {
            NetworkInfo ni = cm.getActiveNetworkInfo();
            if (ni == null || !ni.isConnected()) {
                Toast.makeText(a, "अभी भी इंटरनेट नहीं है", Toast.LENGTH_SHORT).show();
                return;
            }
        }
        // pendingUrl holds the last failed remote page recorded by ActivityWebViewClient; when
        // none is set, the site's home page is loaded.
        a.webView.loadUrl(a.pendingUrl != null ? a.pendingUrl : "https://examprep.example/");
    }
}
