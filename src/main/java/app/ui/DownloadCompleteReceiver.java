/*
 * Called for each finished system download. It treats the activity's pdfDownloadIds set as the
 * list of downloads it owns, then looks the id up in the queryPdfDownloads results to choose
 * between opening the viewer, a saved notice and a failure notice.
 */
package app.ui;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import app.support.DownloadUtils;

import com.velvilor.app.MainActivity;

// Receives the system download-complete broadcast; if it's one of our
// PDF downloads, open it in the in-app viewer (or a Toast when the
// Activity isn't resumed).
public final class DownloadCompleteReceiver extends BroadcastReceiver {
    public final MainActivity activity;

    public DownloadCompleteReceiver(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // A missing extra yields -1, which is ignored unless the set happens to hold it.
        long id = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1L);
        // fire only for our PDF downloads
        if (!activity.pdfDownloadIds.remove(id)) return;
        // find the matching record and check that it finished
        for (DownloadRecord r : DownloadUtils.queryPdfDownloads(activity)) {
            if (r.id == id && r.isComplete()) {
                if (activity.resumed) {
                    DownloadUtils.openPdfViewer(activity, r);
                } else {
                    Toast.makeText(activity, "PDF सहेज ली गई: ☰ › मेरी PDF", Toast.LENGTH_SHORT).show();
                }
                return;
            }
        }
        // Reached when no queried record has this id, or the matching record is not in the
        // successful state.
        Toast.makeText(activity, "PDF डाउनलोड नहीं हो पाई, फिर से कोशिश करें", Toast.LENGTH_SHORT).show();
    }
}
