/*
 * Runs a periodic background job and posts a notification that opens MainActivity. schedule
 * registers a persisted job under ID that needs a network, setEnabled stores the on/off preference
 * and then schedules or cancels that job, and onStartJob hands each run to a
 * BackgroundTaskRunnable on a new thread. fetch downloads text over HTTP, and showNotification
 * creates the channel and then posts the notification. The "on" flag in the "notify" preferences
 * is shared state: schedule does nothing while it is false.
 */
package com.velvilor.app;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.job.JobInfo;
import android.app.job.JobParameters;
import android.app.job.JobScheduler;
import android.app.job.JobService;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;

import app.permissions.PermissionHelper;

import app.notifications.NotificationHelper;

import app.ui.BackgroundTaskRunnable;
import app.ui.JobSchedulingHelper;
import app.ui.UiUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Iterator;

public class CaJob extends JobService {
  /**
   * This is the int that onStartJob hands to BackgroundTaskRunnable; PdfViewerActivity passes 3 to
   * the same class.
   */
  private static final int JOB_MODE = 0;
  /**
   * The job id shared by the duplicate check in schedule and the cancel in setEnabled.
   */
  private static final int ID = 7001;

  public static void createChannel(Context context) {
    // Notification channels exist only from API 26, so nothing is created on earlier versions.
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
      return;
    }
    NotificationManager notificationManager =
        (NotificationManager) PermissionHelper.notificationManager(context);
    if (notificationManager == null) {
      return;
    }
    NotificationChannel channel = NotificationHelper.newChannel();
    NotificationHelper.configureChannel(channel);
    // Creating a channel that already exists does not recreate it, so showNotification can call
    // this before every post.
    notificationManager.createNotificationChannel(channel);
  }

  /**
   * Base address of the feed host (ca/daily.json, tests/list.json); the examprep.feed system
   * property points it elsewhere, such as the stand-in under stubs/.
   */
  public static String feed() {
    return System.getProperty("examprep.feed", "https://ca-feed.example/");
  }

  /** Downloads the text at the given URL; the timestamp query parameter bypasses caches. */
  public static String fetch(String urlString) throws IOException {
    // The current time in milliseconds is appended as a t parameter. Connecting may take up to 15
    // s and each read up to 20 s.
    HttpURLConnection connection = (HttpURLConnection) new URL(urlString + "?t=" + System.currentTimeMillis()).openConnection();
    connection.setConnectTimeout(15_000);
    connection.setReadTimeout(20_000);
    connection.setRequestProperty("Cache-Control", "no-cache");
    // An HTTP error status makes getInputStream throw an IOException, which reaches the caller;
    // disconnect still runs in finally.
    try (InputStream input = connection.getInputStream()) {
      ByteArrayOutputStream output = new ByteArrayOutputStream();
      byte[] buffer = new byte[8192];
      // Copies up to 8 KB per read until read returns -1 at the end of the stream.
      for (int read; (read = input.read(buffer)) > 0; ) {
        output.write(buffer, 0, read);
      }
      // Bytes are decoded only after the whole body is read, so a multibyte UTF-8 character is
      // never split across buffer boundaries.
      return output.toString("UTF-8");
    } finally {
      connection.disconnect();
    }
  }

  public static void showNotification(Context context, int pointCount, String preview) {
    NotificationManager notificationManager =
        (NotificationManager) context.getSystemService(NOTIFICATION_SERVICE);
    // Nothing is posted when there is no manager or, from API 24, when the user has turned off the
    // app's notifications.
    if (notificationManager == null
        || (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && !notificationManager.areNotificationsEnabled())) {
      return;
    }
    // On API 26 and later, the channel must exist before a notification for it can be shown.
    createChannel(context);

    Intent open = new Intent(context, MainActivity.class)
        .setData(Uri.parse("https://examprep.example/#daily-ca"))
        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
    // FLAG_UPDATE_CURRENT refreshes an existing pending intent that has request code 1.
    // FLAG_IMMUTABLE is added from API 23; from API 31, mutability must be stated explicitly.
    int flags = PendingIntent.FLAG_UPDATE_CURRENT
        | (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? PendingIntent.FLAG_IMMUTABLE : 0);
    PendingIntent pending = PendingIntent.getActivity(context, 1, open, flags);

    // The count prefix appears only when pointCount is positive: 3 puts "3" and a fixed phrase
    // before the preview, while 0 or less leaves the preview alone.
    String body = (pointCount > 0 ? pointCount + " नए परीक्षा-उपयोगी बिंदु। " : "") + preview;
    Notification.Builder builder = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
        ? NotificationHelper.newBuilder(context)
        : new Notification.Builder(context);
    builder.setSmallIcon(R.drawable.ic_bell)
        .setColor(UiUtils.ACCENT_COLOR)
        .setContentTitle("📰 आज का करंट अफेयर्स आ गया")
        .setContentText(body)
        .setStyle(new Notification.BigTextStyle().bigText(body))
        .setContentIntent(pending)
        .setAutoCancel(true);
    try {
      // The notification id is fixed at 1, so each new post replaces the previous one.
      notificationManager.notify(1, builder.build());
    } catch (SecurityException ignored) {
      // Posting can be refused when the notification permission is missing.
    }
  }

  public static void schedule(Context context) {
    SharedPreferences prefs = context.getSharedPreferences("notify", MODE_PRIVATE);
    // The preference defaults to true, so scheduling goes ahead until setEnabled(context, false)
    // stores false.
    if (!prefs.getBoolean("on", true)) {
      return;
    }
    JobScheduler scheduler = (JobScheduler) context.getSystemService(JOB_SCHEDULER_SERVICE);
    if (scheduler == null) {
      return;
    }
    // Scheduling an id that already exists replaces that job and restarts its period, so a pending
    // job with ID is left alone.
    for (JobInfo job : scheduler.getAllPendingJobs()) {
      if (job.getId() == ID) {
        return;
      }
    }
    JobInfo.Builder jobBuilder = new JobInfo.Builder(ID, new ComponentName(context, CaJob.class))
        .setRequiredNetworkType(JobInfo.NETWORK_TYPE_ANY)
        .setPersisted(true);
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
      JobSchedulingHelper.schedulePeriodic(jobBuilder);
    } else {
      // 2 × 60 × 60 × 1000 = 7,200,000 ms, a two-hour period below API 24.
      jobBuilder.setPeriodic(2L * 60 * 60 * 1000);
    }
    try {
      scheduler.schedule(jobBuilder.build());
    } catch (Exception ignored) {
      // Scheduling failures are ignored.
    }
  }

  public static void setEnabled(Context context, boolean on) {
    // apply updates the in-memory preferences at once, so the schedule call below already reads
    // the new value.
    context.getSharedPreferences("notify", MODE_PRIVATE).edit().putBoolean("on", on).apply();
    if (on) {
      schedule(context);
    } else {
      JobScheduler scheduler = (JobScheduler) context.getSystemService(JOB_SCHEDULER_SERVICE);
      if (scheduler != null) {
        scheduler.cancel(ID);
      }
    }
  }

  @Override
  public final boolean onStartJob(JobParameters params) {
    // onStartJob runs on the main thread, so the work goes to a new thread.
    new Thread(new BackgroundTaskRunnable(this, params, JOB_MODE)).start();
    // Returning true tells the system the work continues after this method returns; the job stays
    // active until jobFinished is called with these params or the system stops it.
    return true;
  }

  @Override
  public final boolean onStopJob(JobParameters params) {
    // Returning true asks the system to reschedule a job that was stopped before it finished.
    return true;
  }
}
