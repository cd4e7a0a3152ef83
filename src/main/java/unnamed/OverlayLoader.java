package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;

/**
 * Loads a theme's overlay picture from the app's assets; null when it is missing or unreadable.
 */
public class OverlayLoader {
    public static Bitmap load(Context context, String path) {
        try (InputStream in = context.getAssets().open(path)) {
            return BitmapFactory.decodeStream(in);
        } catch (IOException e) {
            Analytics.logError("overlay %s: %s", path, e.getMessage());
            return null;
        }
    }
}
