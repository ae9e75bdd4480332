/*
 * Shows a downloaded PDF inside the app. onCreate reads the download id and title from the intent
 * and builds a toolbar with zoom, share and open buttons above a page list inside a zoomable
 * scroll view. It then resolves the file's URI through DownloadManager and queues the opening work
 * on the single-thread executor, or opens the file in another app and finishes if there is no URI.
 * zoomTo changes an index into ZOOM_LEVELS that scales baseWidth into the list's layout width
 * while keeping the reading position. onPause saves the first visible page for each download id,
 * and onDestroy queues a final task before shutting down the executor and clearing the bitmap
 * cache.
 */
package com.velvilor.app;

import static android.view.ViewGroup.LayoutParams.MATCH_PARENT;

import android.app.Activity;
import android.app.DownloadManager;
import android.graphics.Color;
import android.graphics.pdf.PdfRenderer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.ParcelFileDescriptor;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import app.ui.BackgroundTaskRunnable;
import app.ui.BitmapCache;
import app.ui.FixedWidthListView;
import app.ui.InsetsPaddingListener;
import app.ui.PageAdapter;
import app.ui.PageIndicatorScrollListener;
import app.ui.PageScrollRunnable;
import app.ui.PdfViewerClickListener;
import app.ui.PdfViewerTask;
import app.ui.UiUtils;
import app.ui.ZoomableScrollView;

import app.support.DownloadUtils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * In-app PDF reader. Pages are rendered with android.graphics.pdf.PdfRenderer; the work
 * is serialized on a single-thread executor.
 */
public class PdfViewerActivity extends Activity {
  // Zoom factors applied to the base page width.
  public static final float[] ZOOM_LEVELS = {1f, 1.5f, 2f, 3f};

  /**
   * Tasks run one at a time in submission order, so queued work never overlaps, and the task
   * queued by onDestroy runs after everything queued before it.
   */
  public final ExecutorService executor = Executors.newSingleThreadExecutor();
  /**
   * Bound to the main looper, so runnables posted to it run on the UI thread.
   */
  public final Handler handler = new Handler(Looper.getMainLooper());

  public long pdfId;
  public String title;
  /**
   * Unzoomed page-list width in pixels; currentWidth multiplies it by the current zoom factor.
   */
  public int baseWidth;
  /**
   * Index into ZOOM_LEVELS: 0 means unscaled, and zoomTo keeps the value between 0 and 3.
   */
  public int zoomIndex = 0;

  public ParcelFileDescriptor descriptor;
  public PdfRenderer renderer;
  /**
   * Set at the start of onDestroy, so code that checks it can tell the activity is being torn
   * down.
   */
  public boolean destroyed;

  public int[] widths;
  public int[] heights;

  public BitmapCache pageCache;
  public FixedWidthListView pageList;
  public PageAdapter adapter;
  public ZoomableScrollView scrollView;
  public ProgressBar progressBar;
  public TextView pageIndicator;

  @Override
  public final void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // A missing extra gives -1, which is then passed to DownloadManager as the id.
    pdfId = getIntent().getLongExtra("id", -1);
    title = getIntent().getStringExtra("title");

    UiUtils.applySystemBarColors(this);

    // Cache size is a fifth of the maximum heap, in KB.
    int maxKb = (int) (Runtime.getRuntime().maxMemory() / 1024L);
    // For a 256 MB heap: 268,435,456 / 1024 = 262,144 KB, and 262,144 / 5 = 52,428 KB for bitmaps.
    pageCache = new BitmapCache(maxKb / 5);

    LinearLayout root = new LinearLayout(this);
    root.setOrientation(LinearLayout.VERTICAL);
    root.setBackgroundColor(UiUtils.BACKGROUND_COLOR);
    root.setOnApplyWindowInsetsListener(new InsetsPaddingListener());

    // Every ".pdf" is removed from the title shown in the toolbar, and a null title shows "PDF".
    // The int given to each PdfViewerClickListener, from 0 to 4, tells the buttons apart.
    ViewGroup bar = UiUtils.createToolbar(this, title != null ? title.replace(".pdf", "") : "PDF", new PdfViewerClickListener(this, 0));
    bar.addView(UiUtils.createIconButton(this, R.drawable.ic_zoom_out, "छोटा करें", new PdfViewerClickListener(this, 1)));
    bar.addView(UiUtils.createIconButton(this, R.drawable.ic_zoom_in, "\u092c\u0921\u093c\u093e \u0915\u0930\u0947\u0902", new PdfViewerClickListener(this, 2)));
    bar.addView(UiUtils.createIconButton(this, R.drawable.ic_share, "शेयर करें", new PdfViewerClickListener(this, 3)));
    bar.addView(UiUtils.createIconButton(this, R.drawable.ic_open, "दूसरे ऐप में खोलें", new PdfViewerClickListener(this, 4)));
    root.addView(bar);

    FrameLayout stage = new FrameLayout(this);
    stage.setBackgroundColor(Color.parseColor("#D9D4C8"));
    root.addView(stage, new LinearLayout.LayoutParams(MATCH_PARENT, 0, 1));

    scrollView = new ZoomableScrollView(this, this);
    scrollView.setFillViewport(true);
    scrollView.setHorizontalScrollBarEnabled(true);

    pageList = new FixedWidthListView(this, this);
    pageList.setDivider(null);
    pageList.setDividerHeight(0);
    pageList.setSelector(android.R.color.transparent);
    pageList.setCacheColorHint(Color.TRANSPARENT);
    scrollView.addView(pageList, new FrameLayout.LayoutParams(
        FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
    stage.addView(scrollView, new FrameLayout.LayoutParams(
        FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));

    progressBar = new ProgressBar(this);
    stage.addView(progressBar, new FrameLayout.LayoutParams(UiUtils.dpToPx(this, 48), UiUtils.dpToPx(this, 48), Gravity.CENTER));

    pageIndicator = new TextView(this);
    pageIndicator.setTextColor(Color.WHITE);
    pageIndicator.setTextSize(13);
    pageIndicator.setPadding(UiUtils.dpToPx(this, 12), UiUtils.dpToPx(this, 4), UiUtils.dpToPx(this, 12), UiUtils.dpToPx(this, 4));
    pageIndicator.setBackground(UiUtils.createRoundedBackground(Color.parseColor("#B31B2A57"), UiUtils.dpToPx(this, 14)));
    pageIndicator.setVisibility(View.GONE);
    FrameLayout.LayoutParams indicatorParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
    indicatorParams.bottomMargin = UiUtils.dpToPx(this, 14);
    stage.addView(pageIndicator, indicatorParams);

    setContentView(root);

    pageList.setOnScrollListener(new PageIndicatorScrollListener(this));

    // Open the PDF through its DownloadManager URI.
    Uri uri = null;
    DownloadManager downloadManager = (DownloadManager) getSystemService(DOWNLOAD_SERVICE);
    if (downloadManager != null) {
      uri = downloadManager.getUriForDownloadedFile(pdfId);
    }
    // Without a URI the reader cannot open the file, so the user is told, the download is handed
    // to another app and the activity finishes; the return keeps the open task from being queued.
    if (uri == null) {
      if (!destroyed) {
        Toast.makeText(this, "यह PDF ऐप में नहीं खुल पाई, दूसरे ऐप में खोल रहे हैं", Toast.LENGTH_LONG).show();
        DownloadUtils.openWithChooser(this, pdfId);
        finish();
      }
      return;
    }
    // Opening the file is left to the executor, off the UI thread, ahead of anything queued later.
    executor.execute(new BackgroundTaskRunnable(this, uri, 3));
  }

  public final int currentWidth() {
    // At baseWidth 1080 and zoomIndex 1: 1080 × 1.5 = 1620 pixels.
    return Math.round(baseWidth * ZOOM_LEVELS[zoomIndex]);
  }

  /** Zoom changes layout width only; the scroll position is scaled by the zoom ratio. */
  public final void zoomTo(int index) {
    // Zoom requests are ignored until the adapter exists.
    if (adapter == null) return;
    // Out-of-range requests are clamped, so zooming out from index 0 asks for 0 again and reaches
    // the limit message below.
    index = Math.max(0, Math.min(ZOOM_LEVELS.length - 1, index));
    if (index == zoomIndex) {
      // After clamping, this is reached only at either end of the range: index 0 shows one
      // message, and index 3 shows the other.
      Toast.makeText(this, index == 0 ? "सबसे छोटा आकार" : "\u0938\u092c\u0938\u0947 \u092c\u0921\u093c\u093e \u0906\u0915\u093e\u0930", Toast.LENGTH_SHORT).show();
      return;
    }
    int firstVisible = pageList.getFirstVisiblePosition();
    // The ratio between the new and old zoom: going from 1.5 to 2 gives 1.333, so a first child
    // whose top is at -300 px gets a topOffset of -400, and the same spot stays at the top.
    float ratio = ZOOM_LEVELS[index] / ZOOM_LEVELS[zoomIndex];
    View top = pageList.getChildAt(0);
    int topOffset = top == null ? 0 : Math.round(top.getTop() * ratio);
    // The horizontal centre as a fraction of the width, read before zoomIndex changes. It is 0.5
    // when the list is not wider than baseWidth. At width 1500, baseWidth 1000 and scrollX 250 it
    // is (250 + 500) / 1500 = 0.5.
    float hCenter = currentWidth() <= baseWidth
        ? 0.5f
        : (scrollView.getScrollX() + baseWidth / 2f) / currentWidth();
    zoomIndex = index;
    android.view.ViewGroup.LayoutParams lp = pageList.getLayoutParams();
    // The zoom is carried by the list's width rather than a scale transform, so the adapter is
    // notified and the pages are laid out again at the new width.
    lp.width = currentWidth();
    pageList.setLayoutParams(lp);
    adapter.notifyDataSetChanged();
    // Puts the same first page back at its scaled offset after the layout changes.
    pageList.setSelectionFromTop(firstVisible, topOffset);
    // Posted so that the horizontal position is restored after the view has been laid out at the
    // new width.
    scrollView.post(new PageScrollRunnable(this, hCenter));
  }

  @Override
  public final void onDestroy() {
    destroyed = true;
    // Queued behind any pending work, and shutdown still lets queued tasks run, so this task runs
    // last; submitting anything after shutdown is rejected.
    executor.execute(new PdfViewerTask(this, 0));
    executor.shutdown();
    pageCache.evictAll();
    super.onDestroy();
  }

  @Override
  public final void onPause() {
    super.onPause();
    // The reading position is saved only once the page adapter exists.
    if (adapter != null) {
      // The key is per download: id 42 gives "page_42". apply writes to storage asynchronously.
      getSharedPreferences("pdf", MODE_PRIVATE).edit()
          .putInt("page_" + pdfId, pageList.getFirstVisiblePosition()).apply();
    }
  }
}
