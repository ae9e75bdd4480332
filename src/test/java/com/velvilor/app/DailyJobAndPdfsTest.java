/*
 * Robolectric checks of four flows: CaJob's run against a local feed server and the notification
 * it posts, the page that the notification's tap opens in MainActivity, MyPdfsActivity's empty
 * state and its list of finished downloads, and DownloadUtils.isFeatureEnabled finding the
 * document-start feature by the name the provider reports. The tests share the application context
 * and its NotificationManager, whose shadow counts posted notifications.
 * WebViewFeatures.featureSet is static, so the feature test puts it back as it was before
 * returning.
 */
package com.velvilor.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DownloadManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.os.Looper;
import android.view.View;

import app.support.DownloadUtils;
import app.ui.DownloadRecord;

import features.WebViewFeatures;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.Set;
import java.util.TimeZone;

/** CaJob's daily notification, the page it opens, My PDFs, and the document-start feature check. */
@RunWith(RobolectricTestRunner.class)
public class DailyJobAndPdfsTest {
    final Context context = RuntimeEnvironment.getApplication();
    final NotificationManager manager = context.getSystemService(NotificationManager.class);

    /**
     * Starts the job and waits for it to report completion. onStartJob must return true, meaning
     * the work goes on off the calling thread. The loop polls for up to 200 × 50 ms, about ten
     * seconds, before the final assertion fails.
     */
    void runJob() throws InterruptedException {
        CaJob job = Robolectric.buildService(CaJob.class).create().get();
        assertTrue(job.onStartJob(null));
        for (int i = 0; i < 200 && !shadowOf(job).getIsJobFinished(); i++) Thread.sleep(50);
        assertTrue(shadowOf(job).getIsJobFinished());
    }

    @Test public void jobRunOnTodaysFeedNotifiesOncePerDate() throws Exception {
        TimeZone india = TimeZone.getTimeZone("Asia/Kolkata");
        SimpleDateFormat iso = new SimpleDateFormat("yyyy-MM-dd", Locale.ROOT);
        iso.setTimeZone(india);
        try (Feed feed = new Feed()) {
            // Today's date is formatted in India time, so the feed's single day matches the India
            // calendar date even when the machine runs in another zone, for instance near
            // midnight.
            feed.put("ca/daily.json", "{\"days\":[{\"date\":\"" + iso.format(new Date())
                    + "\",\"points\":[{\"hi\":\"आज का बिंदु\",\"en\":\"Today's point\"},{\"hi\":\"दूसरा\",\"en\":\"Second\"}]}]}");
            feed.start();
            // The hour is read from the same India clock, before the run, so the expected count
            // below is fixed in advance.
            int hour = Calendar.getInstance(india).get(Calendar.HOUR_OF_DAY);
            runJob();
            // The job checks only from 07:00 to 21:59 India time, whatever the machine's clock.
            boolean inHours = hour >= 7 && hour < 22;
            assertEquals(inHours ? 1 : 0, shadowOf(manager).size());
            if (inHours) {
                Notification posted = shadowOf(manager).getAllNotifications().get(0);
                // The channel named on the posted notification must already be registered with the
                // manager, otherwise getNotificationChannel returns null.
                assertNotNull(manager.getNotificationChannel(posted.getChannelId()));
                assertTrue(posted.extras.getString(Notification.EXTRA_TEXT).contains("आज का बिंदु"));
                // After clearing, a second run on the same feed date must post nothing, which
                // shows the job remembers across runs the date it already notified.
                manager.cancelAll();
                runJob();
                assertEquals(0, shadowOf(manager).size());
            }
        }
    }

    @Test public void notificationOpensCurrentAffairs() {
        // Posts directly, outside the job and its hour window, so the content intent can be
        // inspected at any time of day.
        CaJob.showNotification(context, 1, "बिंदु");
        Notification posted = shadowOf(manager).getAllNotifications().get(0);
        // The PendingIntent's saved Intent starts a new MainActivity, and it must land on nav
        // index 3, the Current Affairs tab that NativePagesTest also opens through navItems[3].
        Intent open = shadowOf(posted.contentIntent).getSavedIntent();
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, open).setup();
        assertEquals(3, controller.get().currentNav);
        controller.pause().stop().destroy();
    }

    @Test public void emptyPdfListButtonOpensTheDownloadsPage() {
        // With no downloads enqueued, the empty view shows, and its last child is taken as the
        // button that leads to the downloads page.
        MyPdfsActivity pdfs = Robolectric.buildActivity(MyPdfsActivity.class).setup().get();
        assertEquals(View.VISIBLE, pdfs.emptyView.getVisibility());
        pdfs.emptyView.getChildAt(pdfs.emptyView.getChildCount() - 1).performClick();
        // The click must both start an activity and finish MyPdfsActivity. That Intent then
        // reaches an already running MainActivity through newIntent. The main looper is idled so
        // that any posted work finishes before the WebView's last URL is read.
        Intent next = shadowOf(pdfs).getNextStartedActivity();
        assertTrue(pdfs.isFinishing());
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        controller.newIntent(next);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("https://examprep.example/downloads/", shadowOf(controller.get().webView).getLastLoadedUrl());
        controller.pause().stop().destroy();
    }

    /** The device's downloads provider: each finished download opens as an empty file. */
    public static class DownloadsProvider extends ContentProvider {
        /**
         * Each open returns a new empty temporary file in read-only mode. An IOException is
         * rethrown as FileNotFoundException because that is the only checked exception openFile
         * may declare. Registered below under the downloads authority, this provider lets reads of
         * finished download content succeed.
         */
        @Override public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
            try {
                return ParcelFileDescriptor.open(File.createTempFile("download", ".pdf"), ParcelFileDescriptor.MODE_READ_ONLY);
            } catch (IOException e) {
                throw new FileNotFoundException(e.getMessage());
            }
        }

        /**
         * The remaining methods do nothing: no rows, no type, and nothing is inserted, deleted or
         * updated.
         */
        @Override public boolean onCreate() { return true; }
        @Override public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) { return null; }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    @Test public void myPdfsListsFinishedDownloadsAndATapOpensTheViewer() {
        Robolectric.setupContentProvider(DownloadsProvider.class, "downloads");
        DownloadManager downloads = context.getSystemService(DownloadManager.class);
        for (String title : new String[] {"Polity.pdf", "History.pdf"}) {
            DownloadManager.Request request = new DownloadManager.Request(Uri.parse("https://examprep.example/pdf/" + title))
                    .setTitle(title).setMimeType("application/pdf");
            downloads.enqueue(request);
            // Marking each request successful through its shadow makes both count as finished
            // downloads.
            shadowOf(request).setStatus(DownloadManager.STATUS_SUCCESSFUL);
        }
        MyPdfsActivity pdfs = Robolectric.buildActivity(MyPdfsActivity.class).setup().get();
        assertEquals(View.VISIBLE, pdfs.listView.getVisibility());
        assertEquals(2, pdfs.items.size());
        // The record at position 1 is read first, then its row is clicked with the same position
        // and id 1. The started PdfViewerActivity must carry that record's id and title, and the
        // -1 default makes a missing id fail the comparison.
        DownloadRecord second = (DownloadRecord) pdfs.items.get(1);
        pdfs.listView.performItemClick(null, 1, 1);
        Intent viewer = shadowOf(pdfs).getNextStartedActivity();
        assertEquals(PdfViewerActivity.class.getName(), viewer.getComponent().getClassName());
        assertEquals(second.id, viewer.getLongExtra("id", -1));
        assertEquals(second.title, viewer.getStringExtra("title"));
    }

    @Test public void documentStartScriptIsFoundUnderTheNameTheProviderReports() {
        // Under Robolectric the provider has no glue, so this static set starts empty and the
        // feature reads as off. Adding the provider's name, not the app-facing name, turns it on,
        // which shows the lookup goes from name to providerName. The finally block removes the
        // name, so later tests in the same JVM see the empty set again.
        Set<String> reported = WebViewFeatures.featureSet.names;
        assertFalse(DownloadUtils.isFeatureEnabled("DOCUMENT_START_SCRIPT"));
        reported.add("DOCUMENT_START_SCRIPT:1");
        try {
            assertTrue(DownloadUtils.isFeatureEnabled("DOCUMENT_START_SCRIPT"));
        } finally {
            reported.remove("DOCUMENT_START_SCRIPT:1");
        }
    }
}
