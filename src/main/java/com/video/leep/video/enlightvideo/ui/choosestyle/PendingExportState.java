/*
 * Holds a pending-export flag; when it is set, ChooseStyleActivity.onResume clears it and starts
 * the export.
 */
package com.video.leep.video.enlightvideo.ui.choosestyle;

import unnamed.BasePresenter;

public class PendingExportState extends BasePresenter<ChooseStyleActivity> {
    private boolean pendingExport = false;

    public void setPendingExport(boolean pending) {
        pendingExport = pending;
    }

    public boolean isPendingExport() {
        return pendingExport;
    }
}
