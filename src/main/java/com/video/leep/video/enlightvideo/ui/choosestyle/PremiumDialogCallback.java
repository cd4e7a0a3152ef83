package com.video.leep.video.enlightvideo.ui.choosestyle;

import com.video.leep.video.enlightvideo.ui.dialog.DialogHelper;

import unnamed.PurchaseScreens;

/**
 * The share gate's unlock dialog: a watched video marks the export as pending (onResume starts
 * it); Subscribe opens the subscription screen.
 */
class PremiumDialogCallback implements DialogHelper.AdUnlockListener {
    final ChooseStyleActivity activity;

    PremiumDialogCallback(ChooseStyleActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancelClicked() {
    }

    @Override
    public void onSubscribeClicked() {
        PurchaseScreens.openSubscription(activity);
    }

    @Override
    public void onWatchClicked() {
        activity.exportState.setPendingExport(true);
    }
}
