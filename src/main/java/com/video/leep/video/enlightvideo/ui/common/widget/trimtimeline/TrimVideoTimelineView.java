/*
 * Draws one clip's trim strip: a row of frame thumbnails inset by one handle width on each side,
 * two handle child views placed by translation, shading over the part that is dropped, and an
 * optional pointer line. Times map linearly to x between handleWidth and width − handleWidth, so
 * changing the duration, either trim or the view's size recomputes the handle positions. A touch
 * down picks the start handle, the end handle or the pointer by distance; each move turns x into a
 * clip time, updates that target and reports it through TrimListener. Frames are read on a
 * background thread and shown back on the UI thread.
 */
package com.video.leep.video.enlightvideo.ui.common.widget.trimtimeline;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.media.MediaMetadataRetriever;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.video.leep.video.enlightvideo.R;
import com.video.leep.video.enlightvideo.entity.VideoClip;
import com.video.leep.video.enlightvideo.entity.VideoFrame;
import com.video.leep.video.enlightvideo.ui.adapter.FrameTrimAdapter;

import java.util.ArrayList;
import java.util.List;

import unnamed.Analytics;

/**
 * The trim timeline of one clip: a strip of the clip's frames between a start and an end handle,
 * and a pointer at the playing time. Times are in ms of the clip. Trim types: 0 keeps the range
 * between the handles, 1 cuts it out, 2 splits the clip at the start handle (no end handle).
 */
public class TrimVideoTimelineView extends FrameLayout {

    /** What the timeline reports; each screen takes the calls it needs. */
    public interface TrimListener {
        /** The pointer was dragged to a time. */
        default void onSeek(int timeMs) {
        }

        /** A handle is being dragged; the time is that handle's. */
        default void onTrimDragged(int timeMs) {
        }

        /**
         * Called with the new start trim in ms on each move of the start handle.
         */
        default void onStartTrimChanged(int start) {
        }

        default void onEndTrimChanged(int end) {
        }

        /** A handle was let go; isStart tells which. */
        default void onTrimReleased(int trimType, boolean isStart) {
        }

        /**
         * Called after every start or end handle move, with both trim times in ms.
         */
        default void onTrimRangeChanged(int start, int end) {
        }

        /** The pointer was stepped or put on a handle: the player shows that time. */
        default void seekPlayer(int timeMs) {
        }
    }

    /**
     * Which part the current gesture moves; pickTarget never returns DRAG_NONE, so DRAG_NONE
     * appears only between gestures or after touch is disabled.
     */
    private static final int DRAG_NONE = 0;
    private static final int DRAG_START = 1;
    private static final int DRAG_END = 2;
    private static final int DRAG_POINTER = 3;

    /** Set by {@link #setLongTouchEnabled}: a long press on a handle puts the pointer there. */
    boolean longClickEnabled;
    /** The x (px) of the start and end trim on the view. */
    float startHandlePosition;
    /**
     * Kept in step with startTrim and endTrim by updateHandles; the handles' long-click listeners
     * receive this view.
     */
    float endHandlePosition;

    private final int handleWidth;
    private final LinearLayout frameStrip;
    private final View startHandle;
    private final View endHandle;
    private final FrameTrimAdapter adapter;
    private final Paint shadePaint = new Paint();
    private final Paint pointerPaint = new Paint();

    private TrimListener listener;
    /**
     * Clip length in ms. While it is 0 or less, touches are ignored and every time maps to x =
     * handleWidth.
     */
    private int duration;
    private int startTrim;
    private int endTrim;
    /**
     * Pointer time in ms. stepBy clamps it to 0..duration, but setPointerPosition and
     * setCursorTimeMs store it as given.
     */
    private int pointerPosition;
    private boolean pointerVisible;
    /**
     * Selects the shading in dispatchDraw and decides whether the end handle can be grabbed.
     */
    private int trimType;
    private boolean touchEnabled = true;
    private int dragging = DRAG_NONE;

    public TrimVideoTimelineView(Context context) {
        this(context, null);
    }

    public TrimVideoTimelineView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Clears the ViewGroup default that this view draws nothing of its own.
        setWillNotDraw(false);
        float density = getResources().getDisplayMetrics().density;
        // 16 dp in pixels. It is also the strip's inset on each side and the base of the grab
        // distance in pickTarget.
        handleWidth = (int) (16 * density);

        adapter = new FrameTrimAdapter(context.getApplicationContext());
        adapter.setLimitToWidth(true);
        frameStrip = new LinearLayout(context);
        frameStrip.setOrientation(LinearLayout.HORIZONTAL);
        LayoutParams stripParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        // The margins keep the strip exactly stripWidth() wide, which is the span the time-to-x
        // mapping uses.
        stripParams.leftMargin = handleWidth;
        stripParams.rightMargin = handleWidth;
        addView(frameStrip, stripParams);

        startHandle = new View(context);
        startHandle.setBackgroundResource(R.drawable.trim_handle);
        // Both handles are anchored at the left edge and are moved only through translationX in
        // updateHandles.
        addView(startHandle, new LayoutParams(handleWidth, LayoutParams.MATCH_PARENT, Gravity.START));
        startHandle.setOnLongClickListener(new StartHandleLongClickListener(this));
        endHandle = new View(context);
        endHandle.setBackgroundResource(R.drawable.trim_handle);
        addView(endHandle, new LayoutParams(handleWidth, LayoutParams.MATCH_PARENT, Gravity.START));
        endHandle.setOnLongClickListener(new EndHandleLongClickListener(this));

        shadePaint.setColor(0x99000000);
        pointerPaint.setColor(Color.WHITE);
        pointerPaint.setStrokeWidth(2 * density);
    }

    public void setTrimViewListener(TrimListener listener) {
        this.listener = listener;
    }

    public void setLongTouchEnabled(boolean enabled) {
        longClickEnabled = enabled;
    }

    public void setDuration(int duration) {
        this.duration = duration;
        updateHandles();
    }

    public void setStartTrim(int start) {
        startTrim = start;
        updateHandles();
    }

    public void setEndTrim(int end) {
        endTrim = end;
        updateHandles();
    }

    public int getStartTrim() {
        return startTrim;
    }

    public int getEndTrim() {
        return endTrim;
    }

    public int getPointerPosition() {
        return pointerPosition;
    }

    public void setPointerPosition(int timeMs) {
        pointerPosition = timeMs;
        invalidate();
    }

    public void setPointerVisible(boolean visible) {
        pointerVisible = visible;
        invalidate();
    }

    public void setTrimType(int trimType) {
        this.trimType = trimType;
        // In split mode the end handle is hidden, and pickTarget also never chooses it.
        endHandle.setVisibility(trimType == 2 ? View.GONE : View.VISIBLE);
        invalidate();
    }

    public int getTrimType() {
        return trimType;
    }

    /** Moves the pointer by ms (within the clip) and has the player show it. */
    public void stepBy(int ms) {
        // Example: with duration 5000 and the pointer at 4950, stepBy(100) gives 5000; from 300,
        // stepBy(-6000) gives 0.
        pointerPosition = Math.max(0, Math.min(duration, pointerPosition + ms));
        pointerVisible = true;
        invalidate();
        if (listener != null) {
            listener.seekPlayer(pointerPosition);
        }
    }

    public void enableTouch() {
        touchEnabled = true;
    }

    public void disableTouch() {
        touchEnabled = false;
        // Clears any drag target left over from a gesture that was cut short.
        dragging = DRAG_NONE;
    }

    /** The clip time at an x of the view. */
    int getTimeMs(float x) {
        // Inverse of timeToX. Example: width 1032 and handleWidth 16 give a 1000 px strip; with
        // duration 20000, x = 266 gives 250 × 20000 / 1000 = 5000 ms. Any x left of the strip
        // gives 0, and any x right of it gives duration.
        float time = (x - handleWidth) * duration / stripWidth();
        return (int) Math.max(0, Math.min(duration, time));
    }

    /** Puts the pointer on a time and has the player show it. */
    void setCursorTimeMs(boolean visible, int timeMs) {
        // Unlike stepBy, this does not clamp the time.
        pointerPosition = timeMs;
        pointerVisible = visible;
        invalidate();
        if (listener != null) {
            listener.seekPlayer(timeMs);
        }
    }

    /** Fills the frame strip with frames taken from the clip's file. */
    public void loadFrames(VideoClip clip) {
        adapter.setRotation(clip.getRotateAngle());
        // Posted so that it runs after layout, when the strip's size is known; if the height is
        // still 0, three handle widths are used instead.
        post(() -> {
            int height = frameStrip.getHeight() > 0 ? frameStrip.getHeight() : handleWidth * 3;
            // Square thumbnails: enough frames of the strip's height to cover its width, and at
            // least one. Example: a 1000 px strip that is 96 px high gives ceil(10.42) = 11
            // frames.
            int count = Math.max(1, (int) Math.ceil(stripWidth() / (float) height));
            new Thread(() -> {
                List<VideoFrame> frames = readFrames(clip, count);
                // Views may only be changed on the UI thread, so the result is posted back.
                post(() -> showFrames(frames));
            }, "trim-frames").start();
        });
    }

    /**
     * Reads count frames evenly spaced from the clip's start up to, but not including, its end. A
     * runtime failure stops the reading and returns the frames read so far, possibly none, after
     * the exception is logged. The retriever is released in every case.
     */
    private static List<VideoFrame> readFrames(VideoClip clip, int count) {
        List<VideoFrame> frames = new ArrayList<>();
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(clip.getFile());
            for (int i = 0; i < count; i++) {
                // Converts ms to µs for getFrameAtTime. Example: duration 10000 and count 4 give
                // 0, 2.5, 5 and 7.5 s.
                long timeUs = (long) clip.getDuration() * 1000L * i / count;
                // OPTION_CLOSEST_SYNC returns the nearest sync (key) frame, which may come
                // slightly before or after the requested time.
                Bitmap picture = retriever.getFrameAtTime(timeUs, MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
                VideoFrame frame = new VideoFrame();
                frame.setPicture(picture);
                frames.add(frame);
            }
        } catch (RuntimeException e) {
            Analytics.logException(e);
        } finally {
            try {
                retriever.release();
            } catch (Exception e) {
                Analytics.logException(e);
            }
        }
        return frames;
    }

    private void showFrames(List<VideoFrame> frames) {
        adapter.setFrames(frames);
        frameStrip.removeAllViews();
        // Rebuilds the strip from scratch, with one child view per adapter item.
        for (int i = 0; i < adapter.getCount(); i++) {
            frameStrip.addView(adapter.getView(i, null, frameStrip));
        }
    }

    private float stripWidth() {
        // At least 1, so time and x conversions never divide by zero before layout.
        return Math.max(1, getWidth() - 2 * handleWidth);
    }

    private float timeToX(int timeMs) {
        // Example: with duration 20000 and a 1000 px strip, 5000 ms maps to 16 + 250 = 266. When
        // duration is 0, every time maps to the strip's left edge.
        return handleWidth + (duration > 0 ? timeMs * stripWidth() / duration : 0);
    }

    private void updateHandles() {
        startHandlePosition = timeToX(startTrim);
        endHandlePosition = timeToX(endTrim);
        // The start handle sits just left of its x and the end handle just right of its x, so the
        // frames between them stay uncovered.
        startHandle.setTranslationX(startHandlePosition - handleWidth);
        endHandle.setTranslationX(endHandlePosition);
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Handle x depends on the view's width, so it must be recomputed after a resize; values
        // set before layout are placed with a strip width of 1.
        updateHandles();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Children are drawn first, so the shade and the pointer are drawn over the frames.
        super.dispatchDraw(canvas);
        int height = getHeight();
        // Type 0 shades outside the handles, type 1 shades between them, and type 2 shades
        // nothing.
        if (trimType == 0) {
            canvas.drawRect(handleWidth, 0, startHandlePosition, height, shadePaint);
            canvas.drawRect(endHandlePosition, 0, getWidth() - handleWidth, height, shadePaint);
        } else if (trimType == 1) {
            canvas.drawRect(startHandlePosition, 0, endHandlePosition, height, shadePaint);
        }
        if (pointerVisible) {
            float x = timeToX(pointerPosition);
            canvas.drawLine(x, 0, x, height, pointerPaint);
        }
    }

    /**
     * While touch is enabled, every move is taken from the children, because dispatchTouchEvent
     * always sets a target on down.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // A handle's long press still reaches it; a move takes the gesture over.
        return touchEnabled && event.getActionMasked() == MotionEvent.ACTION_MOVE && dragging != DRAG_NONE;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Without a positive duration there is no way to map x to time, so the gesture is
        // declined.
        if (!touchEnabled || duration <= 0) {
            return false;
        }
        float x = event.getX();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                dragging = pickTarget(x);
                if (getParent() != null) {
                    // Keeps parents such as a scrolling container from taking over the horizontal
                    // drag.
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                drag(getTimeMs(x));
                return true;
            case MotionEvent.ACTION_UP:
                // The last x is applied before the release is reported, so the listener sees the
                // final trim values.
                drag(getTimeMs(x));
                if ((dragging == DRAG_START || dragging == DRAG_END) && listener != null) {
                    listener.onTrimReleased(trimType, dragging == DRAG_START);
                }
                dragging = DRAG_NONE;
                return true;
            case MotionEvent.ACTION_CANCEL:
                // A cancel drops the drag with no final move and no release callback.
                dragging = DRAG_NONE;
                return true;
            default:
                return true;
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Choosing the target before the children see the down lets onInterceptTouchEvent take
        // over moves that start on a handle view.
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN && touchEnabled) {
            dragging = pickTarget(event.getX());
        }
        return super.dispatchTouchEvent(event);
    }

    private int pickTarget(float x) {
        // The grab zone is 1.5 handle widths on each side of a handle's x (24 px for a 16 px
        // handle). The start handle is tested first, so it wins when the handles overlap.
        float grab = handleWidth * 1.5f;
        if (Math.abs(x - startHandlePosition) <= grab) {
            return DRAG_START;
        }
        if (trimType != 2 && Math.abs(x - endHandlePosition) <= grab) {
            return DRAG_END;
        }
        return DRAG_POINTER;
    }

    private void drag(int time) {
        // With no listener, nothing moves, not even the handles.
        if (listener == null) {
            return;
        }
        if (dragging == DRAG_START) {
            // The start may not pass the end, except in split mode, where the end is not used.
            startTrim = trimType == 2 ? time : Math.min(time, endTrim);
            updateHandles();
            listener.onTrimDragged(startTrim);
            listener.onStartTrimChanged(startTrim);
            listener.onTrimRangeChanged(startTrim, endTrim);
        } else if (dragging == DRAG_END) {
            // The end never goes before the start. Example: start 3000, dragged to 2000, gives end
            // 3000.
            endTrim = Math.max(time, startTrim);
            updateHandles();
            listener.onTrimDragged(endTrim);
            listener.onEndTrimChanged(endTrim);
            listener.onTrimRangeChanged(startTrim, endTrim);
        } else if (dragging == DRAG_POINTER) {
            // No further clamp is needed here, because getTimeMs already keeps the time within
            // 0..duration.
            pointerPosition = time;
            invalidate();
            listener.onSeek(time);
        }
    }
}
