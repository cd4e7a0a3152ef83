package com.video.leep.video.enlightvideo.ui.choosestyle;

import com.video.leep.video.enlightvideo.ui.dialog.DialogHelper;

import unnamed.PurchaseScreens;

/**
 * The unlock dialog of a premium filter or theme: a watched video unlocks it this once (the
 * action runs); Subscribe opens the subscription screen.
 */
class UnlockListener implements DialogHelper.AdUnlockListener {
    final ChooseStyleActivity activity;
    final Runnable unlocked;

    UnlockListener(ChooseStyleActivity activity, Runnable unlocked) {
        this.activity = activity;
        this.unlocked = unlocked;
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
        unlocked.run();
    }
}
