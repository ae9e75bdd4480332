/*
 * Carries a color that the bridge parsed from a page over to the UI thread, where the activity
 * applies it as its theme.
 */
package app.ui;

import com.velvilor.app.MainActivity;

public final class BarColorTask implements Runnable {
    public final WebBridge bridge;
    public final int color;

    public BarColorTask(WebBridge bridge, int color) {
        this.bridge = bridge;
        this.color = color;
    }

    @Override
    public void run() {
        WebBridge bridge = this.bridge;
        int color = this.color;
        MainActivity a = bridge.activity;
        a.applyTheme(color);
    }
}
