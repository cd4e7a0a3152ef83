/*
 * attach must come before loadVideo, since both the view and prefs are read there. Each share
 * action goes through export, which renders with SaveVideoTask and then runs a PathAction on the
 * file's path. The path is cached under a key built from the record mode, the three list positions
 * and the watermark flag. runningTask lets only one render run at a time and is cleared when the
 * task reports it is done. pendingShare and shareStarted track a hand-off to another app across
 * stop() until the screen calls resetPendingShare.
 */
package com.video.leep.video.enlightvideo.ui.save;

import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.media.MediaScannerConnection;

import com.video.leep.video.enlightvideo.AppPreferences;
import com.video.leep.video.enlightvideo.R;
import com.video.leep.video.enlightvideo.StoragePaths;
import com.video.leep.video.enlightvideo.VlogStarApp;
import com.video.leep.video.enlightvideo.db.DatabaseHelper;
import com.video.leep.video.enlightvideo.entity.VideoClip;
import com.video.leep.video.enlightvideo.entity.VideoProject;
import com.video.leep.video.enlightvideo.ui.activity.GifExportSettingsActivity;
import com.video.leep.video.enlightvideo.ui.dialog.DialogHelper;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.sql.SQLException;

import unnamed.Analytics;
import unnamed.DefaultPurchaseManager;
import unnamed.ExportOptions;
import unnamed.GifExportTask;
import unnamed.PremiumChecker;
import unnamed.SaveVideoTask;
import unnamed.VideoFilter;
import unnamed.VideoTheme;

/**
 * Drives the export screen: renders the project with the chosen style and the settings of the
 * advanced panel (resolution, frame rate, story cut) through SaveVideoTask, then hands the file
 * on: to the gallery, to an app, to a GIF, or to Snapchat. One file is kept per set of settings,
 * so a second action with the same settings does not render again.
 */
public class SaveVideoPresenter {

    /**
     * Implemented by the screen. The async callbacks below check view for null because destroy
     * clears it while a task may still be running.
     */
    public interface Callbacks {
        Context getContext();

        void close();

        void showProgress(int textResId);

        void showSaveProgress();

        void showConvertProgress();

        void hideProgress();

        void updateProgress(int progress);

        void disableShareButtons();

        void enableShareButtons();

        int getFrameRatePosition();

        int getStoryCutPosition();

        int getResolutionPosition();

        void setResolutionPosition(int position);

        void setFrameRatePosition(int position);

        void setStoryCutPosition(int position);

        void disableFullHd();

        void openGifSettings(String path, Point resolution);

        void setWatermarkOptionVisible(boolean visible);

        void setWatermarkText(int descriptionResId);

        void shareVideo(VideoProject videoProject, String path);

        void postVideo(VideoProject videoProject, String path);

        void shareVideoWithoutText(VideoProject videoProject, String path);

        void showVimeoUpload(VideoProject videoProject, String path);

        void showSnapchatLogin(VideoProject videoProject, String path);

        void shareToApp(int appIndex, String path, String text);

        void confirmAppLaunch(int appIndex);

        void openApp(int appIndex);

        void sendEmail();

        void showGifResult();

        void confirmGifCompression();

        void showGallerySaved();

        void showWaitDialog();

        void showBillingResult(boolean success);

        void refreshViews();
    }

    /** Output heights of the resolution list: 1080p, 720p, 360p. */
    static final int[] RESOLUTIONS = {1080, 720, 360};
    /**
     * Indexed by the frame rate position: 0 gives 30 and 1 gives 60.
     */
    static final int[] FRAME_RATES = {30, 60};
    /** Story cut lengths in seconds; 0 is the full length. */
    static final int[] STORY_CUTS = {0, 10, 15, 20, 30, 45, 60};

    /** SaveVideoTask's record modes: a Snapchat snap (10 s at 3 Mb/s) and a plain export. */
    static final int RECORD_MODE_SNAPCHAT = 6;
    static final int RECORD_MODE_FULL = 1;

    /**
     * These indices match the share grid order, where Snapchat is 0, Messenger 1, Email 3,
     * WhatsApp 4 and LinkedIn 7.
     */
    static final int APP_SNAPCHAT = 0;
    static final int APP_MESSENGER = 1;
    static final int APP_EMAIL = 3;
    static final int APP_WHATSAPP = 4;
    static final int APP_LINKEDIN = 7;

    /** A GIF wider than this or faster than this many frames a second is compressed first. */
    static final int GIF_MAX_WIDTH = 480;
    static final int GIF_MAX_FPS = 10;

    /**
     * What to do with the path of the rendered file once it exists.
     */
    interface PathAction {
        void run(String path);
    }

    private Callbacks view;
    private AppPreferences prefs;
    VideoProject project;
    private VideoTheme theme;
    private VideoFilter filter;
    private float strength = 1f;

    /**
     * Not null while a render runs, and export ignores calls until onDone clears it.
     */
    SaveVideoTask runningTask;
    /**
     * The last rendered file, and below it the settings key it was rendered with; together they
     * let a later export with the same key skip rendering.
     */
    String exportedPath;
    private String exportedKey;
    private GifExportSettingsActivity.GifExportSettings gifSettings;
    /**
     * pendingShare is set when a file is handed to another app, and shareStarted is set if the
     * screen then stops; resetPendingShare clears both.
     */
    private boolean pendingShare;
    private boolean shareStarted;

    public void attach(Callbacks view) {
        this.view = view;
        this.prefs = VlogStarApp.fromContext(view.getContext()).getPrefs();
    }

    /**
     * The export is cancelled before view is nulled, because cancelExport does not use the view.
     */
    public void destroy() {
        cancelExport();
        view = null;
    }

    public void loadVideo(int videoId, VideoTheme theme, VideoFilter filter, float strength) {
        this.theme = theme;
        this.filter = filter;
        this.strength = strength;
        try {
            // A database error is only logged, and the check below then closes the screen if no
            // project was loaded.
            project = DatabaseHelper.getInstance(view.getContext()).videoProjectDao().findById(videoId);
        } catch (SQLException e) {
            Analytics.logError(e);
        }
        if (project == null) {
            view.close();
            return;
        }
        // Defaults are position 1 for 720p, 0 for 30 fps and 0 for the full length.
        view.setResolutionPosition(1);
        view.setFrameRatePosition(0);
        view.setStoryCutPosition(0);
        // Full HD is offered only when some clip's short side is at least 1080.
        if (maxClipHeight() < 1080) {
            view.disableFullHd();
        }
        view.setWatermarkText(R.string.share_remove_watermark);
        view.setWatermarkOptionVisible(prefs.isFreeWatermarkEnabled());
    }

    /**
     * Takes each clip's shorter side, so a portrait 1080x1920 clip and a landscape 1920x1080 clip
     * both count as 1080, and a 1280x720 clip counts as 720. An empty clip list gives 0.
     */
    private int maxClipHeight() {
        int max = 0;
        for (VideoClip clip : project.getClipList()) {
            max = Math.max(max, Math.min(clip.getVideoWidth(), clip.getVideoHeight()));
        }
        return max;
    }

    /** The settings a rendered file depends on. */
    private String settingsKey(int recordMode) {
        // For example, a plain export at 720p, 30 fps, full length, with the watermark on, gives
        // "1/1/0/0/true".
        return recordMode + "/" + view.getResolutionPosition() + "/" + view.getFrameRatePosition()
                + "/" + view.getStoryCutPosition() + "/" + prefs.isFreeWatermarkEnabled();
    }

    /** The project's frame shape from its orientation column (the shape's ordinal). */
    static ExportOptions.FrameShape frameShape(int orientation) {
        ExportOptions.FrameShape[] shapes = ExportOptions.FrameShape.values();
        // An out-of-range value such as -1 or a count past the last shape falls back to LANDSCAPE.
        return orientation >= 0 && orientation < shapes.length ? shapes[orientation] : ExportOptions.FrameShape.LANDSCAPE;
    }

    /** Builds the export task for the current settings. */
    SaveVideoTask createTask(int recordMode) {
        ExportOptions options = ExportOptions.getCurrent();
        // Math.max maps a negative list position to the first entry of each array.
        options.setHeight(RESOLUTIONS[Math.max(0, view.getResolutionPosition())]);
        options.setFrameRate(FRAME_RATES[Math.max(0, view.getFrameRatePosition())]);
        SaveVideoTask task = new SaveVideoTask(view.getContext(), project, recordMode, options,
                frameShape(project.getOrientation()));
        task.setStyle(theme, filter, strength);
        task.setWatermark(prefs.isFreeWatermarkEnabled());
        task.setFrameRate(options.getFrameRate());
        int cut = STORY_CUTS[Math.max(0, view.getStoryCutPosition())];
        if (cut > 0) {
            // The cut is given in milliseconds: position 2 gives 15 s, so the limit is 15000. A
            // cut of 0 sets no limit.
            task.setTimeLimit(cut * 1000);
        }
        return task;
    }

    /** Renders the project (unless the same settings were rendered already) and then runs the action. */
    void export(int recordMode, PathAction then) {
        // An export asked for while none is loaded or one is already rendering is dropped without
        // notice.
        if (project == null || runningTask != null) {
            return;
        }
        String key = settingsKey(recordMode);
        // The cached file is reused only if the key matches and the file is still on disk;
        // otherwise it is rendered again.
        if (exportedPath != null && key.equals(exportedKey) && new File(exportedPath).exists()) {
            then.run(exportedPath);
            return;
        }
        SaveVideoTask task = createTask(recordMode);
        task.setProgressListener(progress -> {
            if (view != null) view.updateProgress(progress);
        });
        task.setCallback(new SaveVideoTask.SaveListener() {
            @Override
            public void onStart() {
                view.disableShareButtons();
                view.showSaveProgress();
            }

            @Override
            public void onSuccess(int mode, String path) {
                // The cache is recorded before the action runs, so an action that starts another
                // export finds the file already cached.
                exportedPath = path;
                exportedKey = key;
                project.setFile(path);
                then.run(path);
            }

            @Override
            public void onDone(int mode, boolean showAd) {
                // runningTask is cleared even after destroy, and only the view calls are skipped.
                runningTask = null;
                if (view != null) {
                    view.hideProgress();
                    view.enableShareButtons();
                }
            }

            @Override
            public void onCancel() {
                // A cancelled render leaves the earlier cache untouched.
                Analytics.logEvent("export_cancelled");
            }
        });
        // Set before start, so a callback from start already sees a running task.
        runningTask = task;
        task.start();
    }

    /** Stops a running export; its progress dialog was closed. */
    void cancelExport() {
        if (runningTask != null) {
            // runningTask is cleared by the task's onDone callback, not here.
            runningTask.cancel();
        }
    }

    public void onProgressDialogDismissed() {
        cancelExport();
    }

    public void saveToGallery() {
        export(RECORD_MODE_FULL, path -> {
            try {
                File dir = new File(StoragePaths.dcimDir);
                dir.mkdirs();
                // The copy keeps the rendered file's name in the DCIM folder, so saving the same
                // file twice replaces the earlier copy.
                File target = new File(dir, new File(path).getName());
                copy(new File(path), target);
                // Scanning the copy lets the gallery list it without waiting for a system rescan.
                MediaScannerConnection.scanFile(view.getContext(), new String[]{target.getAbsolutePath()},
                        new String[]{"video/mp4"}, null);
                view.showGallerySaved();
            } catch (IOException e) {
                // A failed copy, including one where the folder could not be created, ends up here
                // as an error dialog.
                DialogHelper.showError(view.getContext(), e);
            }
        });
    }

    private static void copy(File from, File to) throws IOException {
        try (InputStream in = new FileInputStream(from); OutputStream out = new FileOutputStream(to)) {
            // The file is copied in 64 KiB chunks until read reports the end, and
            // try-with-resources closes both streams even on error.
            byte[] buffer = new byte[64 * 1024];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
        }
    }

    private String hashtag() {
        // Null when the project does not add a hashtag, so the app gets no text.
        return project.isAutoAddHashtag() ? view.getContext().getString(R.string.videoshop_hashtag) : null;
    }

    private void share(PathAction action) {
        export(RECORD_MODE_FULL, path -> {
            // Set only once the file exists and just before the hand-off, so stop() can tell that
            // the screen left for the share target.
            pendingShare = true;
            action.run(path);
        });
    }

    public void onSnapchatClick() {
        // Snapchat uses its own record mode, so its cache key never matches a full export and the
        // two are rendered separately.
        export(RECORD_MODE_SNAPCHAT, path -> view.showSnapchatLogin(project, path));
    }

    public void onMessengerClick() {
        share(path -> view.shareToApp(APP_MESSENGER, path, hashtag()));
    }

    public void onGifClick() {
        export(RECORD_MODE_FULL, path -> view.openGifSettings(path, gifSize(path)));
    }

    public void onEmailClick() {
        share(path -> view.shareToApp(APP_EMAIL, path, hashtag()));
    }

    public void onWhatsappClick() {
        share(path -> view.shareToApp(APP_WHATSAPP, path, hashtag()));
    }

    public void onMoreClick() {
        share(path -> view.shareVideo(project, path));
    }

    public void onFacebookClick() {
        share(path -> view.postVideo(project, path));
    }

    /** LinkedIn takes no file by intent: the video goes to the gallery, then the app is opened. */
    public void onLinkedinClick() {
        // Unlike share(), this does not set pendingShare; launchApp does that when the app is
        // opened.
        export(RECORD_MODE_FULL, path -> view.confirmAppLaunch(APP_LINKEDIN));
    }

    public void launchApp(int appIndex) {
        pendingShare = true;
        view.openApp(appIndex);
    }

    /** The output frame the GIF settings start from. */
    private Point gifSize(String path) {
        // The path is not used; the size is 16:9 at the chosen height, so 720 gives 1280x720 and
        // 360 gives 640x360.
        int height = RESOLUTIONS[Math.max(0, view.getResolutionPosition())];
        return new Point(height * 16 / 9, height);
    }

    public void onGifSettingsSelected(GifExportSettingsActivity.GifExportSettings settings) {
        gifSettings = settings;
        // A frame wider than 480 or more than 10 fps asks before compressing; anything smaller
        // converts at once.
        if (settings.getWidth() > GIF_MAX_WIDTH || settings.getFrameRate() > GIF_MAX_FPS) {
            view.confirmGifCompression();
        } else {
            exportGif(false);
        }
    }

    /**
     * Turns the rendered video into a GIF with the chosen settings (the default ones when none
     * were chosen), compressed to at most 480 px wide and 10 frames a second.
     */
    public void exportGif(boolean askSettings) {
        if (askSettings) {
            // Goes back through onGifClick, which renders or reuses the file and opens the
            // settings again.
            onGifClick();
            return;
        }
        GifExportSettingsActivity.GifExportSettings settings = gifSettings != null ? gifSettings
                : new GifExportSettingsActivity.GifExportSettings(GIF_MAX_WIDTH, GIF_MAX_WIDTH * 9 / 16, GIF_MAX_FPS);
        export(RECORD_MODE_FULL, path -> {
            view.showConvertProgress();
            int width = Math.min(settings.getWidth(), GIF_MAX_WIDTH);
            // The height keeps the chosen aspect ratio: 1280x720 becomes 480x270. Math.max keeps a
            // width of 0 from dividing by zero.
            int height = settings.getHeight() * width / Math.max(1, settings.getWidth());
            // "/v/clip.mp4" becomes "/v/clip.gif"; a path without the .mp4 ending just gets .gif
            // added.
            String gifPath = path.replaceAll("\\.mp4$", "") + ".gif";
            new GifExportTask(path, gifPath, width, height, Math.min(settings.getFrameRate(), GIF_MAX_FPS),
                    new GifExportTask.Listener() {
                        @Override
                        public void onProgress(int percent) {
                            if (view != null) view.updateProgress(percent);
                        }

                        @Override
                        public void onDone(String gif, Exception error) {
                            if (view == null) return;
                            view.hideProgress();
                            if (error == null) {
                                view.showGifResult();
                            } else {
                                DialogHelper.showAndReportError(view.getContext(), error);
                            }
                        }
                    }).execute();
        });
    }

    /** Buys the lifetime licence; only a confirmed purchase keeps it and turns the free watermark off. */
    public void removeWatermark(Activity activity) {
        new DefaultPurchaseManager(activity).purchaseLifetime(activity, confirmed -> {
            // The premium flag and the watermark setting change only on a confirmed purchase, but
            // the result is shown either way while a view is attached.
            if (confirmed) {
                prefs.setFlag(PremiumChecker.PREF_KEY_PREMIUM_FLAG, true);
                prefs.setFreeWatermarkEnabled(false);
                if (view != null) view.setWatermarkOptionVisible(false);
            }
            if (view != null) view.showBillingResult(confirmed);
        });
    }

    public void resume() {
        if (view != null) view.refreshViews();
    }

    /** The screen stops while the share target is in front. */
    public void stop() {
        // shareStarted is set only if a share was handed off before the stop, so other reasons for
        // stopping are not counted.
        if (pendingShare) {
            shareStarted = true;
        }
    }

    public boolean isPendingShare() {
        return pendingShare;
    }

    public boolean isShareStarted() {
        return shareStarted;
    }

    public void resetPendingShare() {
        pendingShare = false;
        shareStarted = false;
    }

    public void onShareReturned() {
        Analytics.logEvent("share_returned");
    }
}
