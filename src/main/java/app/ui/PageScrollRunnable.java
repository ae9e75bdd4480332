/*
 * Scrolls horizontally so that the point at pageFraction of the current content width sits in the
 * middle of a baseWidth-wide viewport.
 */
package app.ui;

import com.velvilor.app.PdfViewerActivity;

/** scrollView को इस तरह scroll करता है कि दिया गया हिस्सा (pageFraction) बीच में रहे। */
public final class PageScrollRunnable implements Runnable {
    public final PdfViewerActivity activity;
    public final float pageFraction;

    public PageScrollRunnable(PdfViewerActivity activity, float pageFraction) {
        this.activity = activity;
        this.pageFraction = pageFraction;
    }

    @Override
    public void run() {
        // For example, fraction 0.5, width 3000 and baseWidth 1000 give 1500 - 500 = 1000. Results
        // below 0 near the left edge clamp to 0, and the vertical position is always reset to 0.
        activity.scrollView.scrollTo(Math.max(0,
                Math.round(pageFraction * activity.currentWidth() - activity.baseWidth / 2f)), 0);
    }
}
