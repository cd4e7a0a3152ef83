/*
 * Shows a feedback dialog with a text box and a send button. Its layout, view ids and strings are
 * all looked up by name through ToolsAll, using the application context. Pressing send with an
 * empty box shows a reminder toast. Otherwise the text is sent with a signature string and the
 * app's version code attached, a thank-you toast is shown, and the dialog closes.
 */
package com.video.leep.video.enlightvideo.edit.feedback;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.video.leep.video.enlightvideo.edit.helpers.BaseDialog;
import com.video.leep.video.enlightvideo.edit.helpers.ToolsAll;

public class FeedbackDialog2 extends BaseDialog implements View.OnClickListener {

	private TextView txvDialogRateFeedbackTitle;
	private TextView txvDialogRateContent;

	private EditText edtDialogRateFeedbackTitle;

	private ImageView btnDialogFeedbackSend;
	private Context mContext; 

	public FeedbackDialog2(Context context) {
		super(context);
		// Only the application context is kept, and it is used for resource lookups and toasts.
		mContext = context.getApplicationContext();
	} 

	@Override
	protected void initView() { 
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setCancelable(true); 
		// The layout is found by its resource name at run time, so renaming the layout file breaks
		// this lookup.
		setContentView(ToolsAll.getIdLayout(mContext, "dialog_rate_feedback2"));
		findViews();
	} 
	private void findViews() {
		txvDialogRateFeedbackTitle  =  (TextView) findViewById(ToolsAll.findViewId(mContext, "txv_dialog_rate_feedback_title"));
		txvDialogRateContent 		=  (TextView) findViewById(ToolsAll.findViewId(mContext, "txv_dialog_rate_content"));
		edtDialogRateFeedbackTitle 	=  (EditText) findViewById(ToolsAll.findViewId(mContext, "edt_dialog_rate_feedback_title"));
		btnDialogFeedbackSend		=  (ImageView) findViewById(ToolsAll.findViewId(mContext, "btn_dialog_feedback_send"));
		// The dialog is its own click listener, and onClick tells the source apart by comparing
		// the view.
		btnDialogFeedbackSend.setOnClickListener(this);
	}

	@Override
	protected void initData() { 
	}
	@Override
	public void onClick(View v) {
		if(v == btnDialogFeedbackSend) {
			// Only an empty string is rejected, so text made only of spaces is still sent.
			if (edtDialogRateFeedbackTitle.getText().toString().isEmpty()) {
				Toast.makeText(mContext, mContext.getResources().getString(ToolsAll.getIdString(mContext, "fill_feedback")), Toast.LENGTH_LONG).show();
			} else {
				// If the package lookup fails, the version code stays 0 and the feedback is still
				// sent.
				int versionCode = 0;
				PackageInfo packageInfo = null;
		        try {
		        	packageInfo = mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), 0);
		        } catch (PackageManager.NameNotFoundException e) {
		            e.printStackTrace();
		        }
				if (packageInfo != null) {
					versionCode = packageInfo.versionCode; 
				}
				// The message is the user's text, then the signature string, then the version
				// code; for example, "Nice" with version 12 gives "Nice" plus the signature plus
				// "12".
				ToolsAll.sendFeedBack(mContext, "feedback@mail.example",  edtDialogRateFeedbackTitle.getText().toString()
						+ mContext.getResources().getString(ToolsAll.getIdString(mContext, "rate_content_sign")) + versionCode);
				Toast.makeText(mContext, mContext.getResources().getString(ToolsAll.getIdString(mContext, "thank_share")), Toast.LENGTH_SHORT).show();
				// The dialog closes only after a send; the empty-text case leaves it open so the
				// user can type.
				dismiss();
			} 
		}
	}
    
}
