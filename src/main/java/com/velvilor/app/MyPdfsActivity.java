/*
 * Lists the PDFs downloaded through the app, with click and long-click listeners on its rows.
 * onCreate builds the whole screen in code: a toolbar, a hint, a ListView backed by
 * PdfListAdapter, and an empty state with a button. onResume then calls refresh, which reloads
 * items from DownloadUtils and shows either the list or the empty state. The adapter and both row
 * listeners receive this activity, and items is the list that refresh refills.
 */
package com.velvilor.app;

import static android.view.ViewGroup.LayoutParams.MATCH_PARENT;
import static android.view.ViewGroup.LayoutParams.WRAP_CONTENT;

import android.app.Activity;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import app.ui.ActivityClickListener;
import app.ui.DownloadRecord;
import app.ui.InsetsPaddingListener;
import app.ui.PdfItemClickListener;
import app.ui.PdfItemLongClickListener;
import app.ui.PdfListAdapter;
import app.ui.UiUtils;

import app.support.DownloadUtils;

import java.util.ArrayList;

public class MyPdfsActivity extends Activity {
  public static final int CLOSE_KIND = 0;
  /**
   * Final and refilled in place by refresh; its elements are whatever
   * DownloadUtils.queryPdfDownloads returns.
   */
  public final ArrayList<DownloadRecord> items = new ArrayList<>();
  public ListView listView;
  public LinearLayout emptyView;
  public PdfListAdapter adapter;

  /**
   * Needs the adapter, emptyView and listView set up in onCreate. Clearing and then adding keeps
   * the same list instance, and notifyDataSetChanged makes the list redraw its rows from the new
   * contents.
   */
  public final void refresh() {
    items.clear();
    items.addAll(DownloadUtils.queryPdfDownloads(this));
    adapter.notifyDataSetChanged();
    // With zero downloads, the empty state replaces the list. Both views have weight 1 in root,
    // and a GONE view takes no space, so whichever is visible takes all the remaining height.
    boolean empty = items.isEmpty();
    emptyView.setVisibility(empty ? View.VISIBLE : View.GONE);
    listView.setVisibility(empty ? View.GONE : View.VISIBLE);
  }

  @Override
  public final void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    UiUtils.applySystemBarColors(this);

    LinearLayout root = new LinearLayout(this);
    root.setOrientation(LinearLayout.VERTICAL);
    root.setBackgroundColor(UiUtils.BACKGROUND_COLOR);
    root.setOnApplyWindowInsetsListener(new InsetsPaddingListener());
    // The toolbar's listener gets CLOSE_KIND 0; the empty-state button further down passes 1 to
    // the same listener class.
    root.addView(UiUtils.createToolbar(this, "मेरी PDF", new ActivityClickListener(this, CLOSE_KIND)));

    TextView hint = new TextView(this);
    hint.setText("ऐप से डाउनलोड की गई सारी PDF यहाँ हैं। ये बिना इंटरनेट भी खुलती हैं।\nकिसी PDF को देर तक दबाएँ: शेयर करें, दूसरे ऐप में खोलें या हटाएँ।");
    hint.setTextColor(UiUtils.SECONDARY_COLOR);
    hint.setTextSize(13);
    hint.setPadding(UiUtils.dpToPx(this, 18), UiUtils.dpToPx(this, 10), UiUtils.dpToPx(this, 18), UiUtils.dpToPx(this, 6));
    root.addView(hint);

    listView = new ListView(this);
    // A transparent 10 dp divider works as a gap between rows, and the transparent selector
    // removes the press highlight.
    listView.setDivider(new ColorDrawable(Color.TRANSPARENT));
    listView.setDividerHeight(UiUtils.dpToPx(this, 10));
    listView.setSelector(android.R.color.transparent);
    listView.setPadding(UiUtils.dpToPx(this, 12), UiUtils.dpToPx(this, 4), UiUtils.dpToPx(this, 12), UiUtils.dpToPx(this, 16));
    // Rows scroll through the 16 dp bottom padding instead of being cut off at its edge.
    listView.setClipToPadding(false);
    // Full width, zero height and weight 1, so the list fills the space left below
    // the toolbar and the hint.
    root.addView(listView, new LinearLayout.LayoutParams(MATCH_PARENT, 0, 1));

    LinearLayout empty = new LinearLayout(this);
    empty.setOrientation(LinearLayout.VERTICAL);
    empty.setGravity(Gravity.CENTER);
    empty.setPadding(UiUtils.dpToPx(this, 32), 0, UiUtils.dpToPx(this, 32), UiUtils.dpToPx(this, 40));

    ImageView emptyIcon = new ImageView(this);
    emptyIcon.setImageResource(R.drawable.ic_folder);
    emptyIcon.setImageTintList(ColorStateList.valueOf(Color.parseColor("#C9BFA8")));
    empty.addView(emptyIcon, new LinearLayout.LayoutParams(UiUtils.dpToPx(this, 72), UiUtils.dpToPx(this, 72)));
    TextView emptyTitle = new TextView(this);
    emptyTitle.setText("अभी कोई PDF डाउनलोड नहीं की गई");
    emptyTitle.setTextColor(UiUtils.PRIMARY_COLOR);
    emptyTitle.setTextSize(17);
    emptyTitle.setTypeface(Typeface.DEFAULT_BOLD);
    emptyTitle.setGravity(Gravity.CENTER);
    emptyTitle.setPadding(0, UiUtils.dpToPx(this, 12), 0, UiUtils.dpToPx(this, 4));
    empty.addView(emptyTitle);
    TextView emptySub = new TextView(this);
    emptySub.setText("PDF पन्ने से कोई भी PDF डाउनलोड करें, वह यहाँ आ जाएगी और बिना इंटरनेट भी खुलेगी।");
    emptySub.setTextColor(UiUtils.SECONDARY_COLOR);
    emptySub.setGravity(Gravity.CENTER);
    emptySub.setTextSize(14);
    empty.addView(emptySub);

    TextView openSection = new TextView(this);
    openSection.setText("\u092e\u0941\u092b\u093c\u094d\u0924 PDF \u0926\u0947\u0916\u0947\u0902");
    openSection.setTextColor(Color.WHITE);
    openSection.setTextSize(16);
    openSection.setTypeface(Typeface.DEFAULT_BOLD);
    openSection.setGravity(Gravity.CENTER);
    openSection.setBackground(UiUtils.createRippleDrawable(
        UiUtils.createRoundedBackground(UiUtils.ACCENT_COLOR, UiUtils.dpToPx(this, 26)), true));
    openSection.setPadding(UiUtils.dpToPx(this, 28), UiUtils.dpToPx(this, 12), UiUtils.dpToPx(this, 28), UiUtils.dpToPx(this, 12));
    openSection.setOnClickListener(new ActivityClickListener(this, 1));
    // WRAP_CONTENT makes the button the size of its text plus padding.
    LinearLayout.LayoutParams buttonParams = new LinearLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT);
    buttonParams.topMargin = UiUtils.dpToPx(this, 20);
    empty.addView(openSection, buttonParams);

    emptyView = empty;
    root.addView(emptyView, new LinearLayout.LayoutParams(MATCH_PARENT, 0, 1));

    // The adapter is created once listView and emptyView exist; the list is filled only when
    // onResume calls refresh.
    adapter = new PdfListAdapter(this);
    listView.setAdapter(adapter);
    listView.setOnItemClickListener(new PdfItemClickListener(this));
    listView.setOnItemLongClickListener(new PdfItemLongClickListener(this));

    // The root is shown only after every child has been attached.
    setContentView(root);
  }

  @Override
  public final void onResume() {
    super.onResume();
    // Runs after onCreate and again each time the screen returns to the foreground, so changes
    // made to the downloads elsewhere show up here.
    refresh();
  }
}
