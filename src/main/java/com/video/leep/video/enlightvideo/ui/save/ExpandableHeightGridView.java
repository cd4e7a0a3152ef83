/*
 * A GridView that, once setExpanded(true) is called, measures tall enough to hold all its rows
 * instead of taking the height it is offered.
 */
package com.video.leep.video.enlightvideo.ui.save;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.GridView;

public class ExpandableHeightGridView extends GridView {

    private boolean expanded = false;

    public ExpandableHeightGridView(Context context) {
        super(context);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (expanded)
        {
            // Calculate entire height by providing a very large height hint.
            // Integer.MAX_VALUE >> 2 fits in the size bits of a MeasureSpec.
            int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
            super.onMeasure(widthMeasureSpec, expandSpec);

            // Stores the full measured height in the layout params, so the parent uses this height
            // when it lays out the grid.
            ViewGroup.LayoutParams params = getLayoutParams();
            params.height = getMeasuredHeight();
        }
        else
        {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    /**
     * Read only in onMeasure, and no new layout is requested here, so the change applies from the
     * next measure pass.
     */
    public void setExpanded(boolean expanded)
    {
        this.expanded = expanded;
    }

    public ExpandableHeightGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ExpandableHeightGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
