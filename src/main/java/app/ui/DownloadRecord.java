/*
 * Plain holder for one download's queried data; only isComplete interprets a field.
 */
package app.ui;

import android.app.DownloadManager;

// one row of the PDF downloads list
public final class DownloadRecord {
    /**
     * Sort key for NewestFirstComparator.
     */
    public long addedTime;
    public long id;
    public String title;
    public String url;
    public int status;
    public long size;

    public final boolean isComplete() {
        return status == DownloadManager.STATUS_SUCCESSFUL;
    }
}
