/*
 * Builds a centred horizontal row of padded text items from the android:entries attribute and
 * keeps one selected index. Taps and setSelectedItem share the same yellow-on-white colouring, but
 * only a tap reaches the listener.
 */
package com.video.leep.video.enlightvideo.ui.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A row of choices (its android:entries); a tap selects one and tells the listener its index.
 */
public class HorizontalPicker extends LinearLayout {
    private OnItemSelectedListener listener;
    /**
     * -1 means nothing is selected yet, so the first tap on any item, index 0 included, counts as
     * a change.
     */
    private int selected = -1;

    public HorizontalPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        CharSequence[] items = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.entries}).getTextArray(0);
        // Without an entries attribute the array is null and the picker stays empty.
        if (items == null) return;
        for (int i = 0; i < items.length; i++) {
            TextView item = new TextView(context);
            item.setText(items[i]);
            item.setPadding(24, 16, 24, 16);
            // A final copy of the loop index, so each click listener keeps its own position.
            final int index = i;
            item.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A tap on a disabled picker or on the item already selected does nothing, so
                    // the listener only hears changes.
                    if (isEnabled() && index != selected) {
                        setSelectedItem(index);
                        if (listener != null) listener.onItemSelected(index);
                    }
                }
            });
            addView(item);
        }
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        this.listener = listener;
    }

    /**
     * Never calls the listener; an index outside 0..childCount-1 leaves every item white.
     */
    public void setSelectedItem(int index) {
        selected = index;
        for (int i = 0; i < getChildCount(); i++) {
            ((TextView) getChildAt(i)).setTextColor(i == index ? Color.YELLOW : Color.WHITE);
        }
    }

    public interface OnItemSelectedListener {
        void onItemSelected(int index);
    }
}
