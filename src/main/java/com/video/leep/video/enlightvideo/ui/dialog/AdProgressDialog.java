/*
 * A title-less dialog that shows a message, a progress bar with percentage and "n/100" readouts,
 * and a cancel control that cancels the dialog. ButterKnife.bind in onCreate fills the view
 * fields, so the message is stored and applied once those views exist. setProgress touches the
 * views directly and so works only after onCreate has run. onStart widens the window to 95% of the
 * screen width, but only when that width reaches Dimens.dp(350).
 */
package com.video.leep.video.enlightvideo.ui.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.PorterDuff;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatDialog;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.video.leep.video.enlightvideo.R;

import java.util.Locale;

import unnamed.Dimens;

public class AdProgressDialog extends AppCompatDialog {

    TextView messageTextView;
    TextView percentageTextView;
    TextView valueTextView;
    ProgressBar progressBar;

    private CharSequence message;

    public AdProgressDialog(Context context) {
        super(context);
        // The title feature is requested in the constructor, so it is set before onCreate adds
        // content with setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    /**
     * Sets the message of the dialog.
     *
     * @param message The message of the dialog. A null value will cause the current message to be removed.
     */
    public void setMessage(CharSequence message) {
        // The message is kept in a field because messageTextView stays null until onCreate binds
        // the views; onCreate then copies the stored value in.
        this.message = message;
        if (messageTextView != null) {
            messageTextView.setText(message);
        }
    }

    /**
     * Sets the progress for this dialog.
     *
     * @param value the progress, between 0 and 100.
     */
    public void setProgress(int value) {
        // There is no null check here, so this must run after onCreate has bound progressBar and
        // the two text views.
        progressBar.setProgress(value);
        // Locale.US fixes the digit format; for example, value 42 gives "42%" here and "42/100" on
        // the next line.
        percentageTextView.setText(String.format(Locale.US, "%d%%", value));
        valueTextView.setText(String.format(Locale.US, "%d/100", value));
    }

    void onClickCancel() {
        // cancel() runs any cancel listener set on the dialog and then dismisses it.
        cancel();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_ad_progress);
        // Binding must follow setContentView, because the view fields are looked up inside the
        // layout it inflates.
        ButterKnife.bind(this);
        messageTextView.setText(message);
        // This starts the readouts at 0% and 0/100 and also checks that the bound views are
        // present.
        setProgress(0);
        // Only on releases before Lollipop is the progress drawable tinted with the title bar
        // color, using SRC_IN.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            progressBar.getProgressDrawable().setColorFilter(ContextCompat.getColor(getContext(), R.color.page_titlebar_background), PorterDuff.Mode.SRC_IN);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // For example, a screen 1080 px wide gives 1026.0, which the int cast turns into 1026.
        int width = (int) (getContext().getResources().getDisplayMetrics().widthPixels * 0.95);
        // When the 95% width is below Dimens.dp(350), the window keeps its default layout.
        if (width >= Dimens.dp(350)) {
            getWindow().setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    public void show() {
        super.show();
    }

    public void setButton(int whichButton, CharSequence text, DialogInterface.OnClickListener listener) {

    }

    public void setTitleId(int titleId) {

    }
}
