/*
 * Runs one of four jobs chosen by mode, casting target and payload to the types that mode expects;
 * a mismatched pair throws ClassCastException. Mode 3 opens the PDF and measures every page, then
 * posts ResultDispatchRunnable mode 0. That runnable posts this class back in mode 2 on
 * scrollView, so modes 3 and 2 form PdfViewerActivity's loading chain. Mode 0 always ends by
 * reporting to the job scheduler.
 */
package app.ui;

import android.app.AlertDialog;
import android.app.job.JobParameters;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.pdf.PdfRenderer;
import android.net.Uri;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;

import com.velvilor.app.CaJob;
import com.velvilor.app.MainActivity;
import com.velvilor.app.PdfViewerActivity;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONObject;

import app.permissions.PermissionHelper;

/**
 * एक runnable, चार काम (`mode` के हिसाब से):
 *  - mode 0: `target` = CaJob, `payload` = JobParameters — आज के करंट अफेयर्स की जाँच और सूचना।
 *  - mode 1: `target` = MainActivity, `payload` = rootLayout से हटाया जाने वाला view;
 *    फिर ज़रूरत हो तो सूचना-अनुमति वाला dialog।
 *  - mode 2: `target` = PdfViewerActivity, `payload` = पेजों की widths (int[]) — adapter,
 *    list की चौड़ाई और सहेजा गया पेज सेट करता है।
 *  - mode 3: `target` = PdfViewerActivity, `payload` = Uri — PdfRenderer खोलकर पेजों के साइज़ पढ़ता है।
 */
public final class BackgroundTaskRunnable implements Runnable {
    /**
     * Values 0, 1 and 2 pick their own branches; any other value takes the default branch, which
     * opens the Uri.
     */
    public final int mode;
    public final ContextWrapper target;
    public final Object payload;

    public BackgroundTaskRunnable(ContextWrapper target, Object payload, int mode) {
        this.mode = mode;
        this.target = target;
        this.payload = payload;
    }

    @Override
    public void run() {
        switch (mode) {
            case 0: {
                CaJob job = (CaJob) target;
                JobParameters params = (JobParameters) payload;
                // Every skip path sets success to true so jobFinished asks for no reschedule. Only
                // the catch sets false, which requests a retry.
                boolean success;
                Context context = job.getApplicationContext();
                SharedPreferences sharedPreferences = context.getSharedPreferences("notify", Context.MODE_PRIVATE);
                // A missing "on" preference counts as enabled.
                boolean notificationsEnabled = sharedPreferences.getBoolean("on", true);
                if (!notificationsEnabled) {
                    success = true;
                } else {
                    // भारत समय में सिर्फ़ सुबह 7 से रात 10 बजे के बीच जाँच होती है
                    TimeZone indiaZone = TimeZone.getTimeZone("Asia/Kolkata");
                    Calendar india = Calendar.getInstance(indiaZone);
                    // Checks run only from 07:00 to 21:59 India time; for example 22:30 gives hour
                    // 22 and 06:59 gives hour 6, and both are skipped.
                    int hourIndia = india.get(Calendar.HOUR_OF_DAY);
                    if (hourIndia >= 22 || hourIndia < 7) {
                        success = true;
                    } else {
                        try {
                            // Any exception from CaJob.fetch or from parsing lands in the catch
                            // below.
                            JSONObject json = new JSONObject(CaJob.fetch(CaJob.feed() + "ca/daily.json"));
                            JSONArray days = json.getJSONArray("days");
                            if (days.length() == 0) {
                                success = true;
                            } else {
                                // Only the first entry of days is examined, and it is compared
                                // against today's date.
                                JSONObject d = days.getJSONObject(0);
                                String date = d.optString("date", "");
                                // Today is formatted in the India zone as yyyy-MM-dd so it matches
                                // the feed's date string. Locale.ROOT keeps the digits ASCII.
                                SimpleDateFormat isoFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.ROOT);
                                isoFormat.setTimeZone(indiaZone);
                                String today = isoFormat.format(new Date());
                                if (!date.equals(today)) {
                                    success = true;
                                } else if (date.equals(sharedPreferences.getString("last", ""))) {
                                    success = true;
                                } else {
                                    JSONArray pointsArray = d.optJSONArray("points");
                                    // A missing points array gives a count of 0 and an empty
                                    // preview instead of an exception.
                                    int totalPoints = pointsArray == null ? 0 : pointsArray.length();
                                    String previewHindi = totalPoints > 0
                                            ? pointsArray.getJSONObject(0).optString("hi", "") : "";
                                    CaJob.showNotification(context, totalPoints, previewHindi);
                                    // "last" is written only after showNotification returns. If
                                    // that call throws, the catch requests a retry and the date
                                    // stays unrecorded.
                                    sharedPreferences.edit().putString("last", date).apply();

                                    success = true;
                                }
                            }
                        } catch (Exception e) {
                            success = false; // नेटवर्क या JSON की दिक़्क़त पर retry
                        }
                    }
                }
                // jobFinished's second argument asks for a reschedule, hence the negation.
                job.jobFinished(params, !success);
                return;
            }
            case 1: {
                MainActivity activity = (MainActivity) target;
                View splashView = (View) payload;
                // 1) splash वाला ओवरले हटाओ
                activity.rootLayout.removeView(splashView);
                // 2) Android 13+: अनुमति न होने पर सिर्फ़ एक बार सूचना वाला dialog
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU
                        && !activity.isFinishing()
                        && PermissionHelper.hasNotificationPermission(activity) != PackageManager.PERMISSION_GRANTED) {
                    // The asked flag is saved before the dialog shows, so the dialog appears at
                    // most once even if it is dismissed without a choice.
                    SharedPreferences sharedPreferences = activity.getSharedPreferences("app", Context.MODE_PRIVATE);
                    boolean alreadyAsked = sharedPreferences.getBoolean("asked_notify", false);
                    if (!alreadyAsked) {
                        sharedPreferences.edit().putBoolean("asked_notify", true).apply();
                        new AlertDialog.Builder(activity)
                                .setTitle("🔔 रोज़ का करंट अफेयर्स")
                                .setMessage("हर दिन नया करंट अफेयर्स आते ही आपको सूचना मिले? (दिन में एक बार, रात में कभी नहीं)")
                                .setPositiveButton("हाँ, सूचना दें", new DialogClickListener(activity, 0))
                                .setNegativeButton("अभी नहीं", new DialogClickListener(activity, 1))
                                .show();
                    }
                }
                return;
            }
            case 2: {
                PdfViewerActivity activity = (PdfViewerActivity) target;
                int[] widths = (int[]) payload;
                // scrollView may not be laid out yet and report width 0. In that case the screen
                // width becomes baseWidth.
                activity.baseWidth = activity.scrollView.getWidth();
                if (activity.baseWidth <= 0) activity.baseWidth = activity.getResources().getDisplayMetrics().widthPixels;
                activity.adapter = new PageAdapter(activity);
                activity.pageList.setAdapter(activity.adapter);
                ViewGroup.LayoutParams lp = activity.pageList.getLayoutParams();
                // The list width comes from currentWidth, which the activity derives from the
                // state set just above.
                lp.width = activity.currentWidth();
                activity.pageList.setLayoutParams(lp);
                // आख़िरी देखे गए पेज पर वापस ले जाओ
                int savedPagePosition = activity.getSharedPreferences("pdf", Context.MODE_PRIVATE)
                        .getInt("page_" + activity.pdfId, 0);
                // The page is stored per document under "page_" plus pdfId. Only positions from 1
                // to widths.length - 1 are restored, since 0 is already the top.
                if (savedPagePosition > 0 && savedPagePosition < widths.length) {
                    activity.pageList.setSelection(savedPagePosition);
                }
                // The indicator is one-based; for example, saved position 4 in a 10-page file
                // shows 5 / 10.
                activity.pageIndicator.setText("पेज " + (Math.max(0, savedPagePosition) + 1) + " / " + widths.length);
                return;
            }
            default: {
                PdfViewerActivity activity = (PdfViewerActivity) target;
                Uri uri = (Uri) payload;
                try {
                    // The descriptor and renderer are kept on the activity so that PdfViewerTask
                    // mode 0 can close them later.
                    activity.descriptor = activity.getContentResolver().openFileDescriptor(uri, "r");
                    activity.renderer = new PdfRenderer(activity.descriptor);
                    int pageCount = activity.renderer.getPageCount();
                    int[] widths = new int[pageCount];
                    int[] heights = new int[pageCount];
                    // Pages are opened and closed one at a time because PdfRenderer allows only
                    // one open page. Sizes are in PDF points.
                    for (int i = 0; i < pageCount; i++) {
                        PdfRenderer.Page page = activity.renderer.openPage(i);
                        widths[i] = page.getWidth();
                        heights[i] = page.getHeight();
                        page.close();
                    }
                    // Results go through the handler so that the views are touched only there.
                    activity.handler.post(new ResultDispatchRunnable(activity, widths, heights, 0));
                } catch (Exception | OutOfMemoryError e) {
                    // PDF न खुल पाए या memory कम पड़े तो दूसरे ऐप में खोलो
                    activity.handler.post(new PdfViewerTask(activity, 1));
                }
                return;
            }
        }
    }
}
