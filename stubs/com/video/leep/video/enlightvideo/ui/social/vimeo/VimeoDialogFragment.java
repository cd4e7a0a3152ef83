/*
 * Stand-in for the Vimeo upload (sign-in and upload to an outside service): it uploads nothing
 * and only says that Vimeo is not available here.
 */
package com.video.leep.video.enlightvideo.ui.social.vimeo;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;

public class VimeoDialogFragment extends DialogFragment {
    public static VimeoDialogFragment newInstance(String path) {
        VimeoDialogFragment fragment = new VimeoDialogFragment();
        Bundle args = new Bundle();
        args.putString("path", path);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(getActivity())
                .setMessage("Vimeo upload is not available.")
                .setPositiveButton(android.R.string.ok, null)
                .create();
    }
}
