package com.video.leep.video.enlightvideo.ui.projects;

import com.video.leep.video.enlightvideo.AppPreferences;

/**
 * Whether the projects screen's prompt was answered; once it was, it is not asked again.
 */
class PromptState {
    private static final String FLAG_ANSWERED = "projects_prompt_answered";
    private final AppPreferences prefs;

    PromptState(AppPreferences prefs) {
        this.prefs = prefs;
    }

    boolean isAnswered() {
        return prefs.getFlag(FLAG_ANSWERED);
    }

    void markAnswered() {
        prefs.setFlag(FLAG_ANSWERED, true);
    }
}
