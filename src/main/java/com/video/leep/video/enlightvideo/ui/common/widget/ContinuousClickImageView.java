package com.video.leep.video.enlightvideo.ui.common.widget;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

/**
 * An image button that clicks once on press and keeps clicking while it is held.
 */
public class ContinuousClickImageView extends ImageView {
    /** Wait before the first repeat, ms. */
    static final int REPEAT_DELAY = 400;
    /** Time between repeats, ms. */
    static final int REPEAT_INTERVAL = 100;

    public interface OnContinuousClickListener {
        void onClick();
    }

    private final Handler handler = new Handler();
    private OnContinuousClickListener listener;
    private final Runnable repeat = new Runnable() {
        @Override
        public void run() {
            if (listener != null && isEnabled() && isPressed()) {
                listener.onClick();
                handler.postDelayed(this, REPEAT_INTERVAL);
            }
        }
    };

    public ContinuousClickImageView(Context context) {
        super(context);
    }

    public ContinuousClickImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnContinuousClickListener(OnContinuousClickListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                setPressed(true);
                if (listener != null) {
                    listener.onClick();
                }
                handler.postDelayed(repeat, REPEAT_DELAY);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                setPressed(false);
                handler.removeCallbacks(repeat);
                return true;
            default:
                return true;
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        handler.removeCallbacks(repeat);
        super.onDetachedFromWindow();
    }
}
