package com.video.leep.video.enlightvideo.ui.widget;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * An ImageView whose picture can be zoomed with two fingers and panned with one. At zoom 1 the
 * picture fits the view; the zoom stays between {@link #setMinZoom} and {@link #setMaxZoom}.
 * The scroll position is the picture's point at the view's centre, as fractions (0..1) of its
 * width and height; a picture smaller than the view along an axis stays centred on it.
 */
public class TouchImageView extends ImageView {

    /** Told after each pan or zoom the user makes. */
    public interface OnTouchImageViewListener {
        void onMove();
    }

    private final Matrix drawMatrix = new Matrix();
    private final ScaleGestureDetector scaleDetector;
    private OnTouchImageViewListener listener;
    private float minZoom = 1f;
    private float maxZoom = 3f;
    private float zoom = 1f;
    private float centerX = 0.5f;
    private float centerY = 0.5f;
    private float lastX;
    private float lastY;
    private int activePointerId = -1;

    public TouchImageView(Context context) {
        this(context, null);
    }

    public TouchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        super.setScaleType(ScaleType.MATRIX);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                zoomBy(detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
                return true;
            }
        });
    }

    public void setOnTouchImageViewListener(OnTouchImageViewListener listener) {
        this.listener = listener;
    }

    public void setMinZoom(float minZoom) {
        this.minZoom = minZoom;
    }

    public void setMaxZoom(float maxZoom) {
        this.maxZoom = maxZoom;
    }

    public float getCurrentZoom() {
        return zoom;
    }

    public PointF getScrollPosition() {
        return new PointF(centerX, centerY);
    }

    /** Back to zoom 1 with the picture centred. */
    public void resetZoom() {
        setZoom(1f, 0.5f, 0.5f);
    }

    /** Sets the zoom and puts the picture's point (focusX, focusY), in 0..1, at the centre. */
    public void setZoom(float scale, float focusX, float focusY) {
        zoom = clampZoom(scale);
        centerX = focusX;
        centerY = focusY;
        applyMatrix();
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        applyMatrix();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        applyMatrix();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        scaleDetector.onTouchEvent(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                activePointerId = event.getPointerId(0);
                lastX = event.getX();
                lastY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE: {
                int index = event.findPointerIndex(activePointerId);
                if (index < 0 || scaleDetector.isInProgress()) {
                    break;
                }
                float x = event.getX(index);
                float y = event.getY(index);
                panBy(x - lastX, y - lastY);
                lastX = x;
                lastY = y;
                break;
            }
            case MotionEvent.ACTION_POINTER_UP: {
                // The remaining finger carries on the pan.
                int up = event.getActionIndex();
                if (event.getPointerId(up) == activePointerId) {
                    int other = up == 0 ? 1 : 0;
                    activePointerId = event.getPointerId(other);
                    lastX = event.getX(other);
                    lastY = event.getY(other);
                }
                break;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                activePointerId = -1;
                break;
        }
        return true;
    }

    private void panBy(float dx, float dy) {
        float scale = drawScale();
        if (scale <= 0) {
            return;
        }
        centerX -= dx / (scale * imageWidth());
        centerY -= dy / (scale * imageHeight());
        applyMatrix();
        notifyMove();
    }

    private void zoomBy(float factor, float focusX, float focusY) {
        float scale = drawScale();
        if (scale <= 0) {
            return;
        }
        // Keeps the picture's point under the fingers where it is.
        float imageX = centerX + (focusX - getWidth() / 2f) / (scale * imageWidth());
        float imageY = centerY + (focusY - getHeight() / 2f) / (scale * imageHeight());
        float oldZoom = zoom;
        zoom = clampZoom(zoom * factor);
        float ratio = oldZoom / zoom;
        centerX = imageX - (imageX - centerX) * ratio;
        centerY = imageY - (imageY - centerY) * ratio;
        applyMatrix();
        notifyMove();
    }

    private void notifyMove() {
        if (listener != null) {
            listener.onMove();
        }
    }

    private float clampZoom(float value) {
        return Math.max(minZoom, Math.min(maxZoom, value));
    }

    private int imageWidth() {
        Drawable d = getDrawable();
        return d == null ? 0 : d.getIntrinsicWidth();
    }

    private int imageHeight() {
        Drawable d = getDrawable();
        return d == null ? 0 : d.getIntrinsicHeight();
    }

    /** Pixels of the view per pixel of the picture at the current zoom. */
    private float drawScale() {
        if (imageWidth() <= 0 || imageHeight() <= 0 || getWidth() == 0 || getHeight() == 0) {
            return 0;
        }
        float fit = Math.min(getWidth() / (float) imageWidth(), getHeight() / (float) imageHeight());
        return fit * zoom;
    }

    private void applyMatrix() {
        float scale = drawScale();
        if (scale <= 0) {
            return;
        }
        centerX = clampCenter(centerX, imageWidth() * scale, getWidth());
        centerY = clampCenter(centerY, imageHeight() * scale, getHeight());
        drawMatrix.setScale(scale, scale);
        drawMatrix.postTranslate(getWidth() / 2f - centerX * imageWidth() * scale,
                getHeight() / 2f - centerY * imageHeight() * scale);
        setImageMatrix(drawMatrix);
    }

    /** A picture wider than the view may not leave a gap at its edges; a narrower one stays centred. */
    private static float clampCenter(float center, float content, float view) {
        if (content <= view) {
            return 0.5f;
        }
        float half = view / 2f / content;
        return Math.max(half, Math.min(1f - half, center));
    }
}
