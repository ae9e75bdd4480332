/*
 * Delivers a result on the thread it is posted to, using three untyped slots whose meaning depends
 * on mode. Mode 0 finishes PDF loading: unless the activity is destroyed, it stores the page
 * sizes, hides the progress bar, shows the indicator and queues BackgroundTaskRunnable mode 2 on
 * scrollView. Any other mode compares two version strings.
 */
package app.ui;

import android.view.View;

import com.velvilor.app.PdfViewerActivity;

import java.io.Serializable;

/**
 * main thread पर नतीजा पहुँचाने वाला runnable:
 *  - mode 0: PdfViewerActivity में पेजों की widths/heights रखकर UI दिखाता है और
 *    `BackgroundTaskRunnable` mode 2 को scrollView पर post करता है।
 *  - बाकी: दो version strings की तुलना करके callback को नतीजा देता है।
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
                String latestName = (String) first;
                String currentVersion = (String) second;
                ResultCallback callback = (ResultCallback) third;
                // Uses plain string equality, not ordering: "1.4" against "1.3" calls
                // onResult("1.4"), and equal strings call nothing. A null latest name calls
                // onResult(null) only when the current version is also null.
                if (latestName != null) {
                    if (!latestName.equals(currentVersion)) callback.onResult(latestName);
                } else if (currentVersion == null) {
                    callback.onResult(null);
                }
                return;
            }
        }
    }
}
