package unnamed;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.widget.ImageView;

/**
 * Loads pictures from files into image views.
 */
public final class ImageUtils {
    /** Longest side a loaded picture keeps, so large photos don't exhaust memory. */
    private static final int MAX_SIDE = 1920;

    private ImageUtils() {
    }

    /**
     * Shows the picture of a file turned by rotateAngle degrees and, if flip, mirrored top to
     * bottom. Returns false (and leaves the view as it was) when the file can't be decoded.
     */
    public static boolean loadImage(String path, ImageView view, int rotateAngle, boolean flip) {
        if (path == null) {
            return false;
        }
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, bounds);
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = 1;
        while (Math.max(bounds.outWidth, bounds.outHeight) / options.inSampleSize > MAX_SIDE) {
            options.inSampleSize *= 2;
        }
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        if (bitmap == null) {
            return false;
        }
        if (rotateAngle != 0 || flip) {
            Matrix matrix = new Matrix();
            matrix.postRotate(rotateAngle);
            if (flip) {
                matrix.postScale(1, -1);
            }
            bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        }
        view.setImageBitmap(bitmap);
        return true;
    }
}
