/*
 * Adds background colour handling to the base crop presenter. Palette taps preview a colour on the
 * crop view and hold it as pending. After either loader, the fragment gets the palette and the
 * project's current colour is highlighted. Saving records the project in ProjectHistory, writes
 * the crop, and stores a changed colour. If the project has photo clips, PhotoClipsUpdater then
 * runs off the main thread and SaveSubscriber closes the screen; otherwise the fragment closes at
 * once.
 */
package com.video.leep.video.enlightvideo.ui.resize;

import android.app.Application;
import android.content.Context;

import com.video.leep.video.enlightvideo.R;
import com.video.leep.video.enlightvideo.VlogStarApp;
import com.video.leep.video.enlightvideo.entity.VideoClip;
import com.video.leep.video.enlightvideo.entity.VideoProject;

import java.sql.SQLException;

import io.reactivex.Single;
import unnamed.ClipColors;
import unnamed.ExportOptions;
import unnamed.PhotoClipsUpdater;
import unnamed.ProjectHistory;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class ResizeVideoPresenter extends BaseResizePresenter {
    ResizeVideoFragment fragment;
    /**
     * 0 means no colour was picked, so a palette colour whose value is 0 is never saved.
     */
    private int pendingColor = 0;
    private ClipColors colors;

    public ResizeVideoPresenter(ResizeVideoFragment fragment) {
        this.fragment = fragment;

        // Built from the fragment's activity at construction, so the fragment must be attached by
        // then.
        colors = new ClipColors(fragment.getActivity());
    }

    @Override
    public void onColorSelected(int color) {
        fragment.setBackground(color);
        pendingColor = color;
    }

    private void applyBackgroundToPhotos() {
        fragment.showProgress(true);

        PhotoClipsUpdater task = new PhotoClipsUpdater(project);

        // Runs on the io scheduler and delivers on the main thread, so SaveSubscriber can touch
        // the fragment.
        Single<Boolean> update = task.update()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io());

        SaveSubscriber subscriber = new SaveSubscriber(this);
        update.subscribe(subscriber);

        // Registered through addDisposable, so the base presenter can dispose it.
        addDisposable(subscriber);
    }

    @Override
    protected void updateTitle() {
        Application app = VlogStarApp.getInstance();
        String titleText;
        // Landscape is checked before square, so a project reporting both gets the landscape text.
        if (project.isInLandscape()) {
            titleText = app.getString(R.string.crop_video_project_in_landscape_text);
        } else if (project.isInSquare()) {
            titleText = app.getString(R.string.crop_video_project_in_square_text);
        } else {
            titleText = app.getString(R.string.crop_video_project_in_portrait_text);
        }
        fragment.initLetterbox(titleText);
    }

    @Override
    public void load(Context context, int mode, int index, int videoClipId, int clipId, String filePath) {
        super.load(context, mode, index, videoClipId, clipId, filePath);

        fragment.setClipColors(colors);
        selectBackgroundColorInList();
    }

    @Override
    public void setProjectAndClip(VideoProject project, VideoClip clip) {
        super.setProjectAndClip(project, clip);

        fragment.setClipColors(colors);
        selectBackgroundColorInList();
    }

    /**
     * Runs after showImage set black, so a match replaces it. Only the first matching entry is
     * used, and with no match nothing changes.
     */
    private void selectBackgroundColorInList() {
        int currentColor = project.getBackgroundColor();
        for (int i = 0; i < colors.getCount(); i++) {
            int color = colors.getColor(i);
            if (color == currentColor) {
                fragment.setBackground(currentColor);
                fragment.selectColor(i);
                break;
            }
        }
    }

    @Override
    public void saveCrop(float cropScale, float cropOffsetX, float cropOffsetY, Context context, ExportOptions exportOptions) {
        // The project goes into history before the crop or colour is written.
        ProjectHistory.getInstance().save(project);

        super.saveCrop(cropScale, cropOffsetX, cropOffsetY, context, exportOptions);

        // Example: a current colour of white with red pending is saved; pending equal to current,
        // or 0, is skipped.
        if (pendingColor != 0 && pendingColor != project.getBackgroundColor()) {
            project.saveBackgroundColor(pendingColor);

            try {
                project.update();
                // A failed update is only printed, and the photo update and close still follow.
                project.refresh();
            } catch (SQLException e) {
                e.printStackTrace();
            }

            if (project.hasPhotoClips()) {
                applyBackgroundToPhotos();
                // Returns so that SaveSubscriber, not this method, closes the fragment after the
                // photo update.
                return;
            }
        }

        fragment.closeFragment();
    }
}
