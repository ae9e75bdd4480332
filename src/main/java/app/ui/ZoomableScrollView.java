/*
 * Scroll container for the PDF viewer that lets a ScaleGestureDetector watch every touch while the
 * inherited horizontal scrolling still handles single-finger drags. Pinch callbacks go to a
 * PinchZoomListener built around this view.
 */
package app.ui;

import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.HorizontalScrollView;

import com.velvilor.app.PdfViewerActivity;

// HorizontalScrollView with pinch-to-zoom.
// dispatchTouchEvent (not onTouchEvent) so the detector sees every event,
// including the second finger. A 2-finger touch is never given to super, so
// the scroll view does not scroll from a pinch. One-finger scrolling stays on
// the scroll view's own handling.
public final class ZoomableScrollView extends HorizontalScrollView {
    /**
     * Product of the current pinch's scale factors; PinchZoomListener resets it when a pinch
     * begins and multiplies into it as the pinch goes on.
     */
    public float scale = 1.0f;
    public final ScaleGestureDetector scaleDetector;
    public final PdfViewerActivity viewer;

    public ZoomableScrollView(PdfViewerActivity a, PdfViewerActivity ctx) {
        super(ctx);
        this.viewer = a;
        this.scaleDetector = new ScaleGestureDetector(ctx, new PinchZoomListener(this));
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Fed before the pointer-count check so the detector also sees the events that are
        // swallowed below, keeping its gesture state complete.
        scaleDetector.onTouchEvent(ev);
        if (ev.getPointerCount() > 1) {
            // Second finger down → hand this gesture to the pinch. Cancel the
            // current sequence so the scroller doesn't also start panning, and
            // swallow the event (don't pass multi-touch to it).
            MotionEvent cancel = MotionEvent.obtain(ev);
            cancel.setAction(MotionEvent.ACTION_CANCEL);
            super.dispatchTouchEvent(cancel);
            // The copy came from obtain, so it is handed back once super has used it.
            cancel.recycle();
            return true;
        }
        return super.dispatchTouchEvent(ev);
    }
}
