/*
 * Retry action attached to the test-list error views. Whatever kind it carries, 1 from a failed
 * fetch or 2 from unreadable data, it asks the renderer to reload the list into the same body.
 */
package app.ui;

import android.widget.LinearLayout;

public final class ReloadListTask implements Runnable {
    public final PageRenderer renderer;
    public final LinearLayout body;
    public final int kind;

    public ReloadListTask(PageRenderer renderer, LinearLayout body, int kind) {
        this.kind = kind;
        this.renderer = renderer;
        this.body = body;
    }

    @Override
    public void run() {
        switch (kind) {
            case 1:
                renderer.reloadList(body);
                return;
            case 0:
                renderer.reloadList(body);
                return;
            default:
                renderer.reloadList(body);
                return;
        }
    }
}
