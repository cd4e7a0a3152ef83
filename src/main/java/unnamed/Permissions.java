package unnamed;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

/**
 * Run-time permissions the app asks for.
 */
public final class Permissions {
    public static final int REQUEST_AUDIO = 301;

    private Permissions() {
    }

    /**
     * Whether the app may record from the microphone. If not, and the context is an activity,
     * the user is asked for it (the next tap then finds it granted).
     */
    public static boolean checkAudioPermission(Context context) {
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.RECORD_AUDIO)
                == PackageManager.PERMISSION_GRANTED) {
            return true;
        }
        if (context instanceof Activity) {
            ActivityCompat.requestPermissions((Activity) context,
                    new String[]{Manifest.permission.RECORD_AUDIO}, REQUEST_AUDIO);
        }
        return false;
    }
}
