package unnamed;

import com.video.leep.video.enlightvideo.entity.VideoFrame;
import com.video.leep.video.enlightvideo.ui.common.widget.VideoTimelineView;
import com.video.leep.video.enlightvideo.ui.player.VideoPlayerView;

import java.util.List;

/**
 * What a subscreen fragment (a {@link BaseFragment}) may ask of the editor that hosts it. The
 * editor screen (ui.editvideo.EditVideoActivity) implements it; a subscreen reaches it through
 * {@link BaseFragment#getEditor()}.
 *
 * Timeline units: a time is in milliseconds of the project; a position is in pixels along the
 * timeline's frame strip (0 = the project's start); a percent is 0..100 of the project.
 */
public interface EditorHost {

    /** The editor's preview player, shared with the subscreen while it is open. */
    VideoPlayerView getPlayerView();

    /** The editor's timeline of the whole project. */
    VideoTimelineView getTimelineView();

    /** The frames the timeline shows, in project order. */
    List<VideoFrame> getTimelineData();

    /** Shows or hides the editor's timeline. */
    void setTimelineVisible(boolean visible);

    /** The timeline position (pixels) of a project time (ms). */
    float timeToPosition(long timeMs);

    /** The project time (ms) at a timeline position (pixels). */
    long positionToTime(float position);

    /** The project time (ms) at a percent (0..100) of the project. */
    long getTimeAtPercent(float percent);

    /** Scrolls the timeline to a timeline position (pixels) and moves the preview there. */
    void setTimelinePosition(float position);

    /** Scrolls the timeline and the preview to a project time (ms). */
    void seekTo(long timeMs);

    /** Shows or hides the editor's busy indicator. */
    void setProgressVisible(boolean visible);

    /** The subscreen changed the project: the editor reloads it from the database and redraws. */
    void reloadProject();

    /**
     * Closes the open subscreen: calls its {@link BaseFragment#onClose()}, removes it and gives the
     * player and the timeline back to the editor. Does nothing when no subscreen is open.
     */
    void closeSubscreen();

    /** The subscreen is about to apply its edit to the project (the editor keeps an undo step). */
    void onApply();

    /** The subscreen's edit was given up. */
    void onCancel();

    /** Turns the preview to an orientation (degrees) after a subscreen changed the clip. */
    void setOrientation(int orientation);
}
