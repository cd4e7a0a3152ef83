/*
 * Reads the clip_colors array resource once into an int array, which getColor indexes directly
 * from 0 to getCount() - 1.
 */
package unnamed;

import android.content.Context;
import android.content.res.TypedArray;

import com.video.leep.video.enlightvideo.R;

/**
 * The palette of background colours a project can have behind its clips.
 */
public class ClipColors {
    private final int[] colors;

    public ClipColors(Context context) {
        TypedArray array = context.getResources().obtainTypedArray(R.array.clip_colors);
        colors = new int[array.length()];
        for (int i = 0; i < colors.length; i++) {
            // An undefined entry reads as 0.
            colors[i] = array.getColor(i, 0);
        }
        // The TypedArray is recycled once it is copied and is not read again.
        array.recycle();
    }

    public int getCount() {
        return colors.length;
    }

    public int getColor(int position) {
        return colors[position];
    }
}
