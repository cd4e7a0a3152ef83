/*
 * Stand-in for the ad network's result callback (see AdCenter).
 */
package com.videoreader.reader;

public interface NTBNListener {
    void onFinish(boolean result, String description);
}
