/*
 * Forwards permission checks, permission requests and the notification-service lookup directly to
 * the framework; the check methods return the framework's grant constant unchanged.
 */
package app.permissions;

import android.Manifest;
import android.app.NotificationManager;
import android.content.Context;

import com.velvilor.app.MainActivity;

/** Small wrappers for framework calls that need newer API levels than the app's minSdk. */
public abstract class PermissionHelper {

  public static int hasStoragePermission(MainActivity activity) {
    return activity.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE);
  }

  public static int hasNotificationPermission(MainActivity activity) {
    return activity.checkSelfPermission(Manifest.permission.POST_NOTIFICATIONS);
  }

  public static Object notificationManager(Context context) {
    // The result is returned as Object, so callers must cast it; CaJob casts it to
    // NotificationManager and checks it for null.
    return context.getSystemService(NotificationManager.class);
  }

  public static void requestNotificationPermission(MainActivity activity, String[] permissions) {
    // The request code comes back in the activity's permission-result callback, where it tells this
    // request apart from the storage request.
    activity.requestPermissions(permissions, MainActivity.REQ_NOTIFICATION_PERMISSION);
  }

  public static void requestStoragePermission(MainActivity activity, String[] permissions) {
    activity.requestPermissions(permissions, MainActivity.REQ_STORAGE_PERMISSION);
  }
}
