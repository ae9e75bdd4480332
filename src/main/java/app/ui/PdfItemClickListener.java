/*
 * Handles a plain tap on a row of MyPdfsActivity's list. The tapped position indexes the
 * activity's items list, and a finished download opens in PdfViewerActivity, while an unfinished
 * one shows a short toast.
 */
package app.ui;

import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import app.support.DownloadUtils;

import com.velvilor.app.MyPdfsActivity;

/** रीड = वही इंटरनल व्यूअर। बाकी ऑप्शन्स लंबे दबाने पर (PdfItemLongClickListener)। */
public final class PdfItemClickListener implements AdapterView.OnItemClickListener {
    public final MyPdfsActivity activity;

    public PdfItemClickListener(MyPdfsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        MyPdfsActivity pdfs = this.activity;
        DownloadRecord record = pdfs.items.get(position);
        // isComplete alone picks the branch, so a tap never hands an unfinished download to the
        // viewer.
        if (!record.isComplete()) {
            Toast.makeText(pdfs, "यह PDF अभी डाउनलोड हो रही है", Toast.LENGTH_SHORT).show();
        } else {
            DownloadUtils.openPdfViewer(pdfs, record);
        }
    }
}
