/*
 * Holds the project and clip being cropped and pushes the clip's thumbnail and saved crop to the
 * view. The project and clip come either from the editor session and database through load, or
 * straight from the caller through setProjectAndClip. Subclasses supply the title and colour
 * handling. saveCrop writes zoom and offsets onto the clip and persists it. Both fields stay null
 * until one of the loaders runs, so a loader has to run before saveCrop.
 */
package com.video.leep.video.enlightvideo.ui.resize;

import android.content.Context;

import com.video.leep.video.enlightvideo.EditorSession;
import com.video.leep.video.enlightvideo.db.DatabaseHelper;
import com.video.leep.video.enlightvideo.entity.VideoClip;
import com.video.leep.video.enlightvideo.entity.VideoProject;

import java.sql.SQLException;

import unnamed.Analytics;
import unnamed.BasePresenter;
import unnamed.ExportOptions;

public abstract class BaseResizePresenter extends BasePresenter<ResizeView> {
    protected VideoClip clip;
    protected VideoProject project;
    protected int mode;
    protected int index;
    protected String filePath;

    /**
     * If there is no current project, or the clip lookup or copy throws, the failure is logged and
     * the method returns before the title and thumbnail are set.
     */
    public void load(Context context, int mode, int index, int videoClipId, int clipId, String filePath) {
        this.mode = mode;
        this.index = index;
        this.filePath = filePath;

        this.project = EditorSession.getInstance().getCurrentProject(context);
        if (project == null) {
            Analytics.logException(new RuntimeException("VideoProjectScope.getActiveProject() is empty!"));
            return;
        }

        try {
            // A clipId of -1 means there is no stored clip, so a copy of the project's first clip
            // is built on filePath instead.
            if (clipId != -1) {
                clip = getDatabase(context).videoClipDao().queryForId(clipId);
            } else {
                clip = createCopyClip(project.getClipByIndex(0));
                clip.setProject(project);
            }
        } catch (Exception e) {
            Analytics.logException(e);
            return;
        }

        updateTitle();
        // Any mode other than 1 shows the thumbnail in a square frame, which also makes
        // ApplyZoomRunnable reset the zoom instead of restoring it.
        updateThumbnail(mode != 1);
    }

    /**
     * Forces mode 1 and index 0, so the thumbnail always uses the project's own frame shape.
     */
    public void setProjectAndClip(VideoProject project, VideoClip clip) {
        this.mode = 1;
        this.index = 0;
        this.project = project;
        this.clip = clip;

        updateTitle();
        updateThumbnail(false);
    }

    public void onZoomChanged(float zoom) {

    }

    /**
     * A SQLException from update() is only logged, and the new zoom and offset stay set on the
     * in-memory clip.
     */
    public void saveCrop(float cropScale, float cropOffsetX, float cropOffsetY, Context context,
                         ExportOptions exportOptions) {
        try {
            clip.setZoomFactor(cropScale);
            clip.setOffset(cropOffsetX, cropOffsetY);
            clip.update();
        } catch (SQLException e) {
            Analytics.logException(e);
        }
    }

    public abstract void onColorSelected(int color);

    protected abstract void updateTitle();

    public void onPause() {

    }

    private DatabaseHelper getDatabase(Context context) {
        return DatabaseHelper.getInstance(context);
    }

    /**
     * The copy is reset to a video clip with no rotation. In mode 2 its duration is capped at 6500.
     */
    private VideoClip createCopyClip(VideoClip sourceClip) {
        VideoClip newClip = new VideoClip(sourceClip);
        newClip.setFile(filePath);
        newClip.setType(VideoClip.TYPE_VIDEO);
        newClip.setRotateAngle(0);

        // Example: a 9000 project gives a 6500 copy, and a 4000 project gives 4000. Other modes
        // keep the source duration.
        if (mode == 2) {
            if (project.getDuration() > 6500) {
                newClip.setDuration(6500);
            } else {
                newClip.setDuration(project.getDuration());
            }
        }
        return newClip;
    }

    /**
     * maxScale is 4 unless the frame is not square, the project is not square, and the project and
     * clip orientations match; then it is 2.
     */
    private void updateThumbnail(boolean square) {
        String thumbPath = clip.generateThumbnailFromVideoFile();
        float maxScale = 4f;
        if (!square && !project.isInSquare() && project.getOrientation() == clip.getOrientation()) {
            maxScale = 2f;
        }
        // The project orientation is used as an index into FrameShape.values(), so it must be a
        // valid ordinal. Minimum zoom is fixed at 0.7.
        getView().showImage(thumbPath, ExportOptions.FrameShape.values()[project.getOrientation()], square, 0.7f, maxScale,
                clip.getRotateAngle(), clip.isFlipped(), clip.getZoomFactor(), clip.getOffsetX(), clip.getOffsetY());
    }
}
