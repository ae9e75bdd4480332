/*
 * Sorts download records by addedTime, largest first, by comparing the second argument's value
 * against the first's.
 */
package app.ui;

import java.util.Comparator;

// newest first (addedTime desc)
public final class NewestFirstComparator implements Comparator<DownloadRecord> {
    @Override
    public final int compare(DownloadRecord first, DownloadRecord second) {
        return Long.compare(second.addedTime, first.addedTime);
    }
}
