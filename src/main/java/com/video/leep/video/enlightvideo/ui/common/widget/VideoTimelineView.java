package com.video.leep.video.enlightvideo.ui.common.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.video.leep.video.enlightvideo.entity.VideoFrame;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.Bubble;
import unnamed.Dimens;

/**
 * The editor's timeline of the whole project: a strip of clip frames that scrolls under a fixed
 * cursor in the middle, with the texts and sounds as bars below it and the sound's wave. A frame
 * stands for {@link #FRAME_INTERVAL_MS} of the project, so positions (pixels along the strip)
 * and times (ms) convert at a fixed rate; percents are 0..100 of the project.
 */
public class VideoTimelineView extends View {
    /** The time one frame of the strip stands for. */
    public static final int FRAME_INTERVAL_MS = 1000;

    /** Told when the user scrolls the timeline; position in pixels along the strip. */
    public interface TimelinePositionChangedListener {
        void onPositionChanged(float position);
    }

    /** Told about the timeline's scrolling and its bubbles. */
    public interface TimelineListener {
        /** The user scrolled the timeline to a percent of the project. */
        default void onScrolled(float percent) {
        }

        /** The user drags a bubble; position is where its start now is, in pixels. */
        default void onBubbleDragged(Bubble bubble, float position) {
        }

        /** The user let go of a dragged bubble. */
        default void onBubbleReleased(Bubble bubble) {
        }
    }

    /** Told when the user presses, scrolls and lets go of the strip's frames. */
    public interface FrameListener extends TimelineListener {
        void onFrameScrolled(VideoFrame frame, float framePos);

        void onFrameReleased(VideoFrame frame);

        void onFramePressed(VideoFrame frame);
    }

    /** The size (pixels) of the selected sound's bar, set while it is trimmed. */
    public static class SizeHelper {
        private float size;

        public void setSize(float size) {
            this.size = size;
        }

        public float getSize() {
            return size;
        }
    }

    public final SizeHelper sizeHelper = new SizeHelper();

    private final int frameWidth = Dimens.dp(48);
    private final int frameHeight = Dimens.dp(48);
    private final int bubbleHeight = Dimens.dp(12);
    private final Paint framePaint = new Paint();
    private final Paint bubblePaint = new Paint();
    private final Paint cursorPaint = new Paint();
    private final Map<String, Bitmap> bitmaps = new HashMap<>();
    private final List<TimelineListener> listeners = new ArrayList<>();

    private List<VideoFrame> frames = new ArrayList<>();
    private List<Bubble> bubbles = new ArrayList<>();
    private float[] audioBytes;
    private long duration;
    private float scrollPosition;
    private float lastNotifiedPercentage = -1f;
    private TimelinePositionChangedListener positionChangedListener;

    private float lastTouchX;
    private Bubble draggedBubble;
    private VideoFrame pressedFrame;

    public VideoTimelineView(Context context) {
        this(context, null);
    }

    public VideoTimelineView(Context context, AttributeSet attrs) {
        super(context, attrs);
        bubblePaint.setColor(Color.rgb(0x5C, 0x6B, 0xC0));
        cursorPaint.setColor(Color.WHITE);
        cursorPaint.setStrokeWidth(Dimens.dp(2));
        framePaint.setColor(Color.DKGRAY);
    }

    /** Shows the project's frames, its texts and sounds, and the sound's wave; keeps the position. */
    public void setData(List<VideoFrame> frames, List<Bubble> bubbles, float[] audioBytes, long duration) {
        this.frames = (frames != null) ? frames : new ArrayList<VideoFrame>();
        this.bubbles = (bubbles != null) ? bubbles : new ArrayList<Bubble>();
        this.audioBytes = audioBytes;
        this.duration = duration;
        scrollPosition = Math.min(scrollPosition, getTotalWidth());
        invalidate();
    }

    public List<VideoFrame> getFrames() {
        return frames;
    }

    public List<Bubble> getBubbles() {
        return bubbles;
    }

    public void addListener(TimelineListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeListener(TimelineListener listener) {
        listeners.remove(listener);
    }

    public void setTimelinePositionChangedListener(TimelinePositionChangedListener listener) {
        this.positionChangedListener = listener;
    }

    /** The strip's length in pixels. */
    public float getTotalWidth() {
        return timeToPosition(duration);
    }

    public float timeToPosition(long time) {
        return time * (float) frameWidth / FRAME_INTERVAL_MS;
    }

    public long positionToTime(float position) {
        return (long) (position * FRAME_INTERVAL_MS / frameWidth);
    }

    /** The position under the cursor, in pixels along the strip. */
    public float getPosition() {
        return scrollPosition;
    }

    /** Scrolls the strip so that a position is under the cursor. */
    public void setPosition(float position) {
        scrollPosition = Math.max(0f, Math.min(position, getTotalWidth()));
        invalidate();
    }

    public float getPositionInPercentage() {
        float total = getTotalWidth();
        return (total > 0) ? scrollPosition * 100f / total : 0f;
    }

    public void setPositionInPercentage(float percent) {
        setPosition(getTotalWidth() * percent / 100f);
    }

    public float getLastNotifiedPercentage() {
        return lastNotifiedPercentage;
    }

    /** The percent last handed to the player, so the same position is not sought twice. */
    public void setLastNotifiedPercentage(float percent) {
        this.lastNotifiedPercentage = percent;
    }

    /** Redraws the strip at its current position. */
    public void refresh() {
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastTouchX = event.getX();
                draggedBubble = bubbleAt(event.getX(), event.getY());
                pressedFrame = (draggedBubble == null) ? frameAt(event.getX(), event.getY()) : null;
                if (pressedFrame != null) {
                    for (TimelineListener l : new ArrayList<>(listeners)) {
                        if (l instanceof FrameListener) ((FrameListener) l).onFramePressed(pressedFrame);
                    }
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                float dx = event.getX() - lastTouchX;
                lastTouchX = event.getX();
                if (draggedBubble != null) {
                    float start = timeToPosition(draggedBubble.getStartTime()) + dx;
                    for (TimelineListener l : new ArrayList<>(listeners)) l.onBubbleDragged(draggedBubble, start);
                    invalidate();
                } else {
                    setPosition(scrollPosition - dx);
                    if (pressedFrame != null) {
                        for (TimelineListener l : new ArrayList<>(listeners)) {
                            if (l instanceof FrameListener) ((FrameListener) l).onFrameScrolled(pressedFrame, scrollPosition);
                        }
                    }
                    notifyScrolled();
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (draggedBubble != null) {
                    for (TimelineListener l : new ArrayList<>(listeners)) l.onBubbleReleased(draggedBubble);
                } else if (pressedFrame != null) {
                    for (TimelineListener l : new ArrayList<>(listeners)) {
                        if (l instanceof FrameListener) ((FrameListener) l).onFrameReleased(pressedFrame);
                    }
                }
                draggedBubble = null;
                pressedFrame = null;
                return true;
        }
        return super.onTouchEvent(event);
    }

    private void notifyScrolled() {
        if (positionChangedListener != null) {
            positionChangedListener.onPositionChanged(scrollPosition);
        }
        float percent = getPositionInPercentage();
        for (TimelineListener l : new ArrayList<>(listeners)) l.onScrolled(percent);
    }

    /** The strip's left edge on screen: the cursor is in the middle of the view. */
    private float stripLeft() {
        return getWidth() / 2f - scrollPosition;
    }

    private Bubble bubbleAt(float x, float y) {
        if (y < frameHeight) {
            return null;
        }
        for (Bubble bubble : bubbles) {
            float left = stripLeft() + timeToPosition(bubble.getStartTime());
            float right = left + Math.max(timeToPosition(bubble.getDuration()), Dimens.dp(8));
            if (x >= left && x <= right) {
                return bubble;
            }
        }
        return null;
    }

    private VideoFrame frameAt(float x, float y) {
        int index = (int) Math.floor((x - stripLeft()) / frameWidth);
        return (y <= frameHeight && index >= 0 && index < frames.size()) ? frames.get(index) : null;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float left = stripLeft();
        for (int i = 0; i < frames.size(); i++) {
            float x = left + i * frameWidth;
            if (x + frameWidth < 0 || x > getWidth()) {
                continue;
            }
            RectF rect = new RectF(x, 0, x + frameWidth, frameHeight);
            Bitmap bitmap = bitmapOf(frames.get(i));
            if (bitmap != null) {
                canvas.drawBitmap(bitmap, null, rect, null);
            } else {
                canvas.drawRect(rect, framePaint);
            }
        }
        float top = frameHeight + Dimens.dp(4);
        if (audioBytes != null && audioBytes.length > 0) {
            float width = getTotalWidth();
            for (int i = 0; i < audioBytes.length; i++) {
                float x = left + width * i / audioBytes.length;
                float h = Math.abs(audioBytes[i]) * bubbleHeight;
                canvas.drawLine(x, top + bubbleHeight - h, x, top + bubbleHeight, bubblePaint);
            }
            top += bubbleHeight + Dimens.dp(2);
        }
        for (Bubble bubble : bubbles) {
            float x = left + timeToPosition(bubble.getStartTime());
            float w = bubble.isActive() && sizeHelper.getSize() > 0
                    ? sizeHelper.getSize() : timeToPosition(bubble.getDuration());
            bubblePaint.setAlpha(bubble.isActive() ? 255 : 160);
            canvas.drawRect(x, top, x + Math.max(w, Dimens.dp(8)), top + bubbleHeight, bubblePaint);
        }
        bubblePaint.setAlpha(255);
        canvas.drawLine(getWidth() / 2f, 0, getWidth() / 2f, getHeight(), cursorPaint);
    }

    private Bitmap bitmapOf(VideoFrame frame) {
        String file = frame.getFile();
        if (file == null) {
            return null;
        }
        if (!bitmaps.containsKey(file)) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inSampleSize = 2;
            bitmaps.put(file, BitmapFactory.decodeFile(file, options));
        }
        return bitmaps.get(file);
    }
}
