/*
 * Sets the bitmap only if the ImageView's tag still equals key. A page rendered for a view that
 * has since been reused for another page is then dropped instead of shown in the wrong slot.
 */
package app.ui;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.velvilor.app.PdfViewerActivity;

/** bitmap को ImageView में लगाता है, अगर उसका tag अब भी वही key हो। */
public final class BitmapApplyRunnable implements Runnable {
    /**
     * PageRenderRunnable passes 0 after a cache hit and 1 after a fresh render.
     */
    public final int mode;
    public final String key;
    public final Bitmap bitmap;
    public final ImageView imageView;

    public BitmapApplyRunnable(PdfViewerActivity activity, String key, Bitmap bitmap, ImageView imageView, int mode) {
        this.mode = mode;
        this.key = key;
        this.bitmap = bitmap;
        this.imageView = imageView;
    }

    @Override
    public void run() {
        switch (mode) {
            case 0:
                if (key.equals(imageView.getTag())) imageView.setImageBitmap(bitmap);
                return;
            default:
                if (key.equals(imageView.getTag())) imageView.setImageBitmap(bitmap);
                return;
        }
    }
}
