/*
 * Screen for cropping a video clip: the user pans and zooms a thumbnail inside a frame shaped like
 * the project and picks a letterbox background colour. Once the player is ready it gives the
 * current project and edited clip to a ResizeVideoPresenter, which calls back showImage. showImage
 * posts CropLayoutRunnable, which sizes the frame and then posts ApplyZoomRunnable to restore the
 * saved zoom. Touch moves update the shared crop fields and enable Done. Done passes them to the
 * presenter, and Cancel drops the edit.
 */
package com.video.leep.video.enlightvideo.ui.resize;

import android.app.ProgressDialog;
import android.graphics.Color;
import android.graphics.PointF;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.video.leep.video.enlightvideo.EditorSession;
import com.video.leep.video.enlightvideo.R;
import com.video.leep.video.enlightvideo.entity.VideoClip;
import com.video.leep.video.enlightvideo.entity.VideoProject;
import com.video.leep.video.enlightvideo.ui.adapter.ClipColorsAdapter;
import com.video.leep.video.enlightvideo.ui.dialog.DialogHelper;
import com.video.leep.video.enlightvideo.ui.player.VideoPlayerView;
import com.video.leep.video.enlightvideo.ui.widget.TouchImageView;

import unnamed.Analytics;
import unnamed.AppSettings;
import unnamed.BaseFragment;
import unnamed.ClipColors;
import unnamed.ExportOptions;
import unnamed.ImageUtils;

public class ResizeVideoFragment extends BaseFragment implements ResizeView {
    /**
     * The view fields below are filled by ResizeVideoFragment_ViewBinding in onCreateView, and
     * unbind sets them to null again in onDestroyView.
     */
    ViewGroup mRootView;

    TouchImageView mCropView;

    View placeholderTouchView;
    View borderView;

    RecyclerView mLetterboxRecyclerView;
    View doneButton;

    BaseResizePresenter presenter;
    ClipColors clipColors;
    private Unbinder unbinder;

    /**
     * Crop state from the last touch move. Scale is the view zoom; offsets lie in [-1, 1], with
     * small values snapped to 0. Until the first move they hold 0.
     */
    private float cropScale;
    private float cropOffsetX;
    private float cropOffsetY;

    /**
     * Last seen scroll position, kept only to skip moves that did not change it.
     */
    private float scrollX;
    private float scrollY;
    private ProgressDialog progressDialog;

    public static ResizeVideoFragment newInstance(int index) {
        ResizeVideoFragment fragment = new ResizeVideoFragment();
        fragment.setHasOptionsMenu(false);
        // The clip index is stored as a fragment argument through BaseFragment.
        BaseFragment.setClipArgument(fragment, index);
        return fragment;
    }

    public void closeFragment() {
        closeScreen();
    }

    /**
     * Reloads the editor's project, then closes. A reload that throws is printed, and the screen
     * still closes.
     */
    public void notifyAndClose() {
        if (getEditor() != null) {
            try {
                getEditor().reloadProject();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        closeFragment();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // The listener is cleared before unbind, because unbind sets mCropView to null.
        mCropView.setOnTouchImageViewListener(null);
        unbinder.unbind();
        presenter.detachView();
    }

    @Override
    public void onPause() {
        super.onPause();
        presenter.onPause();
    }

    /**
     * Scrolls to a palette position and highlights it; the adapter must already be the
     * ClipColorsAdapter set by setClipColors.
     */
    public void selectColor(int position) {
        if (mLetterboxRecyclerView != null) {
            mLetterboxRecyclerView.scrollToPosition(position);
            ((ClipColorsAdapter) mLetterboxRecyclerView.getAdapter()).setSelectedPosition(position);
        }
    }

    public void setBackground(int color) {
        mCropView.setBackgroundColor(color);
    }

    /**
     * Only the latest dialog is kept. Dismissal is skipped if no dialog was shown or the activity
     * is gone or destroyed.
     */
    public void showProgress(boolean show) {
        if (show) {
            progressDialog = DialogHelper.showProgressDialog(getActivity(), R.string.settings_processing_photos_message);
        } else if (progressDialog != null && getActivity() != null && !getActivity().isDestroyed()) {
            progressDialog.dismiss();
        }
    }

    public void onClickCancel() {
        cancelEdit();
    }

    public void onClickDone() {
        applyCrop();
    }

    @Override
    protected String getTitle() {
        return getString(R.string.crop_video);
    }

    @Override
    protected void onClose() {
        super.onClose();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Analytics.logScreen("Resize video page");

        // Done stays disabled until a touch move or a palette tap enables it.
        doneButton.setEnabled(false);
    }

    /**
     * Called from the presenter's updateTitle; it only gives the palette list its horizontal
     * layout.
     */
    public void initLetterbox(String subtitle) {
        setupLetterboxRecycler();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                                    Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_resize_video, container, false);
        unbinder = ButterKnife.bind(this, rootView);

        // The presenter is attached after binding, so its callbacks find the views; onDestroyView
        // detaches it.
        presenter = new ResizeVideoPresenter(this);
        presenter.attachView(this);
        return rootView;
    }

    @Override
    protected void onPlayerReady(VideoPlayerView player) {
        // Nothing loads until BaseFragment reports the player ready.
        loadProject();
    }

    private void loadProject() {
        VideoProject project = EditorSession.getInstance().getCurrentProject(getActivity());
        // Without a current project the failure is logged and the edit cancelled. Otherwise the
        // presenter gets the project and clip, which starts showImage and the palette setup.
        if (project == null) {
            Analytics.logException(new RuntimeException("VideoProjectScope.getActiveProject() is empty!"));
            cancelEdit();
            return;
        }

        VideoClip clip = getEditedClip();
        presenter.setProjectAndClip(project, clip);
    }

    /**
     * The palette is stored for ColorItemClickListener lookups. If the list is unbound, only the
     * field is set.
     */
    public void setClipColors(ClipColors colors) {
        clipColors = colors;
        ClipColorsAdapter adapter = new ClipColorsAdapter(colors, new ColorItemClickListener(this));
        if (mLetterboxRecyclerView != null) {
            mLetterboxRecyclerView.setAdapter(adapter);
        }
    }

    @Override
    public void showImage(String filePath, ExportOptions.FrameShape orientation, boolean square, float minScale, float maxScale,
                          int rotateAngle, boolean flipVertically, float zoomFactor, float offsetX, float offsetY) {
        // Stays invisible until layoutCropView sizes the view and makes it visible.
        mCropView.setVisibility(View.INVISIBLE);

        setBackground(Color.BLACK);
        boolean result = ImageUtils.loadImage(filePath, mCropView, rotateAngle, flipVertically);
        // A failed image load only shows a toast; the zoom limits and layout still go ahead.
        if (!result) {
            DialogHelper.showLongToast(getActivity(), R.string.crop_error_image_creation);
        }

        mCropView.setMinZoom(minScale);
        mCropView.setMaxZoom(maxScale);

        mCropView.setOnTouchImageViewListener(new CropTouchListener());

        // Posted so it runs on a later message-queue turn, since layoutCropView reads
        // placeholderTouchView's measured size.
        mRootView.post(new CropLayoutRunnable(this, square, orientation, zoomFactor, offsetX, offsetY));
    }

    // Sizes the crop view to a square, 16:9 or 9:16 frame inside the placeholder.
    void layoutCropView(boolean square, ExportOptions.FrameShape orientation) {
        int canvasWidth = placeholderTouchView.getWidth();
        int canvasHeight = placeholderTouchView.getHeight();
        // width starts as the larger side and height as width * 9 / 16. Example on a 1080x1600
        // placeholder: 1600 and 900.
        int width = canvasWidth >= canvasHeight ? canvasWidth : canvasHeight;
        int height = (int) (width / (16.f / 9));

        // Square uses the smaller side; on 1080x1600 that is 1080x1080.
        if (square || orientation == ExportOptions.FrameShape.SQUARE) {
            height = canvasWidth >= canvasHeight ? canvasHeight : canvasWidth;
            width = height;
        } else if (orientation == ExportOptions.FrameShape.LANDSCAPE) {
            width = width >= canvasWidth ? canvasWidth : width;
            height = width >= canvasWidth ? (int) (canvasWidth / (16.f / 9)) : height;
        } else {
            int cropWidth = width > canvasHeight ? (int) (canvasHeight / (16.f / 9)) : height;
            height = width > canvasHeight ? canvasHeight : width;
            width = cropWidth;
        }
        mCropView.getLayoutParams().width = width;
        mCropView.getLayoutParams().height = height;
        mCropView.requestLayout();

        mCropView.setVisibility(View.VISIBLE);
        borderView.setVisibility(View.VISIBLE);
    }

    /**
     * Runs on each pan or zoom move of the crop view and turns its scroll position into crop
     * state.
     */
    private class CropTouchListener implements TouchImageView.OnTouchImageViewListener {
        @Override
        public void onMove() {
            if (!doneButton.isEnabled()) {
                doneButton.setEnabled(true);
            }

            // Skip when the scroll position hasn't changed.
            PointF currentPoint = mCropView.getScrollPosition();
            // A zoom that leaves this point unchanged is skipped too, so applyCrop rereads the
            // zoom to keep the saved scale current.
            if (scrollX == currentPoint.x && scrollY == currentPoint.y) return;

            scrollX = currentPoint.x;
            scrollY = currentPoint.y;

            // Compute Scale
            cropScale = mCropView.getCurrentZoom();
            presenter.onZoomChanged(mCropView.getCurrentZoom());

            // Obtain crop relative coordinates
            float posX = currentPoint.x - 0.5f;
            float posY = currentPoint.y - 0.5f;
            cropOffsetX = -1 * posX * 2.f;
            cropOffsetY = posY * 2.f;
            cropOffsetX = Math.abs(cropOffsetX) < 0.01 ? 0 : cropOffsetX;
            cropOffsetY = Math.abs(cropOffsetY) < 0.01 ? 0 : cropOffsetY;
            Analytics.log("x: " + currentPoint.x + " y: " + currentPoint.y);
            Analytics.log("Crop Scale: " + cropScale);
            Analytics.log("Crop Offset: " + cropOffsetX + " " + cropOffsetY);
        }
    }

    private void setupLetterboxRecycler() {
        if (mLetterboxRecyclerView != null) {
            mLetterboxRecyclerView.setHasFixedSize(true);
            LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
            mLetterboxRecyclerView.setLayoutManager(layoutManager);
        }
    }

    private void applyCrop() {
        // Rereads the zoom because the last move may have been skipped; the offsets come from the
        // last recorded move.
        cropScale = mCropView.getCurrentZoom();

        presenter.saveCrop(cropScale, cropOffsetX, cropOffsetY, getActivity(), AppSettings.getInstance().getExportOptions());
    }

    // Maps a crop offset in [-1, 1] back to a scroll position in [0, 1].
    float fromNormalizedOffset(float center) {
        // Example: -0.5 gives 0.25, undoing onMove's y of 0.25.
        return 0.5f + center / 2.0f;
    }

    float toNormalizedOffset(float offset) {
        // Inverse for the negated X axis: -0.5 gives 0.75, matching onMove, where x 0.75 became
        // -0.5.
        return 0.5f - offset / 2.0f;
    }
}
