/*
 * Two actions on PdfViewerActivity's shared renderer fields, chosen by mode. Mode 0 closes the
 * renderer and then its descriptor. Mode 1 is the fallback that BackgroundTaskRunnable posts when
 * a PDF cannot be opened: it hands the file to another app and closes the viewer.
 */
package app.ui;

import android.widget.Toast;

import com.velvilor.app.PdfViewerActivity;

import app.support.DownloadUtils;

/**
 * PdfViewerActivity के दो काम:
 *  - mode 0: renderer और ParcelFileDescriptor बंद करना।
 *  - mode 1: PDF न खुल पाने पर सूचना दिखाकर दूसरे ऐप में खोलना और activity बंद करना
 *    (अगर activity पहले से नष्ट न हो)।
 */
public final class PdfViewerTask implements Runnable {
    public final int mode;
    public final PdfViewerActivity activity;

    public PdfViewerTask(PdfViewerActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public void run() {
        switch (mode) {
            case 0:
                try {
                    // Each close is in its own try so a failure on the renderer still lets the
                    // descriptor close. Null checks let this run even if loading never finished.
                    if (activity.renderer != null) activity.renderer.close();
                } catch (Exception ignored) {
                }
                try {
                    if (activity.descriptor != null) activity.descriptor.close();
                } catch (Exception ignored) {
                }
                return;
            default:
                // Once destroyed is set, nothing runs, so no toast or chooser starts for an
                // activity that has gone.
                if (activity.destroyed) return;
                Toast.makeText(activity, "यह PDF ऐप में नहीं खुल पाई, दूसरे ऐप में खोल रहे हैं", Toast.LENGTH_LONG).show();
                DownloadUtils.openWithChooser(activity, activity.pdfId);
                activity.finish();
                return;
        }
    }
}
