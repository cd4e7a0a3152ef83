/*
 * Moves a bubble's start time to a timeline position when the Completable is subscribed. The
 * presenter converts the position to a time and the project adjusts it. Any failure is only
 * logged, and the Completable completes regardless.
 */
package com.video.leep.video.enlightvideo.ui.editvideo;

import io.reactivex.CompletableEmitter;
import io.reactivex.CompletableOnSubscribe;

import unnamed.Analytics;
import unnamed.Bubble;

class BubbleTimeAdjuster implements CompletableOnSubscribe {
    final EditVideoPresenter presenter;
    final float bubblePosition;
    final Bubble bubble;

    BubbleTimeAdjuster(EditVideoPresenter presenter, float bubblePosition, Bubble bubble) {
        this.presenter = presenter;
        this.bubblePosition = bubblePosition;
        this.bubble = bubble;
    }

    @Override
    public void subscribe(CompletableEmitter emitter) throws Exception {
        Analytics.log("bubble pos=%f", bubblePosition);
        try {
            long newBubbleTime =
                    presenter.project.adjustBubbleStartTime(
                            presenter.positionToTime(bubblePosition));
            // For example, an old start of 1000 and a new time of 1010 differ by 10, which is not
            // above 15, so nothing changes.
            Analytics.log("bubble new time %d", newBubbleTime);
            // only apply shifts larger than the threshold
            if (Math.abs(newBubbleTime - bubble.getStartTime()) > 15L) {
                // History is saved only by the first applied shift while historySaved is false;
                // later shifts skip it while the flag stays true.
                if (!presenter.historySaved) {
                    presenter.saveHistory();
                    presenter.historySaved = true;
                }
                bubble.setStartTime(newBubbleTime);
                if (bubble.isActive()) {
                    presenter.player.refresh();
                }
            }
        } catch (Exception e) {
            Analytics.logError(e);
        }
        emitter.onComplete();
    }
}
