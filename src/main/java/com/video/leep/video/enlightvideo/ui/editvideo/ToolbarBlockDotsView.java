/*
 * Draws a centred row of short horizontal line segments, one per dot, with the selected index in
 * white and the others in the background grey colour. dotsWidth caches the row's width and is
 * recomputed on construction and whenever the count changes.
 */
package com.video.leep.video.enlightvideo.ui.editvideo;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.video.leep.video.enlightvideo.R;

import unnamed.Dimens;

public class ToolbarBlockDotsView extends View {
    private final int dotSize = Dimens.dp(24);
    private final int dotSpacing = Dimens.dp(6);
    private float dotsWidth;
    private Paint unselectedPaint;
    private Paint selectedPaint;
    private int dotCount = 3;
    private int selectedIndex;

    public ToolbarBlockDotsView(Context context) {
        super(context);
        initPaints();
    }

    public ToolbarBlockDotsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaints();
    }

    private void computeDotsWidth() {
        // With the default three dots this is 3 × dotSize plus 2 × dotSpacing; a count of 0 gives
        // minus one spacing.
        dotsWidth = (dotCount * dotSize) + (dotCount - 1) * dotSpacing;
    }

    public void setSelectedIndex(int index) {
        // Negative indices are ignored; an index at or past the count is kept but matches no dot,
        // so none draws as selected.
        if (index >= 0) {
            selectedIndex = index;
            invalidate();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Half the free width on each side centres the row; each segment then starts dotSize +
        // dotSpacing after the one before.
        float left = (getWidth() - dotsWidth) / 2;
        float y = getHeight() / 2;
        for (int i = 0; i < dotCount; i++) {
            float dotOffsetX = left  + i * (dotSize + dotSpacing);
            canvas.drawLine(
                    dotOffsetX,
                    y,
                    dotOffsetX + dotSize,
                    y,
                    selectedIndex == i ? selectedPaint : unselectedPaint);
        }
    }

    public void setDotCount(int dotCount) {
        this.dotCount = dotCount;
        computeDotsWidth();
        invalidate();
    }

    private void initPaints() {
        unselectedPaint = new Paint();
        unselectedPaint.setColor(getResources().getColor(R.color.background_grey));
        unselectedPaint.setStrokeWidth(Dimens.dp(2));
        unselectedPaint.setStyle(Paint.Style.STROKE);

        selectedPaint = new Paint();
        selectedPaint.setColor(Color.WHITE);
        selectedPaint.setStrokeWidth(Dimens.dp(2));
        selectedPaint.setStyle(Paint.Style.STROKE);
        computeDotsWidth();
    }
}
