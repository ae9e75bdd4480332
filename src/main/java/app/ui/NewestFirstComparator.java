/*
 * Sorts download records by addedTime, largest first, by comparing the second argument's value
 * against the first's; both arguments must be DownloadRecords.
 */
package app.ui;

import java.util.Comparator;

// newest first (addedTime desc)
public final class NewestFirstComparator implements Comparator {
    @Override
    public final int compare(Object first, Object second) {
        return Long.compare(((DownloadRecord) second).addedTime, ((DownloadRecord) first).addedTime);
    }
}
