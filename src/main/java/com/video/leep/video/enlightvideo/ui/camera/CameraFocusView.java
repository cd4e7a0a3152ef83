/*
 * Draws a focus ring over the camera preview and turns a tap point into a camera focus request.
 * focusAt stores the point, sets animating, starts a 300 ms animation from 1.5 down to 1 with two
 * listener objects built on this view, and then asks the camera to focus; onDraw draws the ring
 * only while animating is true. setCamera must be called before taps can move the camera's focus;
 * until then only the ring shows.
 */
package com.video.leep.video.enlightvideo.ui.camera;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.hardware.Camera;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewConfiguration;

import java.util.Collections;

import unnamed.Analytics;

/**
 * Lies over the preview: a tap focuses the camera there and shows a shrinking ring. The touch
 * listener it is given sees every touch first (see FocusTouchListener).
 */
public class CameraFocusView extends View {
    /**
     * The ring's radius is 60 times the animation value, so it starts at 90 and shrinks to 60.
     */
    static final float INITIAL_ANIMATION_VALUE = 1.5f;

    boolean animating;
    float animationValue = INITIAL_ANIMATION_VALUE;
    float downX;
    float downY;
    final int touchSlop;
    private float focusX;
    private float focusY;
    private Camera camera;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public CameraFocusView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(4f);
        paint.setColor(0xffffffff);
    }

    @Override
    public void setOnTouchListener(OnTouchListener l) {
        super.setOnTouchListener(new FocusTouchListener(this, l));
    }

    /** The camera to focus, set when its preview is ready. */
    void setCamera(Camera camera) {
        this.camera = camera;
    }

    void focusAt(float x, float y) {
        focusX = x;
        focusY = y;
        animating = true;
        ValueAnimator animator = ValueAnimator.ofFloat(INITIAL_ANIMATION_VALUE, 1f);
        animator.setDuration(300);
        animator.addListener(new FocusAnimatorAdapter(this));
        animator.addUpdateListener(new FocusAnimatorUpdateListener(this));
        animator.start();
        focusCamera(x, y);
    }

    private void focusCamera(float x, float y) {
        // With no camera, or before layout when the size is 0, there is nothing to map the point
        // onto; the ring still animates.
        if (camera == null || getWidth() == 0 || getHeight() == 0) return;
        try {
            Camera.Parameters params = camera.getParameters();
            if (params.getMaxNumFocusAreas() > 0) {
                // the view's point in the camera's -1000..1000 area space
                int cx = (int) (x / getWidth() * 2000 - 1000);
                int cy = (int) (y / getHeight() * 2000 - 1000);
                // A square of 200 units around the point, clamped to the area bounds; near an edge
                // it shrinks, e.g. cy -950 gives top -1000 and bottom -850. Weight 1000 is the
                // largest Camera.Area allows.
                Rect area = new Rect(Math.max(-1000, cx - 100), Math.max(-1000, cy - 100), Math.min(1000, cx + 100), Math.min(1000, cy + 100));
                params.setFocusAreas(Collections.singletonList(new Camera.Area(area, 1000)));
                params.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
                camera.setParameters(params);
            }
            // Auto-focus is triggered even when the camera takes no focus areas; any runtime error
            // from the camera is logged instead of thrown.
            camera.autoFocus(null);
        } catch (RuntimeException e) {
            Analytics.logException(e);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (animating) canvas.drawCircle(focusX, focusY, 60f * animationValue, paint);
    }
}
