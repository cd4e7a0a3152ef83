/*
 * A dialog fragment that collects Snapchat credentials and starts an upload for a VideoProject,
 * with Google login details collected first when they are missing. onCreateView inflates the form;
 * onActivityCreated then wires the post and cancel buttons and the fields. When Snapchat details
 * are already stored, it fills the fields, hides the form and posts AutoPostRunnable. The post
 * button runs submitLogin, which checks the fields only when no Snapchat details are stored and
 * then starts SnapchatUploadTask through TaskRunner. loginWithGoogle either starts GoogleLoginTask
 * at once or first shows a separate Google login dialog, and socialMediaInfo is the state that all
 * these steps read and update.
 */
package com.video.leep.video.enlightvideo.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;

import com.video.leep.video.enlightvideo.R;
import com.video.leep.video.enlightvideo.entity.SocialMediaInfo;
import com.video.leep.video.enlightvideo.entity.VideoProject;
import com.video.leep.video.enlightvideo.exception.SnapchatApiException;

import unnamed.BaseAsyncTask;
import unnamed.CryptoUtils;
import unnamed.SocialMediaManager;
import unnamed.TaskRunner;

public class SnapchatLoginDialog extends DialogFragment
        implements View.OnClickListener {
    EditText usernameEditText;

    EditText passwordEditText;

    VideoProject videoProject;

    Dialog googleLoginDialog;
    /**
     * This value is read from the SocialMediaManager instance once, when the fragment object is
     * created.
     */
    SocialMediaInfo socialMediaInfo = SocialMediaManager.getInstance().getSocialMediaInfo();
    private boolean loading;

    /**
     * Stores the flag, then sets getView() to INVISIBLE while loading and VISIBLE otherwise. If
     * getView() returns null, only the flag changes.
     */
    private void setProgressVisible(boolean loading){
        this.loading = loading;
        if(getView() != null){
            getView().setVisibility(loading ? View.INVISIBLE : View.VISIBLE);
        }
    }

    final void loginWithGoogle(){
        // When Google details are already stored, the Google dialog is skipped and the login task
        // starts at once.
        if (socialMediaInfo.hasGoogleInfo()){
            startUpload();
        } else
        {
            // A new plain Dialog is built on each call and kept in a field instead of a local
            // variable.
            googleLoginDialog = new Dialog(getActivity());
            googleLoginDialog.setContentView(R.layout.dialog_google_login);
            googleLoginDialog.setTitle(R.string.share_snapchat_input_google_login_details);

            final EditText googleEmailEditText = (EditText)
                    googleLoginDialog.findViewById(R.id.etGoogleLoginEmail);
            final EditText googlePasswordEditText = (EditText)
                    googleLoginDialog.findViewById(R.id.etGoogleLoginPassword);
            View googleLoginCancel =
                    googleLoginDialog.findViewById(R.id.bGoogleLoginCancel);
            View googleLoginSubmit =
                    googleLoginDialog.findViewById(R.id.bGoogleLoginSubmit);

            googleLoginCancel.setOnClickListener(new GoogleLoginCancelClickListener(this));
            // The submit listener gets the two Google fields so it can read what the user typed.
            googleLoginSubmit.setOnClickListener(new GoogleLoginSubmitClickListener(this, googleEmailEditText, googlePasswordEditText));

            googleLoginDialog.show();
        }
    }

    final void startUpload(){
        TaskRunner.execute(new GoogleLoginTask(this, getActivity()));
    }
    private void uploadToSnapchat() {
        TaskRunner.execute(new SnapchatUploadTask(this, getActivity()));
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The base dialog is configured here, before the fragment adds its view, so the no-title
        // request below comes before any content is set.
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.setCanceledOnTouchOutside(false);
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        params.windowAnimations = R.style.ShareDialogAnimation;
        // The window resizes around the keyboard, and the keyboard is asked to stay visible.
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE | WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        return dialog;
    }

    @Override
    public void onClick(View v) {
        // Clicks from any other view are ignored.
        switch (v.getId()) {
            case R.id.bSharePost:
                submitLogin();
                break;
            case R.id.bShareCancel:
                dismiss();
                break;

        }
    }

    public void submitLogin() {
        // With stored Snapchat details the fields are not checked and the upload starts directly.
        if (!socialMediaInfo.hasSnapchatInfo()){
            String name = usernameEditText.getText().toString();

            // Text made only of whitespace counts as empty; for example, "  " trims to length 0.
            if (name.trim().length() == 0) {
                usernameEditText.requestFocus();
                // The empty field gets focus, and a non-cancelable message with an OK button
                // explains why.
                DialogHelper.showMessageDialog(getActivity(), R.string.share_username_can_not_be_empty, null);
                return;
            }

            String pass = passwordEditText.getText().toString();
            if (pass.trim().length() == 0) {
                passwordEditText.requestFocus();
                DialogHelper.showMessageDialog(getActivity(), R.string.share_password_can_not_be_empty, null);
                return;
            }
        }
        // submitLogin itself stores none of the typed values.
        uploadToSnapchat();
    }

    /**
     * The stored login is decrypted before it is handed to the task, together with mediaId as
     * given.
     */
    private void startSnapchatLogin(String mediaId) {
        String login = CryptoUtils.decrypt(socialMediaInfo.getSnapchatLogin());
        TaskRunner.execute(new SnapchatLoginTask(this, getActivity(), mediaId, login));
    }

    private void saveCredentialsAndLogin(String mediaId){
        // The typed values are written to socialMediaInfo before the login task starts.
        socialMediaInfo.setSnapchatLogin(usernameEditText.getText().toString());
        socialMediaInfo.setSnapchatPass(passwordEditText.getText().toString());
        startSnapchatLogin(mediaId);
    }

    /**
     * With stored details, both fields are filled with the cursor at the end and getView() becomes
     * GONE.
     * AutoPostRunnable is posted, so it runs after this method returns rather than during it.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // getView() is non-null here because onCreateView always returns the inflated layout.
        getView().findViewById(R.id.bSharePost).setOnClickListener(this);
        getView().findViewById(R.id.bShareCancel).setOnClickListener(this);

        usernameEditText = (EditText) getView().findViewById(R.id.etDialogUsername);
        passwordEditText = (EditText) getView().findViewById(R.id.etDialogPass);
        // The editor action on the password field is handled by PasswordEditorActionListener.
        passwordEditText.setOnEditorActionListener(new PasswordEditorActionListener(this));
        if (socialMediaInfo.hasSnapchatInfo()){
            usernameEditText.setText(socialMediaInfo.getSnapchatLogin());
            usernameEditText.setSelection(usernameEditText.getText().length());
            passwordEditText.setText(socialMediaInfo.getSnapchatPass());
            passwordEditText.setSelection(passwordEditText.getText().length());
            getView().setVisibility(View.GONE);
            getView().post(new AutoPostRunnable(this));
        }
    }

    /**
     * The project is set through a setter on the new instance, not through fragment arguments.
     */
    public static SnapchatLoginDialog newInstance(VideoProject videoProject) {
        SnapchatLoginDialog dialog = new SnapchatLoginDialog();
        dialog.setVideoProject(videoProject);
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false, so the fragment machinery adds the view itself.
        return inflater.inflate(R.layout.dialog_snapchat, container, false);
    }

    /**
     * Only request code 1010 is handled. The completion dialog appears only on RESULT_OK, while
     * dismiss() runs for every result.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1010) {
            if (resultCode == Activity.RESULT_OK) {
                // The OK button of the completion dialog runs UploadCompleteClickListener.
                DialogHelper.showOkDialog(getActivity(), R.string.share_upload_complete, R.string.share_video_uploaded, new UploadCompleteClickListener(this));
            }
            dismiss();
        }
    }

    /**
     * A SnapchatApiException dismisses the task's progress dialog and shows the unavailable
     * notice. Any other error hides the progress and goes through showAndReportError, which reports
     * it.
     */
    void onUploadError(BaseAsyncTask baseAsyncTask, Exception throwable) {
        // In both branches the fragment's view is made visible again first.
        setProgressVisible(false);
        if (throwable instanceof SnapchatApiException){
            baseAsyncTask.getProgressDialog().dismiss();
            showSnapchatUnavailableDialog(baseAsyncTask.getContext());
            return;
        }
        baseAsyncTask.hideProgress();
        DialogHelper.showAndReportError(baseAsyncTask.getContext(), throwable);
    }

    private void setVideoProject(VideoProject videoProject) {
        this.videoProject = videoProject;
    }

    public static void showSnapchatUnavailableDialog(Context context){
        // This is a cancelable alert with its own button label and no click listener.
        DialogHelper.showAlertDialog(context,
                context.getString(R.string.share_snapchat_unavailable_title),
                context.getString(R.string.share_snapchat_unavailable_message),
                context.getString(R.string.share_snapchat_unavailable_button),
                true, null);
    }
}
