/*
 * Stand-in for the social accounts store (Snapchat, Google sign-in): the details live in memory
 * for the run only and are never sent anywhere.
 */
package unnamed;

import com.video.leep.video.enlightvideo.entity.SocialMediaInfo;

public class SocialMediaManager {
    private static final SocialMediaManager INSTANCE = new SocialMediaManager();
    private final SocialMediaInfo info = new SocialMediaInfo();

    public static SocialMediaManager getInstance() {
        return INSTANCE;
    }

    public SocialMediaInfo getSocialMediaInfo() {
        return info;
    }
}
