package unnamed;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

import com.video.leep.video.enlightvideo.ui.dialog.DialogHelper;

/**
 * Work that runs off the main thread behind a progress dialog: onPreExecute shows the dialog,
 * call() runs in the background, and onPostExecute hides the dialog and gets the result. A failure
 * is shown with DialogHelper.showError and hands null on. Started through TaskRunner.
 */
public abstract class BaseAsyncTask<T> extends AsyncTask<Void, Void, T> {
    private final Context context;
    private ProgressDialog progressDialog;
    private Exception error;

    public BaseAsyncTask(Context context) {
        this.context = context;
    }

    public abstract T call() throws Exception;

    /**
     * Whether the user may cancel the progress dialog, which cancels the task.
     */
    public boolean isCancellable() {
        return false;
    }

    public ProgressDialog getProgressDialog() {
        return progressDialog;
    }

    @Override
    public void onPreExecute() {
        progressDialog = new ProgressDialog(context);
        progressDialog.setCancelable(isCancellable());
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setOnCancelListener(dialog -> cancel(true));
        progressDialog.show();
    }

    @Override
    protected final T doInBackground(Void... params) {
        try {
            return call();
        } catch (Exception e) {
            error = e;
            return null;
        }
    }

    @Override
    public void onPostExecute(T result) {
        hideProgress();
        if (error != null) {
            DialogHelper.showError(context, error);
        }
    }

    /**
     * A cancelled task ends in onPostExecute too (with its result, if any), so its screen is
     * brought up to date.
     */
    @Override
    protected void onCancelled(T result) {
        onPostExecute(result);
    }

    public void hideProgress() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    public Context getContext() {
        return context;
    }
}
