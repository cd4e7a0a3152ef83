/*
 * Loads videos in the background through the controller, then hands the controller's loaded videos
 * to the host gallery-picker activity and switches to the videos tab.
 */
package unnamed;

import android.content.Context;

import com.video.leep.video.enlightvideo.ui.activity.GalleryPickerActivity;

class ImportVideosTask extends BaseAsyncTask<Boolean> {
    final ImportController controller;
    ImportVideosTask(ImportController controller, Context context) {
        super(context);
        this.controller = controller;
    }

    @Override
    public void onPostExecute(Boolean result) {
        super.onPostExecute(result);
        ((GalleryPickerActivity) controller.getHostActivity()).showVideos(controller.loadedVideos);
        controller.showTab(MediaType.Kind.VIDEOS);
    }

    @Override
    public Boolean call() throws Exception {
        controller.loadVideos();
        // Returns true whenever loadVideos returns without throwing.
        return true;
    }
}
