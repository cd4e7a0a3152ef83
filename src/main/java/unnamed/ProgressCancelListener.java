package unnamed;

import android.content.DialogInterface;

/**
 * A cancelled progress dialog (back key, its cancel view) stops the export.
 */
class ProgressCancelListener implements DialogInterface.OnCancelListener {
    final SaveVideoTask task;

    ProgressCancelListener(SaveVideoTask task) {
        this.task = task;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        task.cancel();
    }
}
