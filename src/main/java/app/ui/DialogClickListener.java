/*
 * Routes a dialog button press by the kind fixed at construction, so one class serves both the
 * notification-permission prompt and the choice that turns CaJob off. The activity is held only to
 * pass it along as the context each call needs.
 */
package app.ui;

import android.Manifest;
import android.content.DialogInterface;

import app.permissions.PermissionHelper;

import com.velvilor.app.CaJob;
import com.velvilor.app.MainActivity;

// Dialog button listener: kind 0 asks for the POST_NOTIFICATIONS permission,
// any other kind switches CaJob off.
public final class DialogClickListener implements DialogInterface.OnClickListener {
    public final MainActivity activity;
    public final int kind;

    public DialogClickListener(MainActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (kind != 0) {
            CaJob.setEnabled(activity, false);
        } else {
            PermissionHelper.requestNotificationPermission(activity, new String[]{Manifest.permission.POST_NOTIFICATIONS});
        }
    }
}
