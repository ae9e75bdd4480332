/*
 * Reacts to window inset changes by padding the root view with the system-bar insets and by
 * showing or hiding the host's bottom navigation, depending on whether the keyboard is up or a
 * custom view is shown.
 */
package app.ui;

import android.os.Build;
import android.view.View;
import android.view.WindowInsets;

import com.velvilor.app.MainActivity;

/**
 * Pads the root view with the system-bar insets while no custom view is shown,
 * and hides the bottom bar while the keyboard is open or a custom view is shown.
 */
public final class WindowInsetsListener implements View.OnApplyWindowInsetsListener {
    public final MainActivity activity;

    public WindowInsetsListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public WindowInsets onApplyWindowInsets(View view, WindowInsets insets) {
        MainActivity host = activity;
        int[] bars = UiUtils.getSystemInsets(insets);
        if (host.customView == null) {
            // While a custom view is shown, the padding is left as it was.
            view.setPadding(bars[0], bars[1], bars[2], bars[3]);
        }
        boolean visible;
        // From API 30 the IME inset type answers directly. Below that, a 900 px bottom inset
        // against a 126 px stable one exceeds 226 and counts as the keyboard.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            visible = insets.isVisible(WindowInsets.Type.ime());
        } else {
            // Older APIs: treat a bottom inset well above the stable one as the keyboard
            visible = insets.getSystemWindowInsetBottom() > insets.getStableInsetBottom() + 100;
        }
        // The bottom bar changes only when keyboard visibility does; host.keyboardVisible holds
        // the last value seen.
        if (visible != host.keyboardVisible) {
            host.keyboardVisible = visible;
            host.bottomNav.setVisibility(visible || host.customView != null ? View.GONE : View.VISIBLE);
        }
        // The insets are returned as received, not consumed, so child views still get them.
        return insets;
    }
}
