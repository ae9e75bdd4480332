/*
 * One listener class serves all viewer buttons, and each button gets an instance with its own
 * mode. Mode 3 shares the file through DownloadUtils.sharePdf using pdfId and title, 0 finishes
 * the activity, and any value above 3 opens the chooser.
 */
package app.ui;

import android.view.View;

import com.velvilor.app.PdfViewerActivity;

import app.support.DownloadUtils;

/**
 * PdfViewerActivity के बटनों का click listener: mode 0 बंद करना, 1/2 zoom घटाना/बढ़ाना,
 * 3 share करना, बाकी दूसरे ऐप में खोलना।
 */
public final class PdfViewerClickListener implements View.OnClickListener {
    public final int mode;
    public final PdfViewerActivity activity;

    public PdfViewerClickListener(PdfViewerActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        switch (mode) {
            case 0:
                activity.finish();
                return;
            case 1:
                // zoomTo receives the neighbouring index as computed, for example -1 from index 0,
                // so any range check is left to zoomTo.
                activity.zoomTo(activity.zoomIndex - 1);
                return;
            case 2:
                activity.zoomTo(activity.zoomIndex + 1);
                return;
            case 3:
                DownloadUtils.sharePdf(activity, activity.pdfId, activity.title);
                return;
            default:
                DownloadUtils.openWithChooser(activity, activity.pdfId);
                return;
        }
    }
}
