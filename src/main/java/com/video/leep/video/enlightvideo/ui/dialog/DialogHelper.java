/*
 * Static helpers that show toasts, snackbars and dialogs, and that turn exceptions into error
 * dialogs. The many show overloads fill in defaults and hand off to a few builders: message and
 * confirm dialogs go through showMessageDialog or showAlertDialog and buildAlertDialog, and yes/no
 * dialogs go through showChoiceDialog. Most of those builders catch any exception thrown while
 * building or showing, log it through Analytics.logException and return null, so callers must
 * expect a null dialog. Other helpers show a rating prompt gated by a preference, an ad-unlock
 * prompt that forwards to an AdUnlockListener, and a single-field text dialog with an optional
 * validator.
 */
package com.video.leep.video.enlightvideo.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatDialog;
import android.text.InputFilter;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.FacebookServiceException;
import com.video.leep.video.enlightvideo.AppPreferences;
import com.video.leep.video.enlightvideo.R;
import com.video.leep.video.enlightvideo.VlogStarApp;
import com.video.leep.video.enlightvideo.edit.feedback.FeedbackDialog2;
import com.video.leep.video.enlightvideo.exception.AudioFileNotFoundException;
import com.video.leep.video.enlightvideo.exception.CaptchaException;
import com.video.leep.video.enlightvideo.exception.NotSufficientCodecResourceException;
import com.video.leep.video.enlightvideo.exception.ProjectException;
import com.video.leep.video.enlightvideo.exception.ServerException;
import com.video.leep.video.enlightvideo.exception.SurfaceIllegalStateException;
import com.video.leep.video.enlightvideo.exception.VideoShortDurationException;
import com.video.leep.video.enlightvideo.video.exception.OutOfStorageException;
import com.video.leep.video.enlightvideo.video.exception.VideoMaxDurationException;
import com.video.leep.video.enlightvideo.video.exception.VideoSupportException;
import com.video.leep.video.enlightvideo.video.exception.VideoTechnicalException;

import java.io.IOException;
import java.net.ConnectException;
import java.net.SocketTimeoutException;

import unnamed.Analytics;

public class DialogHelper {

    @Deprecated
    public static void showShortToast(Context context, int messageId) {
        // The toast is built on the application context of the given context, not on the given
        // context itself.
        Toast.makeText(context.getApplicationContext(), messageId, Toast.LENGTH_SHORT).show();
    }

    @Deprecated
    public static void showLongToast(Context context, int messageId) {
        Toast.makeText(context.getApplicationContext(), messageId, Toast.LENGTH_LONG).show();
    }

    @Deprecated
    public static void showLongToast(Context context, String message) {
        Toast.makeText(context.getApplicationContext(), message, Toast.LENGTH_LONG).show();
    }

    /**
     * The showSnackbar overloads use LENGTH_SHORT, and the showLongSnackbar overloads use
     * LENGTH_LONG.
     */
    public static void showSnackbar(View view, int messageId) {
        // The resource id is resolved through the view's own context and passed on as a string, so
        // both overloads share one code path.
        showSnackbar(view, view.getContext().getString(messageId));
    }

    /**
     * Both the short and the long snackbar variants come through here and differ only in duration.
     */
    private static void showSnackbarWithDuration(View view, String message, int duration) {
        Snackbar snackbar = Snackbar.make(view, message, duration);
        snackbar.show();
    }

    public static void showSnackbar(View view, String message) {
        showSnackbarWithDuration(view, message, Snackbar.LENGTH_SHORT);
    }

    public static void showLongSnackbar(View view, String message) {
        showSnackbarWithDuration(view, message, Snackbar.LENGTH_LONG);
    }

    public static void showLongSnackbar(View view, int messageId) {
        showLongSnackbar(view, view.getContext().getString(messageId));
    }

    public static void showError(Context context, Exception ex) {
        // No report is made and no OK listener is set; the chosen dialog is simply shown.
        showErrorDialog(context, ex, false, null);
    }

    public static void showAndReportError(Context context, Exception ex) {
        showErrorDialog(context, ex, true, null);
    }

    /**
     * The first matching instanceof branch wins, so order matters. SocketTimeoutException and
     * ConnectException are IOExceptions and must stay above the IOException branch, or they would
     * show the generic I/O message. Nothing is reported unless reportEx is set: showError never
     * reports, and showAndReportError always does.
     */
    public static void showErrorDialog(Context context, Exception ex, boolean reportEx, DialogInterface.OnClickListener onOkListener) {
        // This starts as the original exception and is swapped for a wrapper only in the ENOSPC
        // and unknown-error branches.
        Exception reportExObj = ex;
        if (ex instanceof SocketTimeoutException) {
            // Every branch shows a cancelable dialog and passes onOkListener on, apart from the
            // captcha branch, which may replace the listener.
            showConfirmDialog(context, context.getString(R.string.error), context.getString(R.string.msg_connection_error), true, onOkListener);
        } else if (ex instanceof NotSufficientCodecResourceException) {
            showConfirmDialog(context, context.getString(R.string.not_sufficient_codec_resource_error_title), context.getString(R.string.not_sufficient_codec_resource_error), true, onOkListener);
        } else if (ex instanceof ServerException) {
            // The server's own exception message becomes the dialog text.
            showConfirmDialog(context, context.getString(R.string.error), ex.getMessage(), true, onOkListener);
        } else if (ex instanceof CaptchaException) {
            // A listener supplied by the caller takes priority; only without one does the OK
            // action open the captcha URL.
            if (onOkListener == null) {
                CaptchaException captchaEx = (CaptchaException) ex;
                String urlStr = captchaEx.getCaptchaUrl();
                onOkListener = new UrlOpenListener(urlStr, context);
            }
            // This is a Yes/No dialog that sends both buttons to the same listener, so
            // UrlOpenListener acts only on the positive button.
            showDialogWithTitle(context, R.string.warning, R.string.msg_captcha_exception, onOkListener);
        } else if (ex instanceof ConnectException) {
            showConfirmDialog(context, context.getString(R.string.error), context.getString(R.string.connect_exception), true, onOkListener);
        } else if (ex instanceof VideoSupportException) {
            // The two messages are joined with a single space and shown without a title.
            showMessageDialog(context, context.getString(R.string.msg_unsupported_format) + " " + context.getString(R.string.msg_support_only_h264), true, onOkListener);
        } else if (ex instanceof VideoShortDurationException) {
            showConfirmDialog(context, context.getString(R.string.error), context.getString(R.string.msg_can_not_load_video_duration_too_short), true, onOkListener);
        } else if (ex instanceof VideoMaxDurationException) {
            showConfirmDialog(context, context.getString(R.string.error), context.getString(R.string.msg_project_duration_too_long), true, onOkListener);
        } else if (ex instanceof SurfaceIllegalStateException) {
            showConfirmDialog(context, context.getString(R.string.error), context.getString(R.string.can_not_create_surface), true, onOkListener);
        } else if (ex instanceof ProjectException) {
            ProjectException projectEx = (ProjectException) ex;
            // The title comes from a string resource id that the exception carries, and the text
            // is the exception's message.
            showConfirmDialog(context, context.getString(projectEx.getTitleResId()), ex.getMessage(),
                    true, onOkListener);
        } else if (ex instanceof AudioFileNotFoundException) {
            showConfirmDialog(context, context.getString(R.string.alert_missing_audio_title),
                    context.getString(R.string.alert_missing_audio_message),
                    true, onOkListener);
        } else if (ex instanceof OutOfStorageException) {
            showMessageDialog(context, context.getString(R.string.out_storage_space), true, onOkListener);
        } else if (ex instanceof IOException) {
            // For example, an IOException whose message contains "ENOSPC" gets the out-of-storage
            // message, and a null message falls through to the generic I/O error.
            if (ex.getMessage() != null && ex.getMessage().contains("ENOSPC")) {
                // No space left on device
                showMessageDialog(context, context.getString(R.string.out_storage_space), true, onOkListener);
                // The report then holds an OutOfStorageException that wraps the original; other
                // IOExceptions are reported as they are.
                reportExObj = new OutOfStorageException(ex);
            } else {
                showMessageDialog(context, context.getString(R.string.io_error), true, onOkListener);
            }
        } else if (ex instanceof FacebookServiceException) {
            showConfirmDialog(context, context.getString(R.string.share_facebook_error),
                    context.getString(R.string.share_facebook_relogin), true, onOkListener);
        } else {
            // A null ex also ends up here, because every instanceof test fails for null.
            showMessageDialog(context, context.getString(R.string.technical_error), true, onOkListener);
            // Unknown errors are reported wrapped in a VideoTechnicalException
            reportExObj = new VideoTechnicalException(ex);
        }
        // Reporting happens after the dialog step whatever its outcome, including when showing
        // failed and was swallowed inside the show helpers.
        if (reportEx) {
            Analytics.logException(reportExObj);
        }
    }

    /**
     * Shows a dialog (modal) with the specified message and one OK button
     */
    public static AlertDialog showMessageDialog(Context context, int messageId, DialogInterface.OnClickListener onClickListener) {
        // This overload resolves the id and shows a dialog the user cannot dismiss with Back.
        return showMessageDialog(context, context.getString(messageId), false, onClickListener);
    }

    public static AlertDialog showMessageDialog(Context context, String message, DialogInterface.OnClickListener onClickListener) {
        return showMessageDialog(context, message, false, onClickListener);
    }

    public static AlertDialog showMessageDialog(Context context, String message, boolean isCancelable,
                                                    DialogInterface.OnClickListener onClickListener) {
        AlertDialog dialog = null;
        try {
            dialog = new AlertDialog.Builder(context).create();
            // The no-title feature is requested before show(), while the dialog has no content
            // yet.
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setButton(DialogInterface.BUTTON_POSITIVE, context.getString(R.string.ok), onClickListener);
            dialog.setMessage(message);
            dialog.setCancelable(isCancelable);
            // Touching outside never dismisses the dialog; when isCancelable is true, only Back
            // does.
            dialog.setCanceledOnTouchOutside(false);
            dialog.show();
        } catch (Exception e) {
            Analytics.logException(e);
            return null;
        }
        return dialog;
    }

    public static AlertDialog showAlertDialog(Context context, String title, String message, String buttonTitle, boolean isCancelable,
                                                  DialogInterface.OnClickListener listener) {
        AlertDialog dialog = null;
        try {
            // Building is kept separate from showing, so buildAlertDialog can be used on its own
            // to get an unshown dialog.
            dialog = buildAlertDialog(context, title, message, buttonTitle, isCancelable, listener);
            dialog.show();
        } catch (Exception e) {
            Analytics.logException(e);
            return null;
        }
        return dialog;
    }

    public static AlertDialog buildAlertDialog(Context context, String title, String message, String buttonTitle, boolean isCancelable,
                                                           DialogInterface.OnClickListener listener) {
        // Unlike showMessageDialog, this dialog keeps its title bar and shows the given title.
        AlertDialog dialog = new AlertDialog.Builder(context).create();
        dialog.setTitle(title);
        dialog.setButton(DialogInterface.BUTTON_POSITIVE, buttonTitle, listener);
        dialog.setMessage(message);
        dialog.setCancelable(isCancelable);
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }

    public static AlertDialog showConfirmDialog(Context context, String title, String message,
                                                    DialogInterface.OnClickListener listener) {
        // This overload shows a dialog the user cannot dismiss with Back.
        return showConfirmDialog(context, title, message, false, listener);
    }

    public static AlertDialog showConfirmDialog(Context context, String title, String message,
                                                    boolean isCancelable, DialogInterface.OnClickListener listener) {
        // The single button is labelled with the OK string.
        return showAlertDialog(context, title, message,
                context.getString(R.string.ok), isCancelable, listener);
    }

    public static AlertDialog showOkDialog(Context context, int titleId, int messageId,
                                               DialogInterface.OnClickListener listener) {
        // Both ids are resolved here, and the dialog cannot be dismissed with Back.
        return showConfirmDialog(context, context.getString(titleId), context.getString(messageId),
                listener);
    }

    /**
     * Three buttons, with watch and subscribe forwarded to listener and the neutral button given
     * the dialog itself, which it cancels; a cancel (that button or Back) is forwarded too.
     * Failures are reported and nothing is returned.
     */
    public static void showAdUnlockDialog(Context context, final AdUnlockListener listener) {
        try {
            AlertDialog dialog = new AlertDialog.Builder(context).create();
            dialog.setTitle(context.getString(R.string.edit_adunlock_dialog_title));
            // listener must not be null: the cancel lambda below calls it directly when the cancel
            // happens, not when the dialog is built.
            dialog.setButton(DialogInterface.BUTTON_POSITIVE, context.getString(R.string.edit_adunlock_dialog_watch), new AdUnlockWatchClickListener(listener));
            dialog.setButton(DialogInterface.BUTTON_NEGATIVE, context.getString(R.string.edit_adunlock_dialog_subscribe), new AdUnlockSubscribeClickListener(listener));
            dialog.setButton(DialogInterface.BUTTON_NEUTRAL, context.getString(R.string.cancel), new AdUnlockCancelClickListener(dialog));
            dialog.setOnCancelListener(d -> listener.onCancelClicked());
            dialog.setMessage(context.getString(R.string.edit_adunlock_dialog_body));
            dialog.setCancelable(true);
            // Touching outside does not cancel the dialog, so onCancelClicked fires only through
            // the cancel button or Back.
            dialog.setCanceledOnTouchOutside(false);
            dialog.show();
        } catch (Exception e) {
            Analytics.logException(e);
        }
    }

    /**
     * Shows a dialog that asks a user to rate your app at the Google Play store.
     */
    public static Dialog showRatingDialog(Activity activity) {

        // This delegates with removeSaveAction set to true.
        return showRatingDialog(activity, true);
    }

    /**
     * Shows a dialog that asks a user to rate your app at the Google Play store.
     */
    public static Dialog showRatingDialog(Activity activity, boolean removeSaveAction) {
        // Once the preference is off, nothing is shown and null is returned. All three button
        // handlers and the cancel listener turn the preference off before dismissing.
        final AppPreferences prefs = VlogStarApp.fromContext(activity).getPrefs();
        if (!prefs.isNeedToShowRateAppDialog()) {
            return null;
        }
        try {
            final AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            builder.setTitle(R.string.rating_having_a_good_time);
            builder.setMessage(R.string.rating_please_let_me_know);
            // The order is: turn the preference off, dismiss the dialog, then open FeedbackDialog2
            // on the same activity.
            builder.setNegativeButton(R.string.rating_app_not_good, (dialog, which) -> {
                prefs.setNeedToShowRateAppDialog(false);
                dialog.dismiss();
                new FeedbackDialog2(activity).show();
            });
            builder.setPositiveButton(R.string.rating_give_five_stars, (dialog, which) -> {
                // Disable next times
                prefs.setNeedToShowRateAppDialog(false);

                // Try Google play
                Uri uri = Uri.parse("market://details?id=com.video.leep.video.enlightvideo");
                // The app's store page is tried first, then its web page, then a toast; the dialog
                // is dismissed after whichever attempt ends the chain.
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                try {
                    activity.startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    // Market (Google play) app seems not installed, let's try to open a webbrowser
                    uri = Uri.parse("http://play.google.com/store/apps/details?id=com.video.leep.video.enlightvideo");
                    intent = new Intent(Intent.ACTION_VIEW, uri);
                    try {
                        activity.startActivity(intent);
                    } catch (ActivityNotFoundException e2) {
                        // Well if this also fails, we have run out of options, inform the user.
                        Toast.makeText(activity, "Could not open Google play market, please install the market app.", Toast.LENGTH_SHORT).show();
                    }
                }
                dialog.dismiss();
            });
            // A cancel through Back also turns the prompt off for the future, just as the buttons
            // do.
            builder.setOnCancelListener(dialog -> {
                prefs.setNeedToShowRateAppDialog(false);
                dialog.dismiss();
            });
            final AlertDialog dialog = builder.create();
            dialog.show();
            return dialog;
        } catch (Exception e) {
            // Callers see null both here and when the preference is already off, so they cannot
            // tell the two cases apart.
            Analytics.logException(e);
            return null;
        }
    }

    /**
     * show dialog that let user confirm or cancel
     */
    public static AlertDialog showYesNoDialog(Context context, String message,
                                                  DialogInterface.OnClickListener onClickListener) {
        // The one listener gets both buttons, so it must check which against BUTTON_POSITIVE and
        // BUTTON_NEGATIVE; this dialog has no title.
        return showChoiceDialog(context, R.string.yes, R.string.no, message, onClickListener);
    }

    public static AlertDialog showDialogWithTitle(Context context, int titleResId,
                                                      int messageResId,
                                                      DialogInterface.OnClickListener onClickListener) {
        // Both resource ids are resolved, and the dialog is cancelable with Back through the
        // titled showChoiceDialog.
        return showYesNoDialog(context, titleResId, context.getString(messageResId),
                onClickListener);
    }


    /**
     * Show a dialog that let user confirm or cancel
     */
    public static AlertDialog showYesNoDialog(Context context, int titleResId, String message,
                                                  DialogInterface.OnClickListener onClickListener) {
        return showChoiceDialog(context, titleResId, R.string.yes, R.string.no, message, onClickListener);
    }

    public static AlertDialog showChoiceDialog(Context context, int positiveId, int negativeId,
                                                   String message,
                                                   DialogInterface.OnClickListener onClickListener) {
        try {
            AlertDialog.Builder builder = new
                    AlertDialog.Builder(context);
            // The same listener is given to both buttons; the button's constant in which tells
            // them apart.
            builder.setPositiveButton(context.getString(positiveId), onClickListener);
            builder.setNegativeButton(context.getString(negativeId), onClickListener);
            builder.setMessage(message);
            // builder.show() creates and shows the dialog in one call and returns it. The
            // builder's default cancelable setting is left in place.
            return builder.show();
        } catch (Exception e) {
            Analytics.logException(e);
            return null;
        }
    }

    /**
     * Show a dialog that let user confirm or cancel
     */
    public static AlertDialog showChoiceDialog(Context context, int titleResId, int positiveId, int negativeId,
                                                   String message,
                                                   DialogInterface.OnClickListener onClickListener) {
        String title = context.getString(titleResId);
        // This titled path always passes true for isCancelable.
        return showChoiceDialog(context, title,
                positiveId, negativeId, message, true, onClickListener);
    }

    public static AlertDialog showChoiceDialog(Context context, String title, int positiveId, int negativeId,
                                                   String message, boolean isCancelable,
                                                   DialogInterface.OnClickListener onClickListener) {
        try {
            AlertDialog.Builder builder = new
                    AlertDialog.Builder(context);
            builder.setTitle(title);
            builder.setPositiveButton(context.getString(positiveId), onClickListener);
            builder.setNegativeButton(context.getString(negativeId), onClickListener);
            builder.setMessage(message);
            builder.setCancelable(isCancelable);
            return builder.show();
        } catch (Exception e) {
            Analytics.logException(e);
            return null;
        }
    }

    /**
     * Receives one callback for each outcome of showAdUnlockDialog: watch, subscribe or cancel.
     */
    public interface AdUnlockListener {
        void onCancelClicked();

        void onSubscribeClicked();

        void onWatchClicked();
    }

    public static Dialog createEditDialog(int dialogViewId, Context context) {
        // The dialog is only created with its content and the EditFieldDialog style; showing it is
        // up to the caller.
        AppCompatDialog dialog = new AppCompatDialog(context, R.style.EditFieldDialog);
        dialog.setContentView(dialogViewId);
        return dialog;
    }

    public static ProgressDialog showProgressDialog(Context context, int messageId) {
        ProgressDialog dialog = null;
        try {
            // Unlike the other helpers, a failure here is not logged before null is returned.
            dialog = new ProgressDialog(context);
            dialog.setMessage(context.getString(messageId));
            dialog.show();
            // Cancelable is set to false after show(), so it covers the whole time the dialog is
            // on screen.
            dialog.setCancelable(false);
        } catch (Exception e) {
            return null;
        }
        return dialog;
    }

    public static void showSingleFieldDialog(Context context, String titleText,
                                              String hintText, String currentText, int maxLength,
                                              TextInputValidator textInputValidator) {
        // The view lookups below are not null-checked, so the layout must contain every id used
        // here.
        final Dialog dialog = DialogHelper.createEditDialog(R.layout.dialog_single_field, context);
        ((TextView) dialog.findViewById(R.id.single_field_dialog_title_text_view))
                .setText(titleText);
        final EditText editText = (EditText) dialog.findViewById(R.id.single_field_dialog_edit_text);
        editText.setText(currentText);
        editText.setHint(hintText);
        // This puts the cursor at the end of the existing text, or at 0 when currentText is null.
        editText.setSelection(currentText != null ? currentText.length() : 0);
        // A maxLength of 0 or less adds no limit; for example, 20 adds a LengthFilter that stops
        // input at 20 characters.
        if (maxLength > 0) {
            editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
        }
        View.OnClickListener doneListener = v -> {
            // Without a validator, done always closes the dialog. With one, a false result keeps
            // it open with the text unchanged.
            if (textInputValidator == null || textInputValidator.validate(editText.getText().toString())) {
                dialog.dismiss();
            }
        };
        // Every editor action runs the done logic whatever its actionId, and returning true marks
        // the event as handled.
        editText
                .setOnEditorActionListener((v, actionId, event) -> {
                    doneListener.onClick(v);
                    return true;
                });
        dialog.findViewById(R.id.single_field_dialog_clear_button)
                .setOnClickListener(v -> {
                    // Clearing only empties the field; the dialog stays open.
                    editText.setText("");
                });
        dialog.findViewById(R.id.single_field_dialog_done_button).setOnClickListener(doneListener);
        dialog.findViewById(R.id.single_field_dialog_cancel_button)
                .setOnClickListener(v -> {
                    // Cancel closes the dialog without calling the validator, so the typed text is
                    // never passed on.
                    dialog.dismiss();
                });
        dialog.show();
        // The window's soft input mode is set after show(), which asks for the keyboard to stay
        // visible.
        Window window = dialog.getWindow();
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
    }

    public static void showSingleFieldDialog(Context context, String titleText, String hintText,
                                              String currentText,
                                              TextInputValidator textInputValidator) {
        // A maxLength of -1 means no length filter is added.
        showSingleFieldDialog(context, titleText, hintText, currentText, -1, textInputValidator);
    }

    public interface TextInputValidator {
        /**
         * Receives the current field text; returning true lets the dialog close.
         */
        boolean validate(String text);
    }
}
