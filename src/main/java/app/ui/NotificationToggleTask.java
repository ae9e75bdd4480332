/*
 * Switches the daily alert to the opposite of the state shown on the menu entry and stores it
 * through CaJob.setEnabled. It then either asks for the notification permission or confirms the
 * change with a toast.
 */
package app.ui;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Build;
import android.widget.Toast;

import com.velvilor.app.CaJob;
import com.velvilor.app.MainActivity;

import app.permissions.PermissionHelper;

/** Flips the daily current-affairs alert, asking for the notification permission when needed. */
public final class NotificationToggleTask implements Runnable {
    public final MainActivity activity;
    public final boolean on;

    public NotificationToggleTask(MainActivity activity, boolean on) {
        this.activity = activity;
        this.on = on;
    }

    @Override
    public void run() {
        MainActivity host = activity;
        boolean target = !on;
        // The new state is stored before any permission request is answered.
        CaJob.setEnabled(host, target);
        // The permission is requested only when turning the alert on, on API 33 or above, and when
        // the permission is not granted; in that case no toast is shown.
        if (target && Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU
                && PermissionHelper.hasNotificationPermission(host) != PackageManager.PERMISSION_GRANTED) {
            PermissionHelper.requestNotificationPermission(host,
                new String[] { Manifest.permission.POST_NOTIFICATIONS });
        } else {
            Toast.makeText(host, target
                ? "रोज़ की सूचना चालू हो गई" : "रोज़ की सूचना बंद कर दी गई", Toast.LENGTH_SHORT).show();
        }
    }
}
