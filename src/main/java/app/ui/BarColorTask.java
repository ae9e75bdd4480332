/*
 * Carries a color that the bridge parsed from a page over to the UI thread, where the activity
 * applies it as its theme.
 */
package app.ui;

public final class BarColorTask implements Runnable {
    public final WebBridge bridge;
    public final int color;

    public BarColorTask(WebBridge bridge, int color) {
        this.bridge = bridge;
        this.color = color;
    }

    @Override
    public void run() {
        bridge.activity.applyTheme(color);
    }
}
