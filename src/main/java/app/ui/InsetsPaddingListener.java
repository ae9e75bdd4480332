/*
 * Turns the combined insets from UiUtils.getSystemInsets into the view's padding, replacing
 * earlier padding, and returns the insets unconsumed so child views still receive them.
 */
package app.ui;

import android.view.View;
import android.view.WindowInsets;

/**
 * सिस्टम insets को view की left/top/right/bottom padding में लगाता है और insets
 * को consume किए बिना वैसे ही लौटाता है।
 */
public final class InsetsPaddingListener implements View.OnApplyWindowInsetsListener {
    @Override
    public WindowInsets onApplyWindowInsets(View view, WindowInsets insets) {
        int[] sys = UiUtils.getSystemInsets(insets);
        view.setPadding(sys[0], sys[1], sys[2], sys[3]);
        return insets;
    }
}
