/*
 * Receives import results from the clip importer and passes them to the host gallery-picker
 * activity as a list of clip ids; cancellation is only logged.
 */
package unnamed;

import com.video.leep.video.enlightvideo.entity.VideoClip;
import com.video.leep.video.enlightvideo.ui.activity.GalleryPickerActivity;
import com.video.leep.video.enlightvideo.video.ClipImporter;

import java.util.ArrayList;
import java.util.List;

class ImportListener implements ClipImporter.Listener {
    final ImportController controller;

    ImportListener(ImportController controller) {
        this.controller = controller;
    }

    @Override
    public void onClipsSelected(List<VideoClip> videoClips, boolean fromMyVideos) {
        ArrayList<Integer> videoClipsIds = new ArrayList<>();
        // A null list reports nothing to the activity, while an empty list still reports an empty
        // id list.
        if (videoClips != null) {
            for (VideoClip videoClip : videoClips) {
                videoClipsIds.add(videoClip.getId());
            }
            ((GalleryPickerActivity) controller.getHostActivity()).onClipsImported(videoClipsIds, fromMyVideos);
        }
    }

    @Override
    public void onCancel() {
        Analytics.logDebug("cancel importing video clips");
    }

    @Override
    public void onError(Exception e) {
    }
}
