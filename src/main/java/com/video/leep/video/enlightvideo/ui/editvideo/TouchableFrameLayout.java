/*
 * Frame layout that tracks horizontal finger movement and, while a listener is set, hands it every
 * touch event and consumes it; without a listener, dispatch is normal. Dragging turns on once
 * movement passes the slop and stays on until the next down.
 */
package com.video.leep.video.enlightvideo.ui.editvideo;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import unnamed.Dimens;

public class TouchableFrameLayout extends FrameLayout  {

    public interface TouchListener {
        void onTouch(MotionEvent event, boolean isDragging, float x);
    }

    private TouchListener listener;
    private int touchSlop;
    private float lastX;
    private boolean dragging;
    private float dragOffset;

    public TouchableFrameLayout(Context context) {
        super(context);
        init();
    }

    private void init() {
        touchSlop = Dimens.dp(5);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int action = ev.getAction();

        switch (action) {
            case MotionEvent.ACTION_DOWN:
                dragOffset = 0F;
                dragging = false;
                lastX = ev.getX();
                break;
            case MotionEvent.ACTION_MOVE:
                float x = ev.getX();
                if (!dragging) {
                    // The offset only grows until dragging starts, so after that it stays fixed at
                    // the distance moved before crossing the slop.
                    dragOffset += x - lastX;
                }
                lastX = x;
                if (!dragging && Math.abs(dragOffset) > touchSlop) {
                    dragging = true;
                }
                break;
        }
        if (listener != null) {
            // x is the current position minus that offset: with a slop of 5, a down at 100
            // followed by moves to 108 and 150 starts dragging with offset 8 and reports 100 and
            // then 142.
            listener.onTouch(ev, dragging, lastX - dragOffset);
            return true;
        }
        return super.dispatchTouchEvent(ev);
    }

    public void setTouchableFrameLayoutListener(TouchListener listener) {
        this.listener = listener;
    }

    public TouchableFrameLayout(Context context, AttributeSet attrs) { super(context, attrs); init(); }
    public TouchableFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) { super(context, attrs, defStyleAttr); init(); }
}
