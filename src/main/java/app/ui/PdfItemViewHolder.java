/*
 * Builds one list row in code and keeps its title and subtitle so PdfListAdapter can refill them
 * without lookups. The row is a horizontal layout: a 36dp tinted PDF icon, then a vertical text
 * column that takes the remaining width. Its background is a rounded white shape wrapped in a
 * bounded ripple from UiUtils.
 */
package app.ui;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velvilor.app.MyPdfsActivity;
import com.velvilor.app.R;

/**
 * MyPdfsActivity की ListView के हर row के views — adapter इसे `setTag`/`getTag` के ज़रिए
 * फिर से इस्तेमाल करता है।
 */
public final class PdfItemViewHolder {
    public final LinearLayout container;
    public final TextView title;
    public final TextView subtitle;

    public PdfItemViewHolder(MyPdfsActivity activity) {
        container = new LinearLayout(activity);
        container.setOrientation(LinearLayout.HORIZONTAL);
        container.setGravity(Gravity.CENTER_VERTICAL);
        int pad = UiUtils.dpToPx(activity, 12);
        container.setPadding(pad, pad, pad, pad);
        GradientDrawable bg = UiUtils.createRoundedBackground(Color.WHITE, UiUtils.dpToPx(activity, 14));
        container.setBackground(UiUtils.createRippleDrawable(bg, true));
        // AbsListView.LayoutParams are required because this container is returned to the ListView
        // as a row.
        container.setLayoutParams(new AbsListView.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        ImageView pdfIcon = new ImageView(activity);
        pdfIcon.setImageResource(R.drawable.ic_pdf);
        pdfIcon.setImageTintList(ColorStateList.valueOf(Color.parseColor("#D93025")));
        container.addView(pdfIcon, new LinearLayout.LayoutParams(
                UiUtils.dpToPx(activity, 36), UiUtils.dpToPx(activity, 36)));

        LinearLayout texts = new LinearLayout(activity);
        texts.setOrientation(LinearLayout.VERTICAL);
        // Left padding only, reusing the 12dp value, separates the text column from the icon.
        texts.setPadding(pad, 0, 0, 0);

        title = new TextView(activity);
        title.setTextColor(UiUtils.PRIMARY_COLOR);
        title.setTextSize(15);
        title.setTypeface(Typeface.DEFAULT_BOLD);
        title.setMaxLines(2);
        title.setEllipsize(TextUtils.TruncateAt.END);

        // No color is set here because the adapter sets the subtitle color on every bind,
        // depending on download state.
        subtitle = new TextView(activity);
        subtitle.setTextSize(12.5f);
        texts.addView(title);
        texts.addView(subtitle);
        // Zero width with weight 1 makes the column fill the space after the icon, so long titles
        // wrap to two lines instead of pushing the row wider.
        container.addView(texts, new LinearLayout.LayoutParams(
                0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
    }
}
