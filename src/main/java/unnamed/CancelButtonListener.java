package unnamed;

import android.content.DialogInterface;

/**
 * The progress dialog's Cancel button: stops the export.
 */
class CancelButtonListener implements DialogInterface.OnClickListener {
    final SaveVideoTask task;

    CancelButtonListener(SaveVideoTask task) {
        this.task = task;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        task.cancel();
    }
}
