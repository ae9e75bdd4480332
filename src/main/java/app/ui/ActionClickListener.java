/*
 * Click handler whose two untyped fields change meaning with kind. For kind 0 they are a Dialog
 * and a Runnable, and the dialog is dismissed before the action runs. For any other kind they are
 * a PageRenderer and a String array whose fourth element is appended to the site root and
 * opened.
 */
package app.ui;

import android.app.Dialog;
import android.view.View;

public final class ActionClickListener implements View.OnClickListener {
    public final Object first;
    public final Object second;
    public final int kind;

    public ActionClickListener(Object first, Object second, int kind) {
        this.kind = kind;
        this.first = first;
        this.second = second;
    }

    @Override
    public void onClick(View view) {
        if (kind != 0) {
            ((PageRenderer) first).activity.navigateTo("https://examprep.example/" + ((String[]) second)[3]);
            return;
        }
        Dialog dialog = (Dialog) first;
        Runnable action = (Runnable) second;
        dialog.dismiss();
        action.run();
    }
}
