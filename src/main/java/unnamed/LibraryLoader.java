package unnamed;

import android.content.Context;

/**
 * Start-up hook for the app's libraries; this build bundles no native library, so init only
 * records that it ran.
 */
public class LibraryLoader {
    private static final LibraryLoader instance = new LibraryLoader();
    private boolean initialized;

    public static LibraryLoader getInstance() {
        return instance;
    }

    public synchronized void init(Context context) {
        if (!initialized) {
            initialized = true;
            Analytics.log("libraries ready");
        }
    }
}
