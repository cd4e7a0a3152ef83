/*
 * Draws a sampled waveform across a horizontal track, with the selection, handles, cut line and
 * pointer on top. Every position is stored as a fraction and converted to pixels through toX and
 * toFraction. Both conversions rely on trackWidth, which reserves half a handle at each edge. On
 * ACTION_DOWN the nearest handle within two handle widths is grabbed. Each ACTION_MOVE then jumps
 * it to the finger through moveLeft or moveRight; these clamp, move the cut line and notify the
 * listener. Every setter keeps 0 ≤ left ≤ right ≤ 1.
 */
package com.video.leep.video.enlightvideo.ui.trimmusic;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A sound's waveform with two handles that select the part that plays, a cut line and a playback
 * pointer. Positions are fractions (0..1) of the track, which spans the view's width less half a
 * handle at each side; the "PosX" members are in pixels. Dragging a handle reports each move to
 * the {@link HandleListener}; the step members move the handle last dragged (at first the left).
 * The cut line follows the handle last moved.
 */
public class TrimAudioWaveView extends View {

    /** Where the bars stand: centred on the middle line, or up from the bottom. */
    public enum WaveAlignment {
        CENTER, BOTTOM
    }

    /**
     * During a drag this view reports each move through onStartHandleMoved or onEndHandleMoved,
     * the dragged handle's fraction through onHandleReleased on lift, and touch state through
     * onTouchStateChanged, true on grab and false on release.
     */
    public interface HandleListener {
        void onStartHandleMoved(float position);

        void onEndHandleMoved(float position);

        void onHandlesMoved(float position);

        void onHandleReleased(float position);

        void onCutLineReleased(float position);

        void onTouchStateChanged(boolean pressed);
    }

    /**
     * Read once at construction; the sizes below scale with it, so at density 2 a handle is 24 px
     * wide and bars are 6 px apart.
     */
    private final float density = getResources().getDisplayMetrics().density;
    private final float handleWidth = 12 * density;
    private final float barStep = 3 * density;
    /**
     * Also draws the playback pointer line.
     */
    private final Paint wavePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Drawn over the areas outside the two handles.
     */
    private final Paint dimPaint = new Paint();
    private final Paint handlePaint = new Paint();
    private final Paint linePaint = new Paint();

    private float[] waveform;
    private WaveAlignment alignment = WaveAlignment.CENTER;
    /**
     * Handle fractions; every setter keeps left no greater than right, both within 0..1.
     */
    private float left;
    private float right = 1f;
    /**
     * Clamped to 0..1 but not held between the handles.
     */
    private float cutLine;
    /**
     * A track fraction, not clamped here; drawn only while pointerVisible.
     */
    private double pointer;
    private boolean pointerVisible;
    private boolean dragging;
    /**
     * Which handle the drag and the step methods act on; false (the left one) until a touch picks
     * the right.
     */
    private boolean rightActive;
    private HandleListener listener;

    public TrimAudioWaveView(Context context) {
        this(context, null);
    }

    public TrimAudioWaveView(Context context, AttributeSet attrs) {
        super(context, attrs);
        wavePaint.setColor(Color.WHITE);
        dimPaint.setColor(0x99000000);
        handlePaint.setColor(0xFFFFC107);
        linePaint.setColor(Color.RED);
        linePaint.setStrokeWidth(2 * density);
    }

    public void setWaveform(float[] wave, WaveAlignment align, float startFraction, float endFraction) {
        waveform = wave;
        alignment = align;
        left = clamp(startFraction);
        // The end can't precede the start: start 0.7 with end 0.3 gives both handles 0.7, an empty
        // selection.
        right = Math.max(left, clamp(endFraction));
        cutLine = left;
        invalidate();
    }

    public void setListener(HandleListener listener) {
        this.listener = listener;
    }

    public float getLeftHandlePosInPercents() {
        return left;
    }

    public float getRightHandlePosInPercents() {
        return right;
    }

    public float getCutLinePositionOnTrackInPercents() {
        return cutLine;
    }

    public void setCutLinePosition(float position) {
        cutLine = clamp(position);
        invalidate();
    }

    /**
     * Not clamped, so a value outside 0..1 puts the pointer past the track ends.
     */
    public void setPlaybackPosition(double position) {
        pointer = position;
        invalidate();
    }

    public void setPointerVisible(boolean visible) {
        pointerVisible = visible;
        invalidate();
    }

    public void seekTo(float position) {
        setPlaybackPosition(position);
    }

    public boolean isDragging() {
        return dragging;
    }

    public boolean hasSelection() {
        return waveform != null && right > left;
    }

    /** How many waveform bars fit across the track; known once the view is laid out. */
    public int getSampleCountPerWidth() {
        // Before layout the width is 0, so this returns 1. Width 400 px at density 2 gives (400 −
        // 24) / 6 = 62.7, so 62 bars.
        return Math.max(1, (int) (trackWidth() / barStep));
    }

    public boolean canMoveLeft(float step) {
        // Each handle is bounded by 0 or 1 on its outer side and by the other handle on its inner
        // side.
        return rightActive ? right - step >= left : left - step >= 0;
    }

    public boolean canMoveRight(float step) {
        return rightActive ? right + step <= 1 : left + step <= right;
    }

    /** Moves the active handle by a fraction of the track, within its bounds, and reports it. */
    public void moveBy(float delta) {
        // The move is clamped, so a delta too large stops the handle at its bound instead of being
        // refused; callers can check canMoveLeft or canMoveRight first.
        if (rightActive) {
            moveRight(right + delta);
        } else {
            moveLeft(left + delta);
        }
    }

    public float getLeftHandlePosX() {
        return toX(left);
    }

    public void setLeftHandlePosX(float x) {
        // Unlike a drag, this neither moves the cut line nor notifies the listener.
        left = Math.min(right, toFraction(x));
        invalidate();
    }

    public float getRightHandlePosX() {
        return toX(right);
    }

    public void setRightHandlePosX(float x) {
        right = Math.max(left, toFraction(x));
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Pixel distances from the touch to each handle's centre.
                float toLeft = Math.abs(x - toX(left));
                float toRight = Math.abs(x - toX(right));
                // Touches farther than two handle widths (48 px at density 2) from both handles
                // aren't consumed, so the parent gets them.
                if (Math.min(toLeft, toRight) > 2 * handleWidth) {
                    return false;
                }
                // The nearer handle wins; when the handles coincide, a touch to their right takes
                // the right one so it can be dragged apart, e.g. both at 100 px and a touch at 110
                // px picks the right.
                rightActive = toRight < toLeft || (toRight == toLeft && x > toX(right));
                dragging = true;
                // Keeps a scrolling parent from taking over the drag once a handle is held.
                getParent().requestDisallowInterceptTouchEvent(true);
                if (listener != null) listener.onTouchStateChanged(true);
                return true;
            case MotionEvent.ACTION_MOVE:
                if (dragging) {
                    // The handle jumps to the finger's fraction rather than moving by the finger's
                    // offset.
                    if (rightActive) moveRight(toFraction(x));
                    else moveLeft(toFraction(x));
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Release is reported only for a drag this view accepted on ACTION_DOWN.
                if (dragging) {
                    dragging = false;
                    if (listener != null) {
                        listener.onHandleReleased(rightActive ? right : left);
                        listener.onTouchStateChanged(false);
                    }
                }
                return true;
            default:
                return true;
        }
    }

    private void moveLeft(float position) {
        left = Math.max(0, Math.min(right, position));
        // The cut line follows the handle last moved, so it marks the point being edited.
        cutLine = left;
        invalidate();
        if (listener != null) listener.onStartHandleMoved(left);
    }

    private void moveRight(float position) {
        right = Math.min(1, Math.max(left, position));
        cutLine = right;
        invalidate();
        if (listener != null) listener.onEndHandleMoved(right);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float height = getHeight();
        if (waveform != null && waveform.length > 0) {
            int bars = getSampleCountPerWidth();
            wavePaint.setStrokeWidth(barStep * 0.6f);
            for (int i = 0; i < bars; i++) {
                // Bars sample the waveform evenly; bar i reads index i × length / bars, in long
                // maths to avoid int overflow, e.g. length 1000 and 62 bars gives bar 31 index
                // 500.
                float value = waveform[(int) ((long) i * waveform.length / bars)];
                // Bars start at the left end of the track and are one bar step apart.
                float x = handleWidth / 2 + i * barStep;
                // Scaled by the view height, and at least 1 px so silent parts still show.
                float h = Math.max(1, value * height);
                if (alignment == WaveAlignment.CENTER) {
                    canvas.drawLine(x, (height - h) / 2, x, (height + h) / 2, wavePaint);
                } else {
                    canvas.drawLine(x, height - h, x, height, wavePaint);
                }
            }
        }
        // Dimming is drawn after the bars so it darkens the wave outside the selection.
        canvas.drawRect(0, 0, toX(left), height, dimPaint);
        canvas.drawRect(toX(right), 0, getWidth(), height, dimPaint);
        // Each handle is centred on its position, half a handle to either side.
        canvas.drawRect(toX(left) - handleWidth / 2, 0, toX(left) + handleWidth / 2, height, handlePaint);
        canvas.drawRect(toX(right) - handleWidth / 2, 0, toX(right) + handleWidth / 2, height, handlePaint);
        canvas.drawLine(toX(cutLine), 0, toX(cutLine), height, linePaint);
        if (pointerVisible) {
            float px = toX((float) pointer);
            canvas.drawLine(px, 0, px, height, wavePaint);
        }
    }

    private float trackWidth() {
        // One handle width is reserved, half at each side, so handles at 0 and 1 stay fully inside
        // the view.
        return Math.max(0, getWidth() - handleWidth);
    }

    private float toX(float fraction) {
        return handleWidth / 2 + fraction * trackWidth();
    }

    private float toFraction(float x) {
        float width = trackWidth();
        // A zero-width track maps to 0; touches in the half-handle margins clamp to 0 or 1.
        return width <= 0 ? 0 : clamp((x - handleWidth / 2) / width);
    }

    private static float clamp(float value) {
        return Math.max(0, Math.min(1, value));
    }
}
