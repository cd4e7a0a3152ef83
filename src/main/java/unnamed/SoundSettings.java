package unnamed;

import android.content.Context;

import com.video.leep.video.enlightvideo.VlogStarApp;

/**
 * The preview's sound switch, kept in the app's preferences.
 */
public class SoundSettings {
    static final String PREF_KEY_MUTED = "PREF_KEY_PREVIEW_MUTED";

    public static boolean isMuted(Context context) {
        return VlogStarApp.fromContext(context).getPrefs().getFlag(PREF_KEY_MUTED);
    }
}
