/*
 * Supplies one ImageView per PDF page for the viewer's list. Each row is sized from the page's
 * stored width and height. It shows the cached bitmap for the current zoom when there is one;
 * otherwise it shows white while a PageRenderRunnable on the host's executor renders the page.
 */
package app.ui;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.velvilor.app.PdfViewerActivity;

/** Each row is an ImageView sized to its page's aspect ratio at the current width. */
public final class PageAdapter extends BaseAdapter {
    public final PdfViewerActivity activity;

    public PageAdapter(PdfViewerActivity activity) {
        this.activity = activity;
    }

    @Override
    public int getCount() {
        // Until widths is set, the list has no rows.
        return activity.widths == null ? 0 : activity.widths.length;
    }

    @Override
    public Object getItem(int index) {
        return index;
    }

    @Override
    public long getItemId(int index) {
        return index;
    }

    @Override
    public View getView(int index, View recycled, ViewGroup parent) {
        PdfViewerActivity host = activity;
        ImageView view;
        if (recycled instanceof ImageView img) {
            view = img;
        } else {
            view = new ImageView(host);
        }
        int width = host.currentWidth();
        int gapPx = UiUtils.dpToPx(host, 6);
        // Keeps the page's aspect ratio: a 612×792 page at width 1080 gives round(792/612×1080) =
        // 1398 px. The gap is added on top and split as padding above and below.
        int height = Math.round((float) host.heights[index] / host.widths[index] * width);
        view.setLayoutParams(new AbsListView.LayoutParams(width, height + gapPx));
        view.setPadding(0, gapPx / 2, 0, gapPx / 2);
        view.setScaleType(ImageView.ScaleType.FIT_XY);
        view.setBackgroundColor(Color.parseColor("#D9D4C8"));

        // The key joins page and zoom level, for example "3@2", so after a zoom change old entries
        // no longer match. The tag records which page and zoom the row was last bound to.
        String key = index + "@" + host.zoomIndex;
        view.setTag(key);
        Bitmap cached = host.pageCache.get(key);
        if (cached != null) {
            view.setImageBitmap(cached);
        } else {
            view.setImageDrawable(new ColorDrawable(Color.WHITE));
            // Renders at most 1800 px wide to bound the bitmap size; the height follows the same
            // ratio and is at least 1.
            int w = Math.min(host.currentWidth(), 1800);
            int h = Math.max(1, Math.round((float) host.heights[index] / host.widths[index] * w));
            host.executor.execute(new PageRenderRunnable(activity, key, view, w, h, index));
        }
        return view;
    }
}
