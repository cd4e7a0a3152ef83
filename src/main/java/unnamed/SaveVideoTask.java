/*
 * Exports a video project to a file as a background task with progress UI and callback hooks.
 * start() executes it; onPreExecute shows a cancellable progress dialog unless a ProgressListener
 * was set, configures the movie creator through prepare(), then notifies the SaveListener.
 * Progress goes to the listener or to the dialog, and onPostExecute dismisses the dialog and
 * reports done, then cancel, success or an error dialog. Size and time limits and listeners must
 * be set before start(), because onPreExecute and prepare() read them.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;

import com.video.leep.video.enlightvideo.R;
import com.video.leep.video.enlightvideo.entity.VideoProject;
import com.video.leep.video.enlightvideo.ui.dialog.AdProgressDialog;
import com.video.leep.video.enlightvideo.ui.dialog.DialogHelper;

public class SaveVideoTask extends BaseExportTask {

    private ExportOptions settings;
    int recordMode;
    private ExportOptions.FrameShape frameShape;
    private boolean cancelled;
    /**
     * -1, or any value of 0 or below, means no limit; prepare() applies only positive values.
     */
    private int sizeLimit = -1;
    private int timeLimit = -1;
    SaveListener callback;
    private ProgressListener progressListener;
    private AdProgressDialog progressDialog;

    private int saveTitleRes = R.string.share_save_video;

    public SaveVideoTask(Context context, VideoProject project, int recordMode, ExportOptions settings, ExportOptions.FrameShape frameShape) {
        super(context, project);
        this.recordMode = recordMode;
        this.settings = settings;
        this.frameShape = frameShape;
    }

    public void setTimeLimit(int timeLimit) {
        this.timeLimit = timeLimit;
    }

    public void setSizeLimit(int sizeLimit) {
        this.sizeLimit = sizeLimit;
    }

    public void start() {
        super.execute();
    }

    @Override
    protected void onPreExecute() {
        // A progress listener replaces the dialog entirely; onProgressUpdate depends on this,
        // since it uses the dialog only when the listener is null.
        if (progressListener == null) {
            progressDialog = new AdProgressDialog(getContext());
            progressDialog.setCancelable(true);
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.setButton(DialogInterface.BUTTON_NEGATIVE, getContext().getString(R.string.cancel),
                    new CancelButtonListener(this));

            progressDialog.setOnCancelListener(new ProgressCancelListener(this));

            progressDialog.setMessage(getContext().getString(saveTitleRes));
            progressDialog.show();
        }
        prepare();
        if (callback != null) {
            callback.onStart();
        }
    }

    public void setCallback(SaveListener callback) {
        this.callback = callback;
    }

    @Override
    protected void prepare() {
        super.prepare();

        getMovieCreator().setFrameShape(frameShape);

        getMovieCreator().setVideoSize(settings.getVideoSize());

        if (sizeLimit > 0) {
            getMovieCreator().setMaxFileSize(sizeLimit);
        }

        // An explicit time limit wins; otherwise mode 6 caps at 10 * 1000 and mode 0 at 60 * 1000,
        // and other modes set no cap. E.g. timeLimit -1 with mode 6 gives 10000.
        if (timeLimit > 0) {
            setMaxDuration(timeLimit);
        } else {
            if (recordMode == 6) {
                setMaxDuration(10 * 1000);
            } else if (recordMode == 0) {
                setMaxDuration(60 * 1000);
            }
        }

        // Mode 6 uses a fixed 3,000,000 bitrate, ignoring the export settings.
        if (recordMode == 6) {
            getMovieCreator().setBitrate(3000000);
        } else {
            getMovieCreator().setBitrate(settings.getBitrate());
        }
    }

    /**
     * Sets the flag onPostExecute reads and tells the movie creator to stop; the creator may be
     * null before prepare() has run.
     */
    public void cancel() {
        cancelled = true;
        if (getMovieCreator() != null) {
            getMovieCreator().setCancelled(true);
        }
    }

    public void setProgressListener(ProgressListener progressListener) {
        this.progressListener = progressListener;
    }

    @Override
    protected void onPostExecute(String path) {
        // Returns without touching the dialog or callbacks once the hosting activity is destroyed.
        if (getContext() instanceof Activity && ((Activity) getContext()).isDestroyed())
            return;
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        // onDone comes before the outcome, always with showAd false; after an error only the error
        // dialog follows, with no onCancel or onSuccess.
        if (callback != null) {
            callback.onDone(recordMode, false);
        }

        if (getError() == null) {
            if (callback != null) {
                if (cancelled) {
                    callback.onCancel();
                } else {
                    callback.onSuccess(recordMode, path);
                }
            }
        } else {
            DialogHelper.showAndReportError(getContext(), getError());
        }
    }

    @Override
    protected void onProgressUpdate(Integer... progress) {
        if (progressListener != null) {
            progressListener.onProgress(progress[0]);
        } else {
            progressDialog.setProgress(progress[0]);
        }
    }

    public interface SaveListener {
        void onStart();

        void onSuccess(int recordMode, String path);

        void onDone(int recordMode, boolean showAd);

        void onCancel();
    }

    public interface ProgressListener {
        void onProgress(int progress);
    }
}
