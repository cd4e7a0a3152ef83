package unnamed;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.ViewGroup;

import com.video.leep.video.enlightvideo.EditorSession;
import com.video.leep.video.enlightvideo.entity.VideoClip;
import com.video.leep.video.enlightvideo.entity.VideoProject;
import com.video.leep.video.enlightvideo.ui.dialog.DialogHelper;
import com.video.leep.video.enlightvideo.ui.player.VideoPlayerView;

import java.util.List;

/**
 * Base of every editor subscreen (trim, speed, delete clips, text, adjust display, tilt-shift,
 * resize, voice-over, sound). The editor ({@link EditorHost}) shows the subscreen in its subscreen
 * container, shows its {@link #getTitle() title}, hands it the preview player
 * ({@link #onPlayerReady}) and closes it again ({@link #onClose}).
 *
 * A subscreen ends in one of two ways: {@link #finishEdit()} (the project changed) or
 * {@link #cancelEdit()} (nothing changed); {@link #closeScreen()} just leaves.
 */
public abstract class BaseFragment extends Fragment {
    /** The argument holding the edited clip's index in the project's clip order. */
    public static final String ARG_CLIP_INDEX = "clip_index";

    /** The editor's preview player, set before {@link #onPlayerReady} is called. */
    public VideoPlayerView playerView;

    private ProgressDialog progressDialog;

    /** Puts the index (in the project's clip order) of the clip a new subscreen edits. */
    public static void setClipArgument(Fragment fragment, int clipIndex) {
        Bundle args = fragment.getArguments() != null ? fragment.getArguments() : new Bundle();
        args.putInt(ARG_CLIP_INDEX, clipIndex);
        fragment.setArguments(args);
    }

    /** The title the editor shows while this subscreen is open. */
    protected abstract String getTitle();

    /** The container in the subscreen's layout that holds an ad, or null for none. */
    protected ViewGroup getAdContainer() {
        return null;
    }

    /** Called once the editor's preview player is ready for this subscreen ({@link #playerView}). */
    protected void onPlayerReady(VideoPlayerView player) {
    }

    /**
     * Called by the editor when it closes this subscreen, before the fragment is removed.
     * Overrides release what the subscreen holds and call super.
     */
    protected void onClose() {
        hideProgress();
    }

    /** The editor hosting this subscreen, or null when not attached to one. */
    public EditorHost getEditor() {
        return (getActivity() instanceof EditorHost) ? (EditorHost) getActivity() : null;
    }

    /** Leaves the subscreen; the editor calls {@link #onClose()} and removes it. */
    public void closeScreen() {
        if (getEditor() != null) {
            getEditor().closeSubscreen();
        }
    }

    /** Gives up the edit: nothing in the project changed. */
    public void cancelEdit() {
        if (getEditor() != null) {
            getEditor().onCancel();
        }
        closeScreen();
    }

    /** Ends the edit that changed the project: the editor reloads it, then the subscreen closes. */
    public void finishEdit() {
        if (getEditor() != null) {
            getEditor().reloadProject();
        }
        closeScreen();
    }

    /** The project being edited. */
    public VideoProject getActiveProject() {
        return EditorSession.getInstance().getCurrentProject(getActivity());
    }

    /** The clip this subscreen edits (see {@link #setClipArgument}), or null. */
    public VideoClip getEditedClip() {
        VideoProject project = getActiveProject();
        if (project == null || getArguments() == null) {
            return null;
        }
        int index = getArguments().getInt(ARG_CLIP_INDEX, -1);
        List<VideoClip> clips = project.getClipList();
        return (index >= 0 && index < clips.size()) ? clips.get(index) : null;
    }

    /**
     * Loads a clip into the editor's player and reports to the listener (may be null) when the
     * player is ready or failed.
     */
    public void loadClip(VideoClip clip, VideoPlayerView.ReadyListener listener) {
        if (getEditor() == null) {
            return;
        }
        playerView = getEditor().getPlayerView();
        try {
            playerView.prepare(clip);
        } catch (Exception e) {
            Analytics.logException(e);
            if (listener != null) {
                listener.onFailed();
            }
            return;
        }
        if (listener != null) {
            listener.onReady();
        }
    }

    /** Makes the subscreen take part in the editor's menu (false while it closes). */
    public void setActive(boolean active) {
        setMenuVisibility(active);
    }

    /** Shows a blocking progress dialog with a message. */
    public void showProgress(int messageId) {
        hideProgress();
        if (getActivity() != null) {
            progressDialog = DialogHelper.showProgressDialog(getActivity(), messageId);
        }
    }

    public void hideProgress() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        progressDialog = null;
    }

    // Entry points for the editor (not hooks): the hooks above stay protected.

    /** Called by the editor once the subscreen's view exists: hands it the preview player. */
    public final void attachPlayer(VideoPlayerView player) {
        playerView = player;
        onPlayerReady(player);
    }

    /** Called by the editor when it closes the subscreen. */
    public final void dispatchClose() {
        onClose();
    }

    /** The title the editor shows for the subscreen. */
    public final String getTitleForEditor() {
        return getTitle();
    }
}
