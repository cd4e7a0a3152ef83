/*
 * Promotion dialog that shows the first app of a shared list (name, info, rating, downloads, icon
 * and cover). Its install button opens that app's store page, and a close button dismisses it. The
 * list, the type and the listener are static, so every instance reads whatever the setters or
 * showDialog wrote last. The list is read in onCreate and again on each install tap. Dismissing
 * drops the listener, and a close tap with type 0 also asks the listener to finish the host.
 */
package com.video.leep.video.enlightvideo.edit.screen;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.video.leep.video.enlightvideo.edit.helpers.AdsUtility;
import com.video.leep.video.enlightvideo.edit.helpers.ToolsAll;

import java.util.ArrayList;

public class MoreAppDialog extends Dialog implements View.OnClickListener {
    private ImageView btnCloseAds, iconAds;
    private ImageView imvCover;
    private Button btnAdCallToAction;
    private TextView txtTitleApp, txtShortdesApp, txtAppName, txtMoreAppRate, txtMoreAppDownload;
    /**
     * Application context, so the dialog keeps no reference to the activity. Starting activities
     * from it needs FLAG_ACTIVITY_NEW_TASK, which both store intents add.
     */
    private Context mContext;
    /**
     * Shared by all instances. The last showDialog call or two-argument constructor decides
     * whether close finishes the host (0) or only dismisses.
     */
    private static int mType;
    /**
     * Starts empty and is never set to null by the shown setters. Only its first entry is
     * displayed.
     */
    private static ArrayList<AdsUtility.MoreAppModel> mMoreAppModelArrayList = new ArrayList<>();
    private FrameLayout llNativeContent;
    private static moreAppListener mMoreAppListener;

    public interface moreAppListener {
        void onFinishApp();
    }

    public MoreAppDialog(Context context) {
        super(context);
        mContext = context.getApplicationContext();
        // The listener holds its host activity, so it is dropped once the dialog is gone.
        setOnDismissListener(dialog -> mMoreAppListener = null);
    }

    /**
     * Sets the static type, so this also changes what closing any other open instance does.
     */
    public MoreAppDialog(Context context, int type) {
        this(context);
        mType = type;
    }

    /**
     * Adds one app of the remote config to the shared list.
     */
    public static void setMoreAppObject(AdsUtility.MoreAppModel moreAppModel) {
        mMoreAppModelArrayList.add(moreAppModel);
    }

    /**
     * Replaces any registered listener with this one before showing. The window gets 95% of the
     * display width and 90% of its height, so 1080x1920 gives 1026x1728. Touches outside don't
     * cancel it, but back still does, because initView makes it cancelable. A cancel dismisses
     * without calling onFinishApp.
     */
    public static void showDialog(Activity c, int type, moreAppListener listener) {
        final MoreAppDialog cd = new MoreAppDialog(c);
        mType = type;

        mMoreAppListener = listener;
        DisplayMetrics displaymetrics = new DisplayMetrics();
        c.getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.copyFrom(cd.getWindow().getAttributes());
        lp.width = (int) (displaymetrics.widthPixels * 0.95);
        lp.height = (int) (displaymetrics.heightPixels * 0.90);
        cd.getWindow().setAttributes(lp);
        // Transparent window background, so only the inflated layout is drawn.
        cd.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        cd.getWindow().setLayout((int) (displaymetrics.widthPixels * 0.95), (int) (displaymetrics.heightPixels * 0.90));
        cd.setCanceledOnTouchOutside(false);
        cd.show();

    }


    public static void setMoreAppListener(moreAppListener listener) {
        mMoreAppListener = listener;
    }

    /**
     * Copies into a fresh list, so later changes to the caller's list don't reach the dialog. A
     * null argument throws from addAll.
     */
    public static void setMoreAppModelArrayList(Activity context, ArrayList<AdsUtility.MoreAppModel> moreAppModelArrayListrArrayList) {
        mMoreAppModelArrayList = new ArrayList<>();
        mMoreAppModelArrayList.addAll(moreAppModelArrayListrArrayList);
    }

    /**
     * Returns the live shared list, so changes made through it show in dialogs built afterwards.
     */
    public static ArrayList<AdsUtility.MoreAppModel> getmMoreAppModelArrayList() {
        return mMoreAppModelArrayList;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }

    protected void initView() {
        // requestWindowFeature must come before setContentView, or the platform throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setCancelable(true);
        setContentView(ToolsAll.getIdLayout(mContext, "dialog_more_app_edit"));
        findViews();
        initData();
    }

    private void findViews() {
        // Views are looked up by resource name through ToolsAll. Only the install and close
        // buttons get click handling.
        llNativeContent = (FrameLayout) findViewById(ToolsAll.findViewId(mContext, "ll_native_content"));
        txtAppName = (TextView) findViewById(ToolsAll.findViewId(mContext, "txt_app_name"));
        btnCloseAds = (ImageView) findViewById(ToolsAll.findViewId(mContext, "btn_close_ads"));
        imvCover = findViewById(ToolsAll.findViewId(mContext, "imv_cover"));
        iconAds = (ImageView) findViewById(ToolsAll.findViewId(mContext, "icon_ads"));
        txtTitleApp = (TextView) findViewById(ToolsAll.findViewId(mContext, "txt_title_app"));
        txtShortdesApp = (TextView) findViewById(ToolsAll.findViewId(mContext, "txt_shortdes_app"));
        btnAdCallToAction = (Button) findViewById(ToolsAll.findViewId(mContext, "btn_ad_call_to_action"));
        txtMoreAppRate = (TextView) findViewById(ToolsAll.findViewId(mContext, "txv_item_more_app__rate"));
        txtMoreAppDownload = (TextView) findViewById(ToolsAll.findViewId(mContext, "txv_item_more_app__downloaded"));

        btnAdCallToAction.setOnClickListener(this);
        btnCloseAds.setOnClickListener(this);
    }

    private void initData() {
        // With an empty list, the layout's own texts and images stay.
        if (mMoreAppModelArrayList != null && mMoreAppModelArrayList.size() > 0) {
            txtTitleApp.setText(mMoreAppModelArrayList.get(0).getName());
            txtShortdesApp.setText(mMoreAppModelArrayList.get(0).getInfo());
            txtMoreAppRate.setText(mMoreAppModelArrayList.get(0).getRate());
            txtMoreAppDownload.setText(mMoreAppModelArrayList.get(0).getDownload());
            Picasso.with(mContext).load(mMoreAppModelArrayList.get(0).getIcon()).into(iconAds);
            Picasso.with(mContext).load(mMoreAppModelArrayList.get(0).getCover()).into(imvCover);
        }

    }


    @Override
    public void onClick(View v) {
        if (v == btnAdCallToAction) {
            if (mMoreAppModelArrayList != null && mMoreAppModelArrayList.size() > 0) {
                try {
                    mContext.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + mMoreAppModelArrayList.get(0).getPackagename())).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                } catch (ActivityNotFoundException anfe) {
                    mContext.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + mMoreAppModelArrayList.get(0).getPackagename())).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                }
            }
            dismiss();
        } else if (v == btnCloseAds) {
            dismiss();
            // Only type 0 with a registered listener finishes the host.
            if (mType == 0&& mMoreAppListener!=null) {
                mMoreAppListener.onFinishApp();
            }
        }
    }
}
