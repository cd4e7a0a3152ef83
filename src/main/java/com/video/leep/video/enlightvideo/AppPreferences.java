/*
 * Stores app and user settings in two private SharedPreferences files and exposes typed getters
 * and setters for them. The "configs" file holds project, toolbar, dialog, camera and feature
 * flags, and the "user_configs" file holds the user id, the old-user flag and the free-watermark
 * flag. Each getter supplies its own default when a key was never written. Setters that return a
 * boolean use commit, which writes synchronously and reports success. The others use apply, which
 * updates memory at once and writes to disk in the background.
 */
package com.video.leep.video.enlightvideo;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

import unnamed.Feature;

public class AppPreferences {
    /**
     * Backing file "configs" for project, toolbar, dialog, camera and feature settings.
     */
    private final SharedPreferences prefs;
    /**
     * Backing file "user_configs" for the user id, old-user and watermark flags.
     */
    private final SharedPreferences userPrefs;

    private static final String PREF_KEY_ACTIVE_PROJECT_ID = "PREF_KEY_ACTIVE_PROJECT_ID";
    private static final String PREF_KEY_TOOLBAR_ITEMS = "PREF_KEY_TOOLBAR_ITEMS";
    private static final String PREF_KEY_USER_ID = "PREF_KEY_USER_ID";
    private static final String PREF_KEY_OLD_USER = "PREF_KEY_OLD_USER";
    private static final String PREF_KEY_APP_VERSION_CODE = "PREF_KEY_APP_VERSION_CODE";
    public static final String PREF_KEY_CAMERA_AUTOSAVE_TO_GALLERY_FLAG = "PREF_KEY_CAMERA_AUTOSAVE_TO_GALLERY_FLAG";

    public static final String PREF_KEY_ENABLE_FREE_WATERMARK_FLAG = "PREF_KEY_ENABLE_FREE_WATERMARK_FLAG";
    private static final String PREF_KEY_PRIVACY_POLICY_ACCEPTED_FLAG = "PREF_KEY_PRIVACY_POLICY_ACCEPTED_FLAG";

    public AppPreferences(Context appContext) {
        prefs = appContext.getSharedPreferences("configs", Context.MODE_PRIVATE);
        userPrefs = appContext.getSharedPreferences("user_configs", Context.MODE_PRIVATE);
    }

    public void resetActiveProjectId() {
        // -1 is the "no active project" sentinel, matching the default in getActiveProjectId and
        // the check in EditorSession.loadProjectFromDb.
        setActiveProjectId(-1);
    }

    public void setActiveProjectId(int projectId) {
        // commit blocks until the value is on disk, and its success result is discarded here.
        prefs.edit().putInt(PREF_KEY_ACTIVE_PROJECT_ID, projectId).commit();
    }

    public void setAppVersionCode(int versionCode) {
        prefs.edit().putInt(PREF_KEY_APP_VERSION_CODE, versionCode).apply();
    }

    public int getActiveProjectId() {
        return prefs.getInt(PREF_KEY_ACTIVE_PROJECT_ID, -1);
    }

    public int getAppVersionCode() {
        // 0 when no version code was ever stored.
        return prefs.getInt(PREF_KEY_APP_VERSION_CODE, 0);
    }

    public String getToolbarItems() {
        // Null until setToolbarItems has stored a string, whose format is left to the caller.
        return prefs.getString(PREF_KEY_TOOLBAR_ITEMS, null);
    }

    public boolean setNeedToShowRateAppDialog(boolean needToShow) {
        // The key literal must match the one read in isNeedToShowRateAppDialog, and the result is
        // commit's success.
        return prefs.edit().putBoolean("need_to_show_rate_app_dialog", needToShow).commit();
    }

    public boolean hasOldUserFlag() {
        // Tests only whether the key exists, so after setOldUser(false) this still returns true
        // while isOldUser returns false.
        return userPrefs.contains(PREF_KEY_OLD_USER);
    }

    public boolean isCameraAutosaveToGallery() {
        // Defaults to true, so autosave is on until it is turned off.
        return prefs.getBoolean(PREF_KEY_CAMERA_AUTOSAVE_TO_GALLERY_FLAG, true);
    }

    public boolean isFirstProjectCreated() {
        return prefs.getBoolean("first_project_created", false);
    }

    public boolean isFreeWatermarkEnabled() {
        return userPrefs.getBoolean(PREF_KEY_ENABLE_FREE_WATERMARK_FLAG, true);
    }

    public boolean setFirstProjectCreated(boolean created) {
        return prefs.edit().putBoolean("first_project_created", created).commit();
    }

    public boolean hasGifShareDialogShown() {
        // Presence check only; setGifShareDialogShown is the sole writer and always stores true.
        return prefs.contains("PREF_KEY_GIF_SHARE_DIALOG_SHOWN");
    }

    public boolean isOldUser() {
        return userPrefs.getBoolean(PREF_KEY_OLD_USER, false);
    }

    public boolean isPrivacyPolicyAccepted() {
        return prefs.getBoolean(PREF_KEY_PRIVACY_POLICY_ACCEPTED_FLAG, false);
    }

    public void setToolbarItems(String items) {
        prefs.edit().putString(PREF_KEY_TOOLBAR_ITEMS, items).apply();
    }

    public boolean isNeedToLogCameraOrientation() {
        return prefs.getBoolean("need_to_log_camera_orientation", true);
    }

    /**
     * On the first call it generates a random UUID and stores it. Later calls return the stored
     * string, and apply makes it visible in memory immediately.
     */
    public String getOrCreateUserId() {
        String uid = userPrefs.getString(PREF_KEY_USER_ID, null);
        if (uid == null) {
            uid = UUID.randomUUID().toString();
            userPrefs.edit().putString(PREF_KEY_USER_ID, uid).apply();
        }
        return uid;
    }

    public boolean isNeedToShowRateAppDialog() {
        return prefs.getBoolean("need_to_show_rate_app_dialog", true);
    }

    /**
     * Unlike getFeatureFlag, an unset key reads as false here.
     */
    public boolean getFlag(String flagKey) {
        return prefs.getBoolean(flagKey, false);
    }

    public void setGifShareDialogShown() {
        prefs.edit().putBoolean("PREF_KEY_GIF_SHARE_DIALOG_SHOWN", true).apply();
    }

    public boolean clearCameraOrientationLog() {
        // Stores false under the key read by isNeedToLogCameraOrientation, so that getter returns
        // false from then on.
        return prefs.edit().putBoolean("need_to_log_camera_orientation", false).commit();
    }

    public boolean setFlag(String flagKey, boolean flagValue) {
        return prefs.edit().putBoolean(flagKey, flagValue).commit();
    }

    public void setPrivacyPolicyAccepted() {
        prefs.edit().putBoolean(PREF_KEY_PRIVACY_POLICY_ACCEPTED_FLAG, true).apply();
    }

    public void setCameraAutosaveToGallery(boolean isSaveActivated) {
        prefs.edit().putBoolean(PREF_KEY_CAMERA_AUTOSAVE_TO_GALLERY_FLAG, isSaveActivated).apply();
    }

    @Deprecated
    public boolean getFeatureFlag(Feature feature) {
        // A null feature yields false without a read, and an unset key yields true.
        return feature != null && prefs.getBoolean(feature.getKey(), true);
    }

    @Deprecated
    public void setFeatureFlag(Feature feature, boolean enabled) {
        // The feature must be non-null, since getKey is called on it directly.
        prefs.edit().putBoolean(feature.getKey(), enabled).apply();
    }

    public void setOldUser(boolean isOldUser) {
        userPrefs.edit().putBoolean(PREF_KEY_OLD_USER, isOldUser).apply();
    }

    public void setFreeWatermarkEnabled(boolean enable) {
        userPrefs.edit().putBoolean(PREF_KEY_ENABLE_FREE_WATERMARK_FLAG, enable).apply();
    }

}
