/*
 * Application subclass that sets up process-wide state. The constructor records the instance so
 * getInstance works before onCreate runs. attachBaseContext installs the context helper and
 * MultiDex. onCreate sets the static folder paths, opens the database, initializes the library and
 * sets the StoragePaths.Codes flag. fromContext and getPrefs give other classes the application
 * and its single lazily built AppPreferences.
 */
package com.video.leep.video.enlightvideo;

import android.content.Context;
import android.os.Build;
import android.support.multidex.MultiDex;

import com.video.leep.video.enlightvideo.db.DatabaseHelper;

import unnamed.Analytics;
import unnamed.BackupLogger;
import unnamed.BaseApplication;
import unnamed.ContextInstaller;
import unnamed.LibraryLoader;

/**
 * Application class.
 */
public class VlogStarApp extends BaseApplication {

    public static VlogStarApp getInstance() {
        return instance;
    }

    private static VlogStarApp instance;

    public VlogStarApp() {
        instance = this;
    }

    private void initLibrary() {
        LibraryLoader.getInstance().init(this);
    }

    /**
     * Static paths that stay null until onCreate assigns them.
     */
    public static final class Folders {
        /**
         * see {@link Context#getFilesDir()}
         */
        public static String rootFolder;
        /**
         * see {@link Context#getCacheDir()}
         */
        public static String cacheFolder;

        /**
         * Files dir plus "/projects"; for example, ".../files" becomes ".../files/projects".
         */
        public static String projectFolder;

    }

    private AppPreferences appPrefs;

    @Override
    protected void attachBaseContext(Context base) {
        // super runs first so the base context exists before the installers use this application.
        super.attachBaseContext(base);
        ContextInstaller.install(this);
        MultiDex.install(this);
    }

    public AppPreferences getPrefs() {
        // Built on first request and then reused.
        if (appPrefs == null) {
            appPrefs = new AppPreferences(getApplicationContext());
        }
        return appPrefs;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        BackupLogger.init(this);
        Folders.rootFolder = getFilesDir().getAbsolutePath();
        Folders.projectFolder = Folders.rootFolder + "/projects";
        Folders.cacheFolder = getCacheDir().getAbsolutePath();

        Analytics.log("set root folder to %s", Folders.projectFolder);
        Analytics.log("set cache folder to %s", Folders.cacheFolder);
        DatabaseHelper.getInstance(getApplicationContext()); //initialize db in main thread
        initLibrary();
        // Turns on StoragePaths.Codes.enabled for API 21 and later only.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            StoragePaths.Codes.enabled = true;
        }
        reserved();
    }

    public static VlogStarApp fromContext(Context ctx) {
        // Throws ClassCastException if the process's application object is not a VlogStarApp.
        return (VlogStarApp) ctx.getApplicationContext();
    }

    private void reserved() {
    }
}
