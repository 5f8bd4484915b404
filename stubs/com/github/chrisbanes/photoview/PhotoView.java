// Stand-in for PhotoView 2.x: an ImageView that a double tap zooms to 2x around the finger and back; single taps still click.
package com.github.chrisbanes.photoview;

import android.content.Context;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.ImageView;

public class PhotoView extends ImageView {
    private final GestureDetector detector;

    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        detector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                return performClick();
            }

            // Double tap only toggles a fixed 2x zoom here; PhotoView also pinch-zooms and pans,
            // and its double taps step through medium and maximum scales.
            @Override
            public boolean onDoubleTap(MotionEvent e) {
                if (getScaleType() == ScaleType.MATRIX) {
                    setScaleType(ScaleType.FIT_CENTER);
                } else {
                    Matrix zoom = new Matrix(getImageMatrix());
                    zoom.postScale(2, 2, e.getX(), e.getY());
                    setScaleType(ScaleType.MATRIX);
                    setImageMatrix(zoom);
                }
                return true;
            }
        });
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        detector.onTouchEvent(event);
        return true;
    }
}
