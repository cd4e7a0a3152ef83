/*
 * Holds process-wide constants: a shared zero-length byte array, integer arrays grouped under
 * Codes with a flag that VlogStarApp sets, and two "Video Leap" folders. One folder is under the
 * external storage root and the other under the public DCIM directory.
 */
package com.video.leep.video.enlightvideo;

import android.os.Environment;

/**
 * Contains references to storage folders.
 * 存储文件夹的引用路径
 */
public final class StoragePaths {
    public static final class EmptyBytes {
        public static final byte[] empty = new byte[0];
    }

    public static final class Codes {
        public static final int[] codesFirst = new int[]{
                5, 4
        };

        public static final int[] codesSecond = new int[]{
                6, 5, 4
        };

        public static final int[] codesThird = new int[]{
                1005, 1004
        };
        /**
         * Defaults to false and is set to true by VlogStarApp.onCreate on Lollipop and later.
         */
        public static boolean enabled;
    }

    /**
     * Both paths are computed once, when the class is first initialized.
     */
    public static final String externalRootDir = Environment.getExternalStorageDirectory().getAbsolutePath() + "/Video Leap";
    public static final String dcimDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getAbsolutePath() + "/Video Leap";

}
