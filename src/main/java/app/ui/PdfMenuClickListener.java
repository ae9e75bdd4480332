/*
 * One listener class serves three dialogs, chosen by the action code: the long-press menu for a
 * finished PDF, the delete confirmation that menu opens, and a MainActivity dialog whose click
 * loads a URL. The param and activity fields are cast according to action, a DownloadRecord with
 * MyPdfsActivity for 0 and 1 and a String URL with MainActivity otherwise, so a mismatched pairing
 * fails with ClassCastException at click time.
 */
package app.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.DialogInterface;

import app.support.DownloadUtils;

import com.velvilor.app.MainActivity;
import com.velvilor.app.MyPdfsActivity;

/** ऐप में पढ़ें / शेयर करें / दूसरे ऐप में खोलें / हटाएँ (फ़ोन से + सिस्टम लिस्ट से)। */
public final class PdfMenuClickListener implements DialogInterface.OnClickListener {
    // 0: PDF मेनू, 1: हटाने की पुष्टि, बाकी: MainActivity में URL खोलना
    public final int action;
    public final Activity activity;
    public final Object param;

    public PdfMenuClickListener(Activity activity, Object param, int action) {
        this.action = action;
        this.activity = activity;
        this.param = param;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (action) {
            case 0: {
                MyPdfsActivity pdfs = (MyPdfsActivity) activity;
                DownloadRecord record = (DownloadRecord) param;
                // which is the tapped item index: 0 reads in the app, 1 shares, 2 opens in another
                // app, and any other value asks before deleting.
                if (which == 0) {
                    DownloadUtils.openPdfViewer(pdfs, record);
                } else {
                    if (which == 1) {
                        DownloadUtils.sharePdf(pdfs, record.id, record.title);
                    } else {
                        if (which == 2) {
                            DownloadUtils.openWithChooser(pdfs, record.id);
                        } else {
                            // Deletion is deferred to a confirmation that reuses this class with
                            // action 1 on its positive button; the negative button just dismisses.
                            new AlertDialog.Builder(pdfs)
                                    .setMessage("“" + record.title + "” फ़ोन से हटा दें?")
                                    .setPositiveButton("हटाएँ", new PdfMenuClickListener(pdfs, record, 1))
                                    .setNegativeButton("रहने दें", null)
                                    .show();
                        }
                    }
                }
                return;
            }
            case 1: {
                MyPdfsActivity pdfs = (MyPdfsActivity) activity;
                DownloadRecord record = (DownloadRecord) param;
                ((DownloadManager) pdfs.getSystemService(Context.DOWNLOAD_SERVICE)).remove(record.id);
                // After DownloadManager.remove, which deletes the downloaded file along with its
                // entry, refresh reloads the list so the row disappears.
                pdfs.refresh();
                return;
            }
            default: {
                MainActivity main = (MainActivity) activity;
                String url = (String) param;
                // The overlay is closed before the WebView navigates to the URL.
                main.closeOverlay();
                main.webView.loadUrl(url);
                return;
            }
        }
    }
}
