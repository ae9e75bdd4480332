/*
 * Forwards a click to MainActivity.navigate with the index fixed at construction, so each
 * clickable view gets its own instance.
 */
package app.ui;

import android.view.View;

import com.velvilor.app.MainActivity;

/** Navigates to the index this listener was created with. */
public final class ItemClickListener implements View.OnClickListener {
    public final MainActivity activity;
    public final int index;

    public ItemClickListener(MainActivity activity, int index) {
        this.activity = activity;
        this.index = index;
    }

    @Override
    public void onClick(View view) {
        activity.navigate(index);
    }
}
