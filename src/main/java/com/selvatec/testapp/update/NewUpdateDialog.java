package com.selvatec.testapp.update;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.selvatec.testapp.config.ConfigFlurry;
import com.video.leep.video.enlightvideo.edit.helpers.AdsUtility.UpdatedModel;
import com.video.leep.video.enlightvideo.edit.helpers.ToolsAll;

/**
 * Tells of a newer version of the app, from the update info of the remote config. Update opens
 * its url; Later closes the dialog unless the update is forced.
 */
public class NewUpdateDialog extends Dialog implements View.OnClickListener {
    private static UpdatedModel mUpdatedModel;
    private final Context mContext;
    private View btnUpdate, btnLater;

    public NewUpdateDialog(Context context) {
        super(context);
        mContext = context;
    }

    public static void setmUpdatedModel(UpdatedModel updatedModel) {
        mUpdatedModel = updatedModel;
    }

    public static void checkVersionUpdate(Activity activity) {
        ConfigFlurry.checkVersionUpdate(activity, mUpdatedModel);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ToolsAll.getIdLayout(mContext, "dialog_update"));
        ((TextView) findViewById(ToolsAll.findViewId(mContext, "txt_update_title"))).setText(mUpdatedModel.getTitle());
        ((TextView) findViewById(ToolsAll.findViewId(mContext, "txt_update_des"))).setText(mUpdatedModel.getDes());
        btnUpdate = findViewById(ToolsAll.findViewId(mContext, "btn_update"));
        btnLater = findViewById(ToolsAll.findViewId(mContext, "btn_update_later"));
        btnUpdate.setOnClickListener(this);
        btnLater.setOnClickListener(this);
        btnLater.setVisibility(mUpdatedModel.isForce() ? View.GONE : View.VISIBLE);
        setCancelable(!mUpdatedModel.isForce());
    }

    @Override
    public void onClick(View v) {
        if (v == btnUpdate) {
            try {
                mContext.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(mUpdatedModel.getUrl())));
            } catch (ActivityNotFoundException e) {
                e.printStackTrace();
            }
        }
        if (v == btnLater || !mUpdatedModel.isForce()) {
            dismiss();
        }
    }
}
