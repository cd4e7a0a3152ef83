/*
 * Fires the listener at once on touch down, then keeps re-firing through a Runnable posted on the
 * view: first after 400 ms, then every 100 ms, for as long as the view stays pressed and enabled.
 * Up or cancel clears the pressed state and removes the pending Runnable, which ends the chain.
 * Example: held for 650 ms, it fires at 0, 400, 500 and 600 ms.
 */
package com.video.leep.video.enlightvideo.ui.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

/**
 * An image button that clicks once when pressed and keeps clicking while it is held.
 */
public class ContinuousClickImageView extends ImageView {
    private static final long FIRST_REPEAT_MS = 400;
    private static final long REPEAT_MS = 100;

    /** Told on the press and on each repeat. */
    public interface OnContinuousClickListener {
        void onContinuousClick();
    }

    private OnContinuousClickListener listener;
    private final Runnable repeat = new Runnable() {
        @Override
        public void run() {
            // Checked on every tick, so disabling the view or clearing its pressed state stops the
            // repeats even without an up event.
            if (isPressed() && isEnabled()) {
                fire();
                // Reposts itself, so at most one repeat is pending as long as down and up come in
                // pairs.
                postDelayed(this, REPEAT_MS);
            }
        }
    };

    public ContinuousClickImageView(Context context) {
        this(context, null);
    }

    public ContinuousClickImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClickable(true);
    }

    public void setOnContinuousClickListener(OnContinuousClickListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            // A disabled view takes no touches, so they fall through to its parents.
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                setPressed(true);
                fire();
                postDelayed(repeat, FIRST_REPEAT_MS);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                setPressed(false);
                removeCallbacks(repeat);
                return true;
            default:
                // Moves are consumed and do not stop the repeats, even when the finger leaves the
                // view's bounds.
                return true;
        }
    }

    private void fire() {
        if (listener != null) {
            listener.onContinuousClick();
        }
    }
}
