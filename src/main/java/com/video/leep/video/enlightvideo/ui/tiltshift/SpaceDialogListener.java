/*
 * Answers the premium dialog that onClickSubmit opens when a non-NONE filter is chosen without
 * premium. Watching calls submit directly, and submit does not repeat the premium check.
 * Subscribing opens the subscription screen. Cancelling tells the host that the unlock was
 * dropped, but only when the host is an EditVideoActivity.
 */
package com.video.leep.video.enlightvideo.ui.tiltshift;

import com.video.leep.video.enlightvideo.ui.dialog.DialogHelper;
import com.video.leep.video.enlightvideo.ui.editvideo.EditVideoActivity;

import unnamed.PurchaseScreens;

/**
 * Unlock dialog listener.
 */
class SpaceDialogListener implements DialogHelper.AdUnlockListener {

    final TiltShiftFragment fragment;

    SpaceDialogListener(TiltShiftFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onWatchClicked() {
        fragment.submit();
    }

    @Override
    public void onSubscribeClicked() {
        PurchaseScreens.openSubscription(fragment.getActivity());
    }

    @Override
    public void onCancelClicked() {
        if (fragment.getActivity() != null && fragment.getActivity() instanceof EditVideoActivity){
            ((EditVideoActivity)fragment.getActivity()).onUnlockCancelled();
        }
    }
}
