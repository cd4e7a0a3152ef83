/*
 * Holds no logic itself: a callback interface for the promotion loader and two data classes.
 * MoreAppModel is fixed at construction and read through getters. UpdatedModel is filled field by
 * field through setters. The callbacks carry the loaded list and the update model to whoever
 * implements them.
 */
package com.video.leep.video.enlightvideo.edit.helpers;

import android.app.Activity;

import java.util.ArrayList;

/**
 * The data of the promotion side: other apps to show, and the newest version of this one.
 */
public class AdsUtility {

    /**
     * Callback set for the promotion data; each method is invoked by whatever loads that data.
     */
    public interface OnAdsUtilListener {
        void onDataLoaded();

        /**
         * Hands over the more-apps list, one MoreAppModel per app.
         */
        void onMoreAppLoaded(ArrayList<MoreAppModel> arrayList);

        void showUpdateScreen(UpdatedModel updatedModel);

        void loadMainScreenParam();

        /**
         * Asks the implementer to leave the given activity for the screen named nextActivity, with
         * the more-apps flag passed along.
         */
        void changeScreen(Activity activity, String nextActivity, boolean isLoadMoreOn);
    }

    /**
     * One app of the more-apps list.
     */
    public static class MoreAppModel {
        private final String packagename;
        private final String icon;
        private final String info;
        private final String cover;
        private final String name;
        private final int priority;
        private final String rate;
        private final String download;

        /**
         * Seven of the eight arguments are Strings, so swapping two of them compiles but silently
         * mixes the fields; the order must match the declaration.
         */
        public MoreAppModel(String packagename, String icon, String info, String cover, String name,
                            int priority, String rate, String download) {
            this.packagename = packagename;
            this.icon = icon;
            this.info = info;
            this.cover = cover;
            this.name = name;
            this.priority = priority;
            this.rate = rate;
            this.download = download;
        }

        public String getPackagename() {
            return packagename;
        }

        public String getIcon() {
            return icon;
        }

        public String getInfo() {
            return info;
        }

        public String getCover() {
            return cover;
        }

        public String getName() {
            return name;
        }

        public String getRate() {
            return rate;
        }

        public String getDownload() {
            return download;
        }
    }

    /**
     * The newest published version: shown when its code is above the installed one and its
     * status is 1.
     */
    public static class UpdatedModel {
        /**
         * Every field starts as null, 0 or false until its setter runs.
         */
        private String title;
        private String des;
        private int status;
        /**
         * A URL string kept as given; nothing here checks it.
         */
        private String url;
        private boolean force;
        /**
         * Compared with the installed version code, as the class comment states.
         */
        private int versionCode;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getDes() {
            return des;
        }

        public void setDes(String des) {
            this.des = des;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public boolean isForce() {
            return force;
        }

        public void setForce(boolean force) {
            this.force = force;
        }

        public int getVersionCode() {
            return versionCode;
        }

        public void setVersionCode(int versionCode) {
            this.versionCode = versionCode;
        }
    }
}
