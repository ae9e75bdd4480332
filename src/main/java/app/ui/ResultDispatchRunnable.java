/*
 * Delivers a result on the thread it is posted to, using three untyped slots whose meaning depends
 * on mode. Mode 0 finishes PDF loading: unless the activity is destroyed, it stores the page
 * sizes, hides the progress bar, shows the indicator and queues BackgroundTaskRunnable mode 2 on
 * scrollView. Any other mode hands a fetched feed to its callback unless it equals the cached
 * copy.
 */
package app.ui;

import android.view.View;

import com.velvilor.app.PdfViewerActivity;

import java.io.Serializable;

/**
 * main thread पर नतीजा पहुँचाने वाला runnable:
 *  - mode 0: PdfViewerActivity में पेजों की widths/heights रखकर UI दिखाता है और
 *    `BackgroundTaskRunnable` mode 2 को scrollView पर post करता है।
 *  - बाकी: fetch किया गया feed cache वाली copy से अलग हो तो callback को देता है।
 */
public final class ResultDispatchRunnable implements Runnable {
    public final int mode;
    public final Object first;
    public final Serializable second;
    public final Object third;

    public ResultDispatchRunnable(Object first, Serializable second, Object third, int mode) {
        this.mode = mode;
        this.first = first;
        this.second = second;
        this.third = third;
    }

    @Override
    public void run() {
        switch (mode) {
            case 0: {
                PdfViewerActivity activity = (PdfViewerActivity) first;
                int[] widths = (int[]) second;
                int[] heights = (int[]) third;
                if (activity.destroyed) return;
                activity.widths = widths;
                activity.heights = heights;
                activity.progressBar.setVisibility(View.GONE);
                activity.pageIndicator.setVisibility(View.VISIBLE);
                activity.scrollView.post(new BackgroundTaskRunnable(activity, widths, 2));
                return;
            }
            default: {
                String fetched = (String) first;
                String cached = (String) second;
                ResultCallback callback = (ResultCallback) third;
                // Uses plain string equality: a fetched body that differs from the cached one
                // calls onResult with it, and an equal one calls nothing. A failed fetch (null)
                // calls onResult(null) only when nothing was cached either.
                if (fetched != null) {
                    if (!fetched.equals(cached)) callback.onResult(fetched);
                } else if (cached == null) {
                    callback.onResult(null);
                }
                return;
            }
        }
    }
}
