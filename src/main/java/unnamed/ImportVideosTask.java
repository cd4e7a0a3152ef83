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
    public void onSuccess(Boolean result) {
        super.onSuccess(result);
        ((GalleryPickerActivity) controller.getHostActivity()).showVideos(controller.loadedVideos);
        controller.showTab(MediaType.Kind.VIDEOS);
    }

    @Override
    public Boolean doInBackground() throws Exception {
        controller.loadVideos();
        return true;
    }

    @Override
    public boolean shouldShowProgress() {
        return true;
    }
}
