/*
 * Runs a project export as an AsyncTask. The setters store theme, filter, intensity, watermark and
 * frame rate in fields. prepare copies them into a new MovieCreator, and doInBackground asks that
 * creator to write the file. Setters called after prepare do not reach the creator, and prepare
 * must run before setMaxDuration or execute.
 */
package unnamed;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Environment;

import com.video.leep.video.enlightvideo.entity.VideoProject;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Renders a whole project into one MP4 in the background with the movie creator, which prepare
 * makes; the result is the file's path, or null with getError set (or when cancelled).
 */
public abstract class BaseExportTask extends AsyncTask<Void, Integer, String> {
    private final Context context;
    private final VideoProject project;
    private MovieCreator movieCreator;
    private VideoTheme theme;
    private VideoFilter filter;
    /**
     * Defaults used when the setters are not called: full intensity, watermark on, 30 frames per
     * second.
     */
    private float intensity = 1f;
    private boolean watermark = true;
    private int frameRate = 30;
    private Exception error;

    protected BaseExportTask(Context context, VideoProject project) {
        this.context = context;
        this.project = project;
    }

    public Context getContext() {
        return context;
    }

    public VideoProject getProject() {
        return project;
    }

    public void setStyle(VideoTheme theme, VideoFilter filter, float intensity) {
        this.theme = theme;
        this.filter = filter;
        this.intensity = intensity;
    }

    public void setWatermark(boolean watermark) {
        this.watermark = watermark;
    }

    public void setFrameRate(int frameRate) {
        this.frameRate = frameRate;
    }

    protected void prepare() {
        movieCreator = new MovieCreator(project);
        movieCreator.setStyle(theme, filter, intensity);
        movieCreator.setWatermark(watermark);
        movieCreator.setFrameRate(frameRate);
    }

    public MovieCreator getMovieCreator() {
        return movieCreator;
    }

    protected void setMaxDuration(int maxDuration) {
        movieCreator.setMaxDuration(maxDuration);
    }

    public Exception getError() {
        return error;
    }

    /** The new file in the app's exports folder, named after the project and the time. */
    String createOutputPath() {
        // mkdirs creates any missing parent folders and does nothing when the folder already
        // exists.
        File dir = new File(Environment.getExternalStorageDirectory(), "Video Leap/exports");
        dir.mkdirs();
        // Locale.US keeps the stamp's digits the same on any device locale, giving names of the
        // form video_<id>_<yyyyMMdd_HHmmss>.mp4.
        String name = "video_" + project.getId() + "_"
                + new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(new Date()) + ".mp4";
        return new File(dir, name).getAbsolutePath();
    }

    @Override
    protected String doInBackground(Void... params) {
        try {
            String path = createOutputPath();
            // The creator reports progress through publishProgress, which hands the values to
            // onProgressUpdate on the main thread.
            movieCreator.create(path, this::publishProgress);
            return movieCreator.isCancelled() ? null : path;
        } catch (Exception e) {
            // The exception is kept for getError, because the null result alone does not tell a
            // failure from a cancel.
            error = e;
            return null;
        }
    }
}
