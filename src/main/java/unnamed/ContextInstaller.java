package unnamed;

import android.content.Context;

/**
 * Hook run from Application.attachBaseContext before MultiDex; this build has nothing to install
 * there, so it only logs.
 */
public class ContextInstaller {
    public static void install(Context context) {
        Analytics.log("context installed for %s", context.getPackageName());
    }
}
