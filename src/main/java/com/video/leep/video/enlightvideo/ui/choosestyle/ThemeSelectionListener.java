/*
 * Reacts to taps in the theme list by checking the tapped theme against the activity's usage rule,
 * then either selecting it or showing the premium dialog.
 */
package com.video.leep.video.enlightvideo.ui.choosestyle;

import com.video.leep.video.enlightvideo.VlogStarApp;

import java.util.List;

import unnamed.PremiumDialog;
import unnamed.VideoTheme;

/**
 * A tapped theme is applied once it may be used; otherwise the premium dialog offers it.
 */
class ThemeSelectionListener implements VideoThemesAdapter.ItemListener {
    final ChooseStyleActivity activity;
    final List<VideoTheme> themes;

    ThemeSelectionListener(ChooseStyleActivity activity, List<VideoTheme> themes) {
        this.activity = activity;
        this.themes = themes;
    }

    @Override
    public void onThemeClicked(int position) {
        VideoTheme theme = themes.get(position);
        if (activity.canUseFilter(theme)) {
            activity.selectTheme(theme);
        } else {
            // The selection is wrapped in a lambda that is handed to UnlockListener, so the theme
            // is applied only if that listener runs the lambda.
            PremiumDialog.show(activity, VlogStarApp.fromContext(activity).getPrefs(), null,
                    new UnlockListener(activity, () -> activity.selectTheme(theme)), false);
        }
    }
}
