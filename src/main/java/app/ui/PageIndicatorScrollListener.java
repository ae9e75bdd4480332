/*
 * Updates the viewer's page chip whenever the list scrolls, using the first visible row as the
 * current page.
 */
package app.ui;

import android.widget.AbsListView;

import com.velvilor.app.PdfViewerActivity;

/** Keeps the "page X / Y" chip in sync with the scroll position. */
public final class PageIndicatorScrollListener implements AbsListView.OnScrollListener {
    public final PdfViewerActivity activity;

    public PageIndicatorScrollListener(PdfViewerActivity activity) {
        this.activity = activity;
    }

    @Override public void onScrollStateChanged(AbsListView view, int scrollState) { }

    @Override
    public void onScroll(AbsListView view, int first, int visible, int total) {
        // first is zero-based and total is the adapter count, so first 4 of 20 shows "पेज 5 / 20".
        // An empty list leaves the text as it was.
        if (total > 0) activity.pageIndicator.setText("पेज " + (first + 1) + " / " + total);
    }
}
