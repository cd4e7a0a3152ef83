package com.video.leep.video.enlightvideo.ui.common.widget.trimtimeline;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.video.leep.video.enlightvideo.entity.VideoFrame;

import java.util.ArrayList;
import java.util.List;

import unnamed.BitmapCache;

/**
 * The project's frame strip with a start and an end handle, for picking a time range of the
 * whole project (a text's time). Positions are x in px along the strip (0 = the project's start,
 * one frame is as wide as the view is high); the strip scrolls under a fixed seek line in the
 * middle of the view and starts after a margin.
 */
public class TrimTimelineView extends View {

    public interface TrimListener {
        void onStartTrimMoved(float posX);

        void onEndTrimMoved(float posX);

        /** The strip was scrolled: the position now under the seek line. */
        void onTrimSeeked(float position);

        void onTrimReleased(float startPos, float endPos);
    }

    private static final int DRAG_NONE = 0;
    private static final int DRAG_START = 1;
    private static final int DRAG_END = 2;
    private static final int DRAG_SCROLL = 3;

    private final Paint framePaint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private final Paint handlePaint = new Paint();
    private final Paint shadePaint = new Paint();
    private final Paint seekPaint = new Paint();
    private final int handleWidth;

    private List<VideoFrame> frames = new ArrayList<>();
    private int margin;
    private TrimListener listener;
    private float startPosX;
    private float endPosX;
    /** The strip position under the seek line. */
    private float seekPosition;
    private boolean paused;
    private int dragging = DRAG_NONE;
    private float lastX;

    public TrimTimelineView(Context context) {
        this(context, null);
    }

    public TrimTimelineView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        handleWidth = (int) (12 * density);
        handlePaint.setColor(Color.WHITE);
        shadePaint.setColor(0x99000000);
        seekPaint.setColor(Color.RED);
        seekPaint.setStrokeWidth(2 * density);
    }

    /** The frames to show, the margin (px) before the strip, and whether it starts paused. */
    public void setup(List<VideoFrame> frames, int margin, boolean paused) {
        this.frames = frames != null ? frames : new ArrayList<VideoFrame>();
        this.margin = margin;
        this.paused = paused;
        invalidate();
    }

    public void setTrimViewListener(TrimListener listener) {
        this.listener = listener;
    }

    public void setStartTrimPosX(float posX) {
        startPosX = posX;
        invalidate();
    }

    public void setEndTrimPosX(float posX) {
        endPosX = posX;
        invalidate();
    }

    /** Scrolls the strip so the position is under the seek line, and reports it. */
    public void setSeekPosition(int position) {
        scrollToPosition(position);
        if (listener != null) {
            listener.onTrimSeeked(seekPosition);
        }
    }

    /** Scrolls the strip so the position is under the seek line. */
    public void scrollToPosition(int position) {
        seekPosition = Math.max(0, Math.min(stripLength(), position));
        invalidate();
    }

    /** The frame (index along the strip, with its fraction) at the start handle. */
    public float getLeftHandleFramePosition() {
        return startPosX / frameWidth();
    }

    /** Stops taking touches. */
    public void pause() {
        paused = true;
        dragging = DRAG_NONE;
    }

    public void resume() {
        paused = false;
    }

    private float frameWidth() {
        return Math.max(1, getHeight());
    }

    private float stripLength() {
        return frames.size() * frameWidth();
    }

    /** The view x of a strip position. */
    private float toViewX(float position) {
        return getWidth() / 2f - seekPosition + position;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float size = frameWidth();
        RectF dst = new RectF();
        for (int i = 0; i < frames.size(); i++) {
            float left = toViewX(i * size);
            if (left + size < 0 || left > getWidth()) {
                continue;
            }
            Bitmap bitmap = frames.get(i).getFile() != null ? BitmapCache.getInstance().get(frames.get(i).getFile()) : null;
            if (bitmap != null) {
                dst.set(left, 0, left + size, size);
                canvas.drawBitmap(bitmap, (Rect) null, dst, framePaint);
            }
        }
        float start = toViewX(startPosX);
        float end = toViewX(endPosX);
        canvas.drawRect(toViewX(0), 0, start, getHeight(), shadePaint);
        canvas.drawRect(end, 0, toViewX(stripLength()), getHeight(), shadePaint);
        canvas.drawRect(start - handleWidth, 0, start, getHeight(), handlePaint);
        canvas.drawRect(end, 0, end + handleWidth, getHeight(), handlePaint);
        canvas.drawLine(getWidth() / 2f, 0, getWidth() / 2f, getHeight(), seekPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (paused) {
            return false;
        }
        float x = event.getX();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                float start = toViewX(startPosX);
                float end = toViewX(endPosX);
                if (x >= start - 2 * handleWidth && x <= start + handleWidth / 2f) {
                    dragging = DRAG_START;
                } else if (x >= end - handleWidth / 2f && x <= end + 2 * handleWidth) {
                    dragging = DRAG_END;
                } else {
                    dragging = DRAG_SCROLL;
                }
                lastX = x;
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                float position = Math.max(0, Math.min(stripLength(), x - toViewX(0)));
                if (dragging == DRAG_START) {
                    startPosX = Math.min(position, endPosX);
                    invalidate();
                    if (listener != null) {
                        listener.onStartTrimMoved(startPosX);
                    }
                } else if (dragging == DRAG_END) {
                    endPosX = Math.max(position, startPosX);
                    invalidate();
                    if (listener != null) {
                        listener.onEndTrimMoved(endPosX);
                    }
                } else if (dragging == DRAG_SCROLL) {
                    setSeekPosition((int) (seekPosition - (x - lastX)));
                }
                lastX = x;
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if ((dragging == DRAG_START || dragging == DRAG_END) && listener != null) {
                    listener.onTrimReleased(startPosX, endPosX);
                }
                dragging = DRAG_NONE;
                return true;
            default:
                return true;
        }
    }
}
