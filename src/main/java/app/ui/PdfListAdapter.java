/*
 * Supplies MyPdfsActivity's ListView from the activity's items list. That list is read on every
 * call, so the count, item and id always follow its current contents. getView reuses the
 * PdfItemViewHolder kept in the row view's tag and fills its title from the record. It fills the
 * subtitle with size and date for complete records, or with an in-progress message in ACCENT_COLOR
 * otherwise.
 */
package app.ui;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.velvilor.app.MyPdfsActivity;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * MyPdfsActivity की ListView का adapter.
 */
public final class PdfListAdapter extends BaseAdapter {
    public final MyPdfsActivity activity;
    /**
     * One formatter is shared by all rows, so it must only be used from the thread that calls
     * getView.
     */
    public final SimpleDateFormat dateFormat =
            new SimpleDateFormat("d MMM yyyy", new Locale("hi", "IN"));

    public PdfListAdapter(MyPdfsActivity activity) {
        this.activity = activity;
    }

    @Override
    public int getCount() {
        return activity.items.size();
    }

    @Override
    public Object getItem(int position) {
        return activity.items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return activity.items.get(position).id;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        PdfItemViewHolder holder;
        View view;
        // A new row is built only when the ListView has no recycled view. The holder is stored in
        // the tag so the else branch can get it back without rebuilding.
        if (convertView == null) {
            holder = new PdfItemViewHolder(activity);
            view = holder.container;
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (PdfItemViewHolder) view.getTag();
        }
        DownloadRecord record = activity.items.get(position);
        TextView title = holder.title;
        TextView sub = holder.subtitle;
        // ".pdf" हटाकर हायफ़न को स्पेस में बदलते हैं
        String name = record.title == null ? "PDF" : record.title.replace(".pdf", "").replace('-', ' ');
        // A null title shows "PDF". Otherwise "gk-notes.pdf" becomes "gk notes", and every ".pdf"
        // occurrence is removed, not only a trailing one.
        title.setText(name);
        if (record.isComplete()) {
            String size;
            // Sizes of zero or less give an empty string. Below 1 MiB the KB value is rounded down
            // but never below 1, so 300 bytes gives "1 KB". Larger sizes show one decimal with
            // Locale.ROOT, so 1572864 bytes gives "1.5 MB".
            if (record.size <= 0) {
                size = "";
            } else if (record.size < 1024 * 1024) {
                size = Math.max(1, record.size / 1024) + " KB";
            } else {
                size = String.format(Locale.ROOT, "%.1f MB", record.size / (1024f * 1024f));
            }
            // A missing or non-positive addedTime gives an empty date instead of formatting the
            // epoch.
            String date = (record.addedTime > 0)
                    ? dateFormat.format(new Date(record.addedTime)) : "";
            sub.setText(TextUtils.isEmpty(size) ? date : size + " · " + date);
            sub.setTextColor(UiUtils.SECONDARY_COLOR);
        } else {
            sub.setText("डाउनलोड हो रही है…");
            sub.setTextColor(UiUtils.ACCENT_COLOR);
        }
        return view;
    }
}
