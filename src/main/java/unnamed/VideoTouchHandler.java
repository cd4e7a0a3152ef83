package unnamed;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.video.leep.video.enlightvideo.ui.player.VideoPlayerListener;

/**
 * Turns touches on the preview into gestures: a touch start and end, a tap (by default it
 * plays or pauses the player), one finger dragging, two fingers pinching and turning.
 * Positions and distances are fractions of the view's width and height (x to the right, y
 * down); a pinch reports the factor by which the fingers' distance changed since the last
 * move, a turn the angle (radians) by which the line through them turned.
 */
public class VideoTouchHandler implements View.OnTouchListener {
    private static final long TAP_TIMEOUT_MS = 300;

    protected final VideoPlayerListener player;

    private float downX;
    private float downY;
    private float lastX;
    private float lastY;
    private boolean dragging;
    private boolean multiTouch;
    private float lastSpan;
    private float lastAngle;

    public VideoTouchHandler(VideoPlayerListener player) {
        this.player = player;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        float width = view.getWidth();
        float height = view.getHeight();
        if (width <= 0 || height <= 0) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = lastX = event.getX();
                downY = lastY = event.getY();
                dragging = false;
                multiTouch = false;
                onTouchStart(downX / width, downY / height);
                return true;
            case MotionEvent.ACTION_POINTER_DOWN:
                if (event.getPointerCount() == 2) {
                    multiTouch = true;
                    lastSpan = span(event);
                    lastAngle = angle(event);
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                if (event.getPointerCount() >= 2) {
                    float span = span(event);
                    float angle = angle(event);
                    if (lastSpan > 0 && span > 0) {
                        onScale(span / lastSpan);
                    }
                    onRotate(turn(angle - lastAngle));
                    lastSpan = span;
                    lastAngle = angle;
                } else if (!multiTouch) {
                    float x = event.getX();
                    float y = event.getY();
                    int slop = ViewConfiguration.get(view.getContext()).getScaledTouchSlop();
                    if (!dragging && Math.hypot(x - downX, y - downY) > slop) {
                        dragging = true;
                    }
                    if (dragging) {
                        onDrag((x - lastX) / width, (y - lastY) / height);
                        lastX = x;
                        lastY = y;
                    }
                }
                return true;
            case MotionEvent.ACTION_UP:
                onTouchEnd();
                if (!dragging && !multiTouch && event.getEventTime() - event.getDownTime() < TAP_TIMEOUT_MS) {
                    onTapAt(event.getX() / width, event.getY() / height);
                    onTap();
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                onTouchEnd();
                return true;
            default:
                return true;
        }
    }

    /** A finger touched the preview at a point. */
    public void onTouchStart(float x, float y) {
    }

    /** The last finger left the preview. */
    public void onTouchEnd() {
    }

    /** A tap: plays or pauses the player. */
    public void onTap() {
        if (player == null) {
            return;
        }
        if (player.isPlaying()) {
            player.pause();
        } else {
            player.play();
        }
    }

    /** A tap at a point (called before {@link #onTap()}). */
    public void onTapAt(float x, float y) {
    }

    /** One finger moved by a distance. */
    public void onDrag(float dx, float dy) {
    }

    /** Two fingers moved apart (factor above 1) or together (below 1). */
    public void onScale(float factor) {
    }

    /** Two fingers turned by an angle (radians, clockwise on screen is positive). */
    public void onRotate(float dAngle) {
    }

    private static float span(MotionEvent event) {
        return (float) Math.hypot(event.getX(1) - event.getX(0), event.getY(1) - event.getY(0));
    }

    private static float angle(MotionEvent event) {
        return (float) Math.atan2(event.getY(1) - event.getY(0), event.getX(1) - event.getX(0));
    }

    /** An angle difference brought within -pi..pi. */
    private static float turn(float delta) {
        if (delta > Math.PI) {
            return (float) (delta - 2 * Math.PI);
        }
        if (delta < -Math.PI) {
            return (float) (delta + 2 * Math.PI);
        }
        return delta;
    }
}
