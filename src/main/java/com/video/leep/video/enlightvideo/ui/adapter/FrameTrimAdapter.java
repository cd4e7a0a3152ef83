/*
 * Fills a list with one image row per video frame, shown on a ListView-style parent through the
 * BaseAdapter contract. Callers hand in the frames with setFrames, and the rotation and width
 * limit with their setters; getView reads all three each time it binds a row. Each row is square,
 * its side equal to the parent's height. With the width limit on, the last rows are narrowed so
 * the strip ends at the parent's right edge. Each row shows the frame's in-memory picture, else a
 * bitmap looked up in BitmapCache by the frame's file.
 */
package com.video.leep.video.enlightvideo.ui.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.video.leep.video.enlightvideo.R;
import com.video.leep.video.enlightvideo.VlogStarApp;
import com.video.leep.video.enlightvideo.entity.VideoFrame;

import java.util.ArrayList;
import java.util.List;

import unnamed.BitmapCache;

public class FrameTrimAdapter extends BaseAdapter {

    /**
     * Starts as an empty list, so getCount is 0 until setFrames is called.
     */
    private List<VideoFrame> frames = new ArrayList<>();
    private int rotation;
    private boolean limitToWidth;

    public FrameTrimAdapter(Context applicationContext) {

    }

    public void setRotation(int rotation) {
        this.rotation = rotation;
    }

    @Override
    public int getCount() {
        return frames.size();
    }

    @Override
    public VideoFrame getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        if (convertView == null) {
            convertView = LayoutInflater.from(VlogStarApp.getInstance()).inflate(R.layout.adapter_frame_trim, parent, false);
        }

        VideoFrame frame = frames.get(position);

        ImageView ivFrame = convertView.findViewById(R.id.ivVideoFrame);
        // Clears any clip bounds a recycled row may still carry, so the whole image is drawn.
        ivFrame.setClipBounds(null);
        ivFrame.setRotation(rotation);

        // Limit frame width to fit in the remaining width of the parent
        int spaceLeft = parent.getHeight() * (position + 1);
        if (!limitToWidth || spaceLeft <= parent.getWidth()) {
            ivFrame.getLayoutParams().width = parent.getHeight();
        } else {
            // Narrows the row by the amount it overruns the parent. With height 100, width 250 and
            // position 2, spaceLeft is 300, so frameWidth is 100 - (300 - 250) = 50.
            int frameWidth = parent.getHeight() - (spaceLeft - parent.getWidth());
            ivFrame.getLayoutParams().width = frameWidth;
        }
        // The width was changed on the existing layout params object, so a new layout pass has to
        // be requested for it to take effect.
        ivFrame.requestLayout();

        // An in-memory picture wins over the cached bitmap for the file. A cache miss clears the
        // image, which a recycled row may still hold from another frame.
        if (frame.getPicture() != null) {
            ivFrame.setImageBitmap(frame.getPicture());
        } else if (frame.getFile() != null) {
            Bitmap frameBitmap = BitmapCache.getInstance().get(frame.getFile());
            if (frameBitmap != null) {
                ivFrame.setImageBitmap(frameBitmap);
            } else {
                ivFrame.setImageBitmap(null);
            }
        } else {
            ivFrame.setImageBitmap(null);
        }

        return convertView;
    }

    /**
     * Keeps the given list itself and does not notify, so the caller must call
     * notifyDataSetChanged to redraw; a null list makes getCount throw.
     */
    public void setFrames(List<VideoFrame> frames) {
        this.frames = frames;
    }

    public void setLimitToWidth(boolean limitToWidth) {
        this.limitToWidth = limitToWidth;
    }

    public static class FrameIndex {
        int index;

        public int getIndex() {
            return index;
        }
    }
}
