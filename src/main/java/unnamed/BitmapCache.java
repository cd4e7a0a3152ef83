package unnamed;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.LruCache;

/**
 * The decoded pictures of frame files, kept in memory (up to an eighth of the heap) so strips of
 * frames redraw without reading the files again.
 */
public class BitmapCache {
    private static final BitmapCache instance = new BitmapCache();

    private final LruCache<String, Bitmap> cache =
            new LruCache<String, Bitmap>((int) (Runtime.getRuntime().maxMemory() / 8)) {
                @Override
                protected int sizeOf(String key, Bitmap value) {
                    return value.getByteCount();
                }
            };

    public static BitmapCache getInstance() {
        return instance;
    }

    /** The file's picture, read on the first call; null when the file cannot be read. */
    public synchronized Bitmap get(String file) {
        Bitmap bitmap = cache.get(file);
        if (bitmap == null) {
            bitmap = BitmapFactory.decodeFile(file);
            if (bitmap != null) {
                cache.put(file, bitmap);
            }
        }
        return bitmap;
    }
}
