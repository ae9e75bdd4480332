/*
 * Forces the list's measured width to the viewer's current width once baseWidth is positive, so
 * rows sized to that width fill it exactly.
 */
package app.ui;

import android.widget.ListView;

import com.velvilor.app.PdfViewerActivity;

/** A ListView that lays its pages out at the viewer's current width once a base size is known. */
public final class FixedWidthListView extends ListView {
    public final PdfViewerActivity activity;

    public FixedWidthListView(PdfViewerActivity activity, PdfViewerActivity c) {
        super(c);
        this.activity = activity;
    }

    @Override
    public void onMeasure(int widthSpec, int heightSpec) {
        PdfViewerActivity host = activity;
        int w = host.baseWidth > 0 ? host.currentWidth() : MeasureSpec.getSize(widthSpec);
        // A width of zero leaves the incoming spec unchanged.
        if (w > 0) widthSpec = MeasureSpec.makeMeasureSpec(w, MeasureSpec.EXACTLY);
        super.onMeasure(widthSpec, heightSpec);
    }
}
