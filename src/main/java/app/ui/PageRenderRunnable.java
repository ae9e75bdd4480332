/*
 * Renders one PDF page into a white ARGB_8888 bitmap of the requested size, caches it under key in
 * pageCache, and posts BitmapApplyRunnable to the handler to show it. Before any work it checks
 * that the activity is alive, that a renderer exists and that the ImageView's tag still equals
 * key. A different tag means the view has been given another key since this task was queued. A
 * cache hit skips rendering.
 */
package app.ui;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.pdf.PdfRenderer;
import android.widget.ImageView;

import com.velvilor.app.PdfViewerActivity;

/** The PdfViewerActivity worker-runnable for rendering a single page. */
public final class PageRenderRunnable implements Runnable {
    public final PdfViewerActivity activity;
    public final String key;
    public final ImageView imageView;
    public final int width;
    public final int height;
    public final int pageIndex;

    public PageRenderRunnable(PdfViewerActivity activity, String key, ImageView imageView, int width, int height, int pageIndex) {
        this.activity = activity;
        this.key = key;
        this.imageView = imageView;
        this.width = width;
        this.height = height;
        this.pageIndex = pageIndex;
    }

    @Override
    public void run() {
        if (activity.destroyed || activity.renderer == null) return;
        if (!key.equals(imageView.getTag())) return; // यह स्लॉट अब किसी और पेज का है — काम रद्द
        Bitmap cached = activity.pageCache.get(key);
        if (cached != null) {
            activity.handler.post(new BitmapApplyRunnable(activity, key, cached, imageView, 0));
            return;
        }
        try {
            // Each bitmap takes w × h × 4 bytes, for example 1080 × 1528 is about 6.6 MB. Erasing
            // to white keeps pages that have no background from staying transparent.
            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            bitmap.eraseColor(Color.WHITE);
            PdfRenderer.Page page = activity.renderer.openPage(pageIndex);
            try {
                page.render(bitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY);
            } finally {
                // Closed even when rendering fails, since the renderer allows one open page.
                page.close();
            }
            activity.pageCache.put(key, bitmap);
            activity.handler.post(new BitmapApplyRunnable(activity, key, bitmap, imageView, 1));
        } catch (OutOfMemoryError oom) {
            // Out of memory clears the whole cache and leaves this page unshown. Other exceptions
            // are dropped silently, so the view keeps whatever it showed before.
            activity.pageCache.evictAll();
        } catch (Exception ignored) {
        }
    }
}
