/*
 * Multiplies the pinch factors into the viewer's ZoomableScrollView during a gesture and, when the gesture
 * ends, moves the viewer one zoom step in the pinch's direction.
 */
package app.ui;

import android.view.ScaleGestureDetector;

/** Tracks the pinch scale and steps the zoom level up or down when the pinch ends. */
public final class PinchZoomListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
    public final ZoomableScrollView scrollView;

    public PinchZoomListener(ZoomableScrollView scrollView) {
        this.scrollView = scrollView;
    }

    @Override
    public boolean onScaleBegin(ScaleGestureDetector detector) {
        // Reset at the start of each gesture so the product covers only this pinch.
        scrollView.scale = 1f;
        return true;
    }

    @Override
    public boolean onScale(ScaleGestureDetector detector) {
        scrollView.scale *= detector.getScaleFactor();
        return true;
    }

    @Override
    public void onScaleEnd(ScaleGestureDetector detector) {
        ZoomableScrollView state = scrollView;
        // The thresholds form a dead zone: factors 1.1 then 1.1 give 1.21 and zoom in, while 0.9
        // alone stays between 0.87 and 1.15 and changes nothing. Only one step is taken, however
        // large the pinch.
        if (state.scale > 1.15f) {
            state.viewer.zoomTo(state.viewer.zoomIndex + 1);
        } else if (state.scale < 0.87f) {
            state.viewer.zoomTo(state.viewer.zoomIndex - 1);
        }
    }
}
