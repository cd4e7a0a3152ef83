/*
 * Plain holder of sign-in details. Each has-check needs both values of a pair to be non-null and
 * non-empty. The Google pair is set in one call and has no getters.
 */
package com.video.leep.video.enlightvideo.entity;

/**
 * The sign-in details kept for sharing: a Snapchat login and password and a Google account.
 */
public class SocialMediaInfo {
    private String snapchatLogin;
    private String snapchatPass;
    private String googleEmail;
    private String googlePassword;

    /**
     * An empty string counts as missing, the same as null.
     */
    public boolean hasSnapchatInfo() {
        return snapchatLogin != null && !snapchatLogin.isEmpty() && snapchatPass != null && !snapchatPass.isEmpty();
    }

    public boolean hasGoogleInfo() {
        return googleEmail != null && !googleEmail.isEmpty() && googlePassword != null && !googlePassword.isEmpty();
    }

    public String getSnapchatLogin() {
        return snapchatLogin;
    }

    public void setSnapchatLogin(String snapchatLogin) {
        this.snapchatLogin = snapchatLogin;
    }

    public String getSnapchatPass() {
        return snapchatPass;
    }

    public void setSnapchatPass(String snapchatPass) {
        this.snapchatPass = snapchatPass;
    }

    /**
     * Both Google values are replaced together; passing null clears them.
     */
    public void setGoogleInfo(String email, String password) {
        this.googleEmail = email;
        this.googlePassword = password;
    }
}
