/*
 * Retry action built by CurrentAffairsCallback's error views; it renders the current-affairs
 * section again into the same body in the same language.
 */
package app.ui;

import android.widget.LinearLayout;

public final class RenderSectionTask implements Runnable {
    public final PageRenderer renderer;
    public final LinearLayout body;
    public final boolean english;
    public final int kind;

    public RenderSectionTask(PageRenderer renderer, LinearLayout body, boolean english, int kind) {
        this.kind = kind;
        this.renderer = renderer;
        this.body = body;
        this.english = english;
    }

    @Override
    public void run() {
        // All kinds make the same call; the kind only marks which error created the task, 1 for a
        // failed fetch and 2 for a response that could not be read.
        switch (kind) {
            case 1: {
                renderer.renderSection(body, english);
                return;
            }
            case 0: {
                renderer.renderSection(body, english);
                return;
            }
            default: {
                renderer.renderSection(body, english);
                return;
            }
        }
    }
}
