/*
 * Lets the user pan and pinch-zoom an ImageView by rewriting a private matrix on every touch event
 * and pushing it to the view. A gesture snapshots the matrix and the finger position when it
 * starts. Each move resets to that snapshot and applies the total offset or scale ratio, so small
 * errors never build up between events.
 */
package com.midevex.wildanimalphotoframes;

import android.graphics.Matrix;
import android.graphics.PointF;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

/**
 * Moves the photo with one finger and zooms it with two, through the ImageView's image matrix.
 * The first touch switches the view to ScaleType.MATRIX, keeping the matrix it had.
 */
public class ImageTouchListener implements View.OnTouchListener {

    /**
     * DRAG follows the first finger and ZOOM follows two; NONE ignores moves until the next press.
     */
    private static final int NONE = 0, DRAG = 1, ZOOM = 2;
    // Two fingers closer than this are too near to measure a pinch.
    private static final float MIN_SPACING = 10f;

    private final Matrix matrix = new Matrix();
    private final Matrix startMatrix = new Matrix();
    private final PointF start = new PointF();
    private final PointF mid = new PointF();
    private float startSpacing;
    private int mode = NONE;

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        ImageView view = (ImageView) v;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (view.getScaleType() != ImageView.ScaleType.MATRIX) {
                    // Copies the matrix that the current scale type produced, so switching to
                    // MATRIX leaves the picture where it was instead of jumping.
                    matrix.set(view.getImageMatrix());
                    view.setScaleType(ImageView.ScaleType.MATRIX);
                }
                startMatrix.set(matrix);
                start.set(event.getX(), event.getY());
                mode = DRAG;
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                startSpacing = spacing(event);
                if (startSpacing > MIN_SPACING) {
                    startMatrix.set(matrix);
                    mid.set((event.getX(0) + event.getX(1)) / 2, (event.getY(0) + event.getY(1)) / 2);
                    mode = ZOOM;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_POINTER_UP:
                mode = NONE;
                break;
            case MotionEvent.ACTION_MOVE:
                if (mode == DRAG) {
                    matrix.set(startMatrix);
                    matrix.postTranslate(event.getX() - start.x, event.getY() - start.y);
                } else if (mode == ZOOM) {
                    float spacing = spacing(event);
                    if (spacing > MIN_SPACING) {
                        matrix.set(startMatrix);
                        // Scales by the ratio of current to starting spacing, around the starting
                        // midpoint: fingers 100 px apart spreading to 200 px double the scale.
                        matrix.postScale(spacing / startSpacing, spacing / startSpacing, mid.x, mid.y);
                    }
                }
                break;
        }
        view.setImageMatrix(matrix);
        // Returning true claims the gesture, so the view keeps getting the move and up events.
        return true;
    }

    private static float spacing(MotionEvent event) {
        float x = event.getX(0) - event.getX(1);
        float y = event.getY(0) - event.getY(1);
        return (float) Math.sqrt(x * x + y * y);
    }
}
