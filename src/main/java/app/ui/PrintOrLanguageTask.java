/*
 * UI-thread work for two bridge calls: kind 0 prints the current web page, and any other kind
 * passes text to setLanguage as the language code.
 */
package app.ui;

import android.content.Context;
import android.print.PrintAttributes;
import android.print.PrintManager;

import com.velvilor.app.MainActivity;

public final class PrintOrLanguageTask implements Runnable {
    public final WebBridge bridge;
    public final String text;
    public final int kind;

    public PrintOrLanguageTask(WebBridge bridge, String text, int kind) {
        this.kind = kind;
        this.bridge = bridge;
        this.text = text;
    }

    @Override
    public void run() {
        if (kind != 0) {
            MainActivity a = bridge.activity;
            a.setLanguage(text);
            return;
        }
        MainActivity a = bridge.activity;
        PrintManager pm = (PrintManager) a.getSystemService(Context.PRINT_SERVICE);
        // With no print service available, nothing happens.
        if (pm != null) {
            // An empty or missing page title falls back to a fixed job name, which also names the
            // WebView print adapter.
            String jobName = (text == null || text.isEmpty()) ? "StudyHall" : text;
            pm.print(jobName, a.webView.createPrintDocumentAdapter(jobName),
                    new PrintAttributes.Builder().setMediaSize(PrintAttributes.MediaSize.ISO_A4).build());
        }
    }
}
