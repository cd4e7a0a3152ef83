/*
 * Screen for exporting and sharing an edited video. onCreate reads the video id, theme, filter and
 * strength from the extras that createIntent writes, fills the option lists and the share app
 * grid, then attaches the presenter and loads the video. The activity implements the presenter's
 * Callbacks: the presenter reads the resolution, frame rate and cut choices through the getters
 * and drives dialogs, progress and share intents through the other methods. Two scroll panels,
 * main and settings, swap visibility, and back returns from settings to main before leaving. GIF
 * settings make a round trip under request code 1.
 */
package com.video.leep.video.enlightvideo.ui.save;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Point;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.video.leep.video.enlightvideo.R;
import com.video.leep.video.enlightvideo.edit.screen.ActionMain;
import com.video.leep.video.enlightvideo.entity.VideoProject;
import com.video.leep.video.enlightvideo.ui.activity.BaseActivity;
import com.video.leep.video.enlightvideo.ui.activity.GifExportSettingsActivity;
import com.video.leep.video.enlightvideo.ui.dialog.AdProgressDialog;
import com.video.leep.video.enlightvideo.ui.dialog.DialogHelper;
import com.video.leep.video.enlightvideo.ui.dialog.ProgressDialogs;
import com.video.leep.video.enlightvideo.ui.dialog.SnapchatLoginDialog;
import com.video.leep.video.enlightvideo.ui.social.vimeo.VimeoDialogFragment;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import unnamed.Analytics;
import unnamed.ShareUtils;
import unnamed.VideoFilter;
import unnamed.VideoTheme;

public class SaveVideoActivity extends BaseActivity implements SaveVideoPresenter.Callbacks {

    CollapsableListView resolutionOptions;

    CollapsableListView frameRateOptions;

    CollapsableListView storyCutOptions;

    CollapsableListView removeWatermarkList;

    ExpandableHeightGridView appsGrid;

    ScrollView mainContainer;

    ScrollView settingsContainer;

    CollapsableListView settingsLinkList;

    TextView pageTitle;

    ImageView titleBackButton;

    ImageView titleCloseButton;

    View gallerySaveButton;

    /**
     * Created with the activity. onCreate attaches it and loads the video, and the lifecycle
     * methods forward resume, stop and destroy to it.
     */
    SaveVideoPresenter presenter = new SaveVideoPresenter();
    /**
     * Replaced by each showProgress call. hideProgress and updateProgress act on the latest dialog
     * and do nothing before the first.
     */
    private AdProgressDialog progressDialog;

    private AppsAdapter appsAdapter;
    private VideoTheme videoTheme;
    private VideoFilter videoFilter;
    /**
     * Defaults to 1 when the intent carries no strength.
     */
    private float filterStrength;

    /**
     * Grid positions turned off when any cut other than full length is chosen. By the click switch
     * these are Snapchat, WhatsApp, More, Facebook, LinkedIn and the GIF export at 8, which leaves
     * Messenger, GIF and email on.
     */
    private final List<Integer> disabledAppsForStoryCut = Arrays.asList(0, 4, 5, 6, 7, 8);

    /**
     * Passed to the adapter as its default. Position 8 is the tile whose tap calls
     * exportGif(false).
     */
    private final int defaultAppsIndex = 8;

    public SaveVideoActivity() {
        super();
        new ActivityHolder(this);
    }

    private boolean isMainVisible() {
        return mainContainer.getVisibility() == View.VISIBLE;
    }

    /**
     * onCreate reads these extras back under the same keys. Theme and filter come back through
     * getSerializableExtra.
     */
    public static Intent createIntent(Context context, int videoId,
                                      VideoTheme theme, VideoFilter filter, float filterStrength) {
        Intent intent = new Intent(context, SaveVideoActivity.class);
        intent.putExtra("video_id", videoId);
        intent.putExtra("video_theme_key", theme);
        intent.putExtra("video_filter_key", filter);
        intent.putExtra("video_filter_strength_key", filterStrength);
        return intent;
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public void onBackPressed() {
        // From the settings panel, back returns to the main panel. Only from the main panel does
        // it leave the screen.
        if (!isMainVisible()) {
            showMainContainer();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void close() {
        finish();
    }

    @Override
    public void showProgress(int textResId) {
        // Builds a new dialog on every call, and neither back nor a touch outside can cancel it.
        progressDialog = new AdProgressDialog(getContext());
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setButton(DialogInterface.BUTTON_NEGATIVE, getContext().getString(R.string.cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        // Every dismissal reaches the presenter through this listener, including the one that
        // hideProgress causes.
        progressDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                presenter.onProgressDialogDismissed();
            }
        });
        progressDialog.setMessage(getContext().getString(textResId));
        progressDialog.show();
    }

    @Override
    public void showSaveProgress() {
        showProgress(R.string.share_save_video);
    }

    @Override
    public void showConvertProgress() {
        showProgress(R.string.share_convert_video);
    }

    /**
     * Turns off both share routes, the app grid and the gallery button. enableShareButtons turns
     * both back on.
     */
    @Override
    public void disableShareButtons() {
        appsGrid.setEnabled(false);
        gallerySaveButton.setEnabled(false);
    }

    @Override
    public void hideProgress() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    @Override
    public void enableShareButtons() {
        appsGrid.setEnabled(true);
        gallerySaveButton.setEnabled(true);
    }

    /**
     * Each getter returns an index into the list built in onCreate. setItems has already selected
     * 0 there, so -1 does not appear after onCreate.
     */
    @Override
    public int getFrameRatePosition() {
        return frameRateOptions.getSelectedItemPosition();
    }

    @Override
    public int getStoryCutPosition() {
        return storyCutOptions.getSelectedItemPosition();
    }

    @Override
    public int getResolutionPosition() {
        return resolutionOptions.getSelectedItemPosition();
    }

    /**
     * Goes through the list's normal selection, so a disabled index leaves the previous choice in
     * place.
     */
    @Override
    public void setResolutionPosition(int position) {
        resolutionOptions.setSelectedItemPosition(position);
    }

    @Override
    public void setFrameRatePosition(int position) {
        frameRateOptions.setSelectedItemPosition(position);
    }

    @Override
    public void setStoryCutPosition(int position) {
        storyCutOptions.setSelectedItemPosition(position);
    }

    /**
     * Index 0 is the 1080p entry. If it is already selected it stays selected, and only its text
     * view is switched.
     */
    @Override
    public void disableFullHd() {
        resolutionOptions.disableItem(0);
    }

    @Override
    public void openGifSettings(String path, Point resolution) {
        // Request code 1 is the code onActivityResult matches to receive the chosen GIF settings.
        startActivityForResult(GifExportSettingsActivity.createIntent(
                this, resolution.x, resolution.y, path, videoTheme, videoFilter, filterStrength), 1);
    }

    @Override
    public void setWatermarkOptionVisible(boolean visible) {
        removeWatermarkList.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void shareVideo(VideoProject videoProject, String path) {
        // The hashtag string is passed only when the project asks for it, otherwise null.
        ShareUtils.shareVideo(this, path,
                videoProject.isAutoAddHashtag()
                        ? getString(R.string.videoshop_hashtag)
                        : null);
    }

    @Override
    public void postVideo(VideoProject videoProject, String path) {
        ShareUtils.postVideo(this, path,
                videoProject.isAutoAddHashtag()
                        ? getString(R.string.videoshop_hashtag)
                        : null);
    }

    @Override
    public void shareVideoWithoutText(VideoProject videoProject, String path) {
        ShareUtils.launchShare(this, path, "");
    }

    @Override
    public void showVimeoUpload(VideoProject videoProject, String path) {
        // The project's file is set to the export path before the upload dialog opens.
        videoProject.setFile(path);
        VimeoDialogFragment
                .newInstance(path)
                .show(getSupportFragmentManager(), "dlg");
    }

    @Override
    public void showSnapchatLogin(VideoProject videoProject, String path) {
        SnapchatLoginDialog.newInstance(videoProject).show(getSupportFragmentManager(), "dlg");
    }

    @Override
    public void shareToApp(int appIndex, String path, String text) {
        ShareUtils.shareToApp(this, appIndex, path, text);
    }

    @Override
    public void confirmAppLaunch(int appIndex) {
        // The launch happens only through the presenter, once the user confirms.
        String appName = ShareUtils.getAppName(this, appIndex);
        DialogHelper.showConfirmDialog(this, getString(R.string.share_app_launch_title, appName),
                getString(R.string.share_app_launch_body, appName),
                (dialog, which) -> presenter.launchApp(appIndex));
    }

    @Override
    public void openApp(int appIndex) {
        ShareUtils.openApp(this, ShareUtils.getAppName(this, appIndex), ShareUtils.getAppPackage(appIndex));
    }

    @Override
    public void sendEmail() {
        // Opens a chooser for a plain-text send with no recipients, subject, text or attachment.
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("plain/text");
        intent.putExtra(Intent.EXTRA_EMAIL, new String[0]);
        intent.putExtra(Intent.EXTRA_SUBJECT, "");
        intent.putExtra(Intent.EXTRA_TEXT, "");
        startActivity(Intent.createChooser(intent, "Send"));
    }

    @Override
    public void setWatermarkText(int descriptionResId) {
        // Replaces the watermark list's entries with this one text and selects it, so the text
        // shows in the list's header.
        removeWatermarkList
                .setItems(Collections.singletonList(
                        getString(descriptionResId))
                );
    }

    @Override
    public void showGifResult() {
        DialogHelper.showOkDialog(
                this,
                R.string.share_gif_result_title,
                R.string.share_gif_result_body,
                null
        );
    }

    @Override
    public void confirmGifCompression() {
        DialogHelper.showOkDialog(
                this,
                R.string.share_gif_compression_dialog_title,
                R.string.share_gif_compression_dialog_body,
                (dialog, which) -> presenter.exportGif(false)
        );
    }

    @Override
    public void showGallerySaved() {
        DialogHelper.showOkDialog(
                this,
                R.string.share_upload_complete,
                R.string.share_save_video_completed_to_gallery,
                (dialog, which) -> DialogHelper.showRatingDialog(this)
        );
    }

    @Override
    public void showWaitDialog() {
        ProgressDialogs.show(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Only a successful return from the GIF settings screen reaches the presenter; a cancelled
        // screen passes nothing on.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            GifExportSettingsActivity.GifExportSettings settings =
                    (GifExportSettingsActivity.GifExportSettings)
                            intent.getSerializableExtra("key_gifsettings");
            presenter.onGifSettingsSelected(settings);
        }
    }

    @Override
    public void updateProgress(int progress) {
        if (progressDialog != null) {
            progressDialog.setProgress(progress);
        }
    }

    @Override
    public void showBillingResult(boolean success) {
        // No dialog is shown once the activity is finishing.
        if (!isFinishing()) {
            DialogHelper.showMessageDialog(this,
                    success ? R.string.billing_msg_success : R.string.billing_msg_failed, null);
        }
    }

    /** Brings a panel back to its top before it is shown or hidden. */
    private void prepareContainer(ScrollView container) {
        container.scrollTo(0, 0);
    }

    /** The screen opens on the main panel. */
    private void initViews() {
        showMainContainer();
    }

    /**
     * Both panels scroll back to the top, the title and header buttons switch to the main set, and
     * the settings panel is taken out of layout.
     */
    private void showMainContainer() {
        prepareContainer(settingsContainer);
        prepareContainer(mainContainer);
        pageTitle.setText(R.string.share_title);
        titleBackButton.setVisibility(View.INVISIBLE);
        titleCloseButton.setVisibility(View.VISIBLE);
        settingsContainer.setVisibility(View.GONE);
        mainContainer.setVisibility(View.VISIBLE);
    }

    /**
     * Mirror of showMainContainer: the back arrow shows, the close button hides, and the main
     * panel is taken out of layout.
     */
    private void showSettingsContainer() {
        prepareContainer(mainContainer);
        prepareContainer(settingsContainer);
        pageTitle.setText(R.string.share_advanced_settings);
        titleBackButton.setVisibility(View.VISIBLE);
        titleCloseButton.setVisibility(View.INVISIBLE);
        settingsContainer.setVisibility(View.VISIBLE);
        mainContainer.setVisibility(View.GONE);
    }

    void onSettingsBackCLick() {
        showMainContainer();
    }

    /**
     * Bound to the gallery button by the view binding.
     */
    void onSaveGalleryCLick() {
        if (presenter != null) {
            presenter.saveToGallery();
        }
    }

    @Override
    public void refreshViews() {
    }

    /**
     * Bound to the close button, which shows only on the main panel, where back leaves the screen.
     */
    void onClickCancel() {
        onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ActionMain.runFullAdsSave(this);

        setContentView(R.layout.activity_save_video);

        // bind must follow setContentView so the views exist, and must come before initViews,
        // which uses the bound panels.
        ButterKnife.bind(this);

        initViews();

        int videoId = getIntent().getIntExtra("video_id", 0);
        videoTheme = (VideoTheme) getIntent().getSerializableExtra("video_theme_key");
        videoFilter = (VideoFilter) getIntent().getSerializableExtra("video_filter_key");
        filterStrength = getIntent().getFloatExtra("video_filter_strength_key", 1f);

        appsAdapter = new AppsAdapter(this);
        appsAdapter.setDefaultAppIndex(defaultAppsIndex);
        appsGrid.setAdapter(appsAdapter);
        appsGrid.setExpanded(true);

        appsGrid.setOnItemClickListener((parent, view, position, id) -> {
            // Tiles that the story cut disabled only show an explanation and go no further.
            if (appsAdapter.isDisabled(position)) {
                DialogHelper.showConfirmDialog(
                        this,
                        getString(R.string.share_storycut_disable_title),
                        getString(R.string.share_storycut_disable_message),
                        null
                );
                return;
            }
            // Each grid position maps to one presenter action; positions beyond 8 do nothing.
            switch (position) {
                case 0:
                    presenter.onSnapchatClick();
                    break;
                case 1:
                    presenter.onMessengerClick();
                    break;
                case 2:
                    presenter.onGifClick();
                    break;
                case 3:
                    presenter.onEmailClick();
                    break;
                case 4:
                    presenter.onWhatsappClick();
                    break;
                case 5:
                    presenter.onMoreClick();
                    break;
                case 6:
                    presenter.onFacebookClick();
                    break;
                case 7:
                    presenter.onLinkedinClick();
                    break;
                case 8:
                    presenter.exportGif(false);
                    break;
            }
        });

        // Entry order matters: disableFullHd turns off index 0, and the presenter's resolution
        // positions index this list.
        resolutionOptions
                .setItems(
                        Arrays.asList(
                                "1080p",
                                String.format("720p (%s)", getString(R.string.share_recommended)),
                                "360p"
                        ));

        frameRateOptions
                .setItems(
                        Arrays.asList(
                                String.format("30 fps (%s)", getString(R.string.share_recommended)),
                                "60 fps"
                        ));

        // Position 0 is full length, and the other entries pass 10 to 60 into the option string.
        storyCutOptions
                .setItems(
                        Arrays.asList(
                                getString(R.string.share_storycut_full_length),
                                getString(R.string.share_storycut_option, 10),
                                getString(R.string.share_storycut_option, 15),
                                getString(R.string.share_storycut_option, 20),
                                getString(R.string.share_storycut_option, 30),
                                getString(R.string.share_storycut_option, 45),
                                getString(R.string.share_storycut_option, 60)
                        ));

        removeWatermarkList.hideSelectionMark();
        // This replaces the list's own open-and-close listener, so a tap asks the presenter to
        // remove the watermark instead of opening the list.
        removeWatermarkList.setOnClickListener(view -> presenter.removeWatermark(this));

        settingsLinkList
                .setItems(Arrays.asList(
                        getString(R.string.share_advanced_settings)
                ));
        settingsLinkList.hideSelectionMark();
        // Same replacement: a tap opens the settings panel.
        settingsLinkList.setOnClickListener(view -> showSettingsContainer());
        settingsLinkList.showLabelOnly();

        // Any cut other than full length disables some share targets
        storyCutOptions
                .setOnItemSelectedListener((position, text) -> {
                    // Passing null clears every disabled position.
                    appsAdapter.setDisabledApps(position > 0 ? disabledAppsForStoryCut : null);
                    appsAdapter.notifyDataSetChanged();
                });

        // attach comes before loadVideo so the presenter has these callbacks while it loads.
        presenter.attach(this);
        presenter.loadVideo(videoId, videoTheme, videoFilter, filterStrength);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            presenter.destroy();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (presenter != null) {
            presenter.resume();
            // The pending flag is cleared before onShareReturned, so each return from a started
            // share is handled once.
            if (presenter.isPendingShare() && presenter.isShareStarted()) {
                presenter.resetPendingShare();
                presenter.onShareReturned();
            }
        }
        Analytics.logEvent("resume");
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (presenter != null)
            presenter.stop();
    }
}
